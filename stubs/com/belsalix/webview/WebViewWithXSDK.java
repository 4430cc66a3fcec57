/*
 * Small replacement for the SDK's web view module: builds a web view for an activity that tells
 * the listener when a page has finished loading. It registers no purchase receiver.
 */
package com.belsalix.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewWithXSDK {
    private static final WebViewWithXSDK sInstance = new WebViewWithXSDK();
    private IWebViewUnityListener mListener;

    public static WebViewWithXSDK getInstance() {
        return sInstance;
    }

    public WebView initWithXSDK(Activity activity, String startUrl) {
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }
        });
        if (startUrl != null) {
            webView.loadUrl(startUrl);
        }
        return webView;
    }

    public void setListener(IWebViewUnityListener listener) {
        mListener = listener;
    }

    public void unregisterIPAReceiver() {
        Log.i("WebViewWithXSDK", "unregisterIPAReceiver: no purchase receiver is registered here");
    }
}
