/*
 * Holds one lazily created instance that owns a web view and a full-screen LinearLayout container
 * laid over the activity's content, and lets callers show, position, navigate, recolor and tear
 * down that view. init must run first, because every other method dereferences mActivity and
 * showWebView also needs mWebView and mWebLayout. Every operation after init is posted with
 * runOnUiThread, so calls from other threads are queued and applied in order on the UI thread.
 * After destroyWebView, the navigation methods skip their work because mWebView is null, and only
 * init creates a new view.
 */
package com.belsalix.app.demoplaza3d;

import android.app.Activity;
import android.os.Process;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belsalix.gameclientlib3d.JavaCallUnity;
import com.belsalix.webview.IWebViewUnityListener;
import com.belsalix.webview.WebViewWithXSDK;

public class WebViewWrapper {
    /**
     * Shared by all callers of getInstance; created on the first call and never reset here.
     */
    private static WebViewWrapper sInstance;
    private Activity mActivity;
    /**
     * Container sized to match its parent both ways; the web view is added to it and removed from
     * it, while the container itself stays attached to the activity.
     */
    private LinearLayout mWebLayout;
    /**
     * Created by init and set to null by destroyWebView; the null checks in the posted tasks
     * depend on that.
     */
    private WebView mWebView;

    private WebViewWrapper() {
    }

    public static WebViewWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new WebViewWrapper();
        }
        return sInstance;
    }

    public void init(final Activity activity) {
        Log.e("WebViewWrapper", "init:" + Process.myTid());
        mActivity = activity;
        // The second argument is passed as null; the returned view is kept but is not attached
        // until showWebView.
        mWebView = WebViewWithXSDK.getInstance().initWithXSDK(mActivity, null);
        mWebLayout = new LinearLayout(activity);
        // The container covers the whole content area on top of the views already there.
        activity.addContentView(mWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setWebViewListener(IWebViewUnityListener listener) {
        WebViewWithXSDK.getInstance().setListener(listener);
    }

    /**
     * Position is applied as left and top margins inside the LinearLayout, so x and y are pixel
     * offsets from the container's top-left corner; e.g. (100, 50, 800, 600) places an 800x600
     * view 100 px from the left and 50 px down.
     */
    public void showWebView(final int x, final int y, final int width, final int height) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JavaCallUnity.SendLog(String.format("displayWebView:%d, %d, %d, %d", x, y, width, height));
                // This already runs on the UI thread, so runOnUiThread executes the removal
                // immediately and detaches any earlier attachment before addView; adding a view
                // that still has a parent throws.
                removeWebView();
                mWebLayout.addView(mWebView);
                mWebView.requestFocus();
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.setBackgroundColor(0x99FFFFFF);
                // The cast relies on the view holding LinearLayout params, which addView assigns
                // when the view has none; writing them back with setLayoutParams applies the new
                // margins and size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                params.leftMargin = x;
                params.topMargin = y;
                params.width = width;
                params.height = height;
                mWebView.setLayoutParams(params);
                // Each show starts from a blank page; content is then loaded through loadUrl.
                mWebView.loadUrl("about:blank");
            }
        });
    }

    public void removeWebView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JavaCallUnity.SendLog("removeWebView");
                if (mWebLayout != null && mWebView != null) {
                    mWebLayout.removeView(mWebView);
                }
            }
        });
    }

    /**
     * Removes and destroys the web view and drops the reference; nothing here recreates it, so
     * init has to run again before the view can be shown.
     */
    public void destroyWebView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JavaCallUnity.SendLog("destroyWebView");
                if (mWebLayout != null && mWebView != null) {
                    mWebLayout.removeView(mWebView);
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });
    }

    public void loadUrl(final String url) {
        // The thread id is logged here on the caller's thread and again inside the task on the UI
        // thread, which shows the thread switch in the logs.
        Log.e("WebViewWrapper", "loadUrl:" + Process.myTid());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("WebViewWrapper", "loadUrl ui:" + Process.myTid());
                JavaCallUnity.SendLog("updateURL:" + url);
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.goBack();
            }
        });
    }

    public boolean canGoForward() {
        return false;
    }

    public void goForward() {
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.goForward();
            }
        });
    }

    public void reload() {
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.reload();
            }
        });
    }

    public void stopLoading() {
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.stopLoading();
            }
        });
    }

    public void onExit() {
        destroyWebView();
    }

    public void onShare() {
    }

    /**
     * The color is an ARGB int; it replaces the background set by showWebView until the next show.
     */
    public void setBackgroundColor(final int color) {
        mActivity.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.setBackgroundColor(color);
            }
        });
    }
}
