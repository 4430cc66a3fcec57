/*
 * Listener of the SDK's web view module, implemented by Unity's scripts.
 */
package com.belsalix.webview;

public interface IWebViewUnityListener {
    void onPageFinished(String url);
}
