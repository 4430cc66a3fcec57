/*
 * Checks the two ways AppActivity shows web pages. One is a separate WebViewActivity started by
 * intent. The other is the WebViewWrapper singleton overlay, which init adds as the last child of
 * the activity's content view. The first test follows the started intent into a built
 * WebViewActivity. The second drives the overlay through placement, navigation, page-finished
 * callbacks, recolouring and destruction, and reads each result from Robolectric's ShadowWebView.
 */
package com.belsalix.app.demoplaza3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;
import com.belsalix.webviewactivity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Starts the page screen for url and checks that the intent targets WebViewActivity. It then
     * builds that activity from the same intent and returns the URL last loaded by the WebView at
     * the first child of its content view.
     */
    private static String shownUrl(AppActivity activity, String url) {
        activity.showWebViewActivity(url);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void webPageScreenShowsTheUrl() {
        AppActivity activity = App.launch();
        assertEquals("https://example.com/notice", shownUrl(activity, "https://example.com/notice"));
        // An empty URL is expected to load about:blank.
        assertEquals("about:blank", shownUrl(activity, ""));
    }

    @Test
    public void overlayIsPlacedNavigatedRecolouredAndDestroyed() {
        AppActivity activity = App.launch();
        WebViewWrapper wrapper = WebViewWrapper.getInstance();
        wrapper.init(activity);
        List<String> finished = new ArrayList<>();
        wrapper.setWebViewListener(finished::add);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layer is the last content child, so it must be read after init has added it.
        LinearLayout layer = (LinearLayout) content.getChildAt(content.getChildCount() - 1);

        // The arguments come back as left margin 100, top margin 50, width 800 and height 600, and
        // a freshly shown view has loaded about:blank.
        wrapper.showWebView(100, 50, 800, 600);
        WebView web = (WebView) layer.getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(List.of(100, 50, 800, 600), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        wrapper.loadUrl("https://example.com/event");
        assertEquals("https://example.com/event", shadow.getLastLoadedUrl());
        // Calling the installed WebViewClient's onPageFinished by hand is expected to pass its URL
        // to the listener once.
        shadow.getWebViewClient().onPageFinished(web, "https://example.com/event");
        assertEquals(List.of("https://example.com/event"), finished);
        // Two history entries give goBack and goForward somewhere to go, and each wrapper call is
        // expected to reach the WebView once.
        shadow.pushEntryToHistory("https://example.com/");
        shadow.pushEntryToHistory("https://example.com/event");
        wrapper.goBack();
        wrapper.goForward();
        wrapper.reload();
        wrapper.stopLoading();
        assertEquals(List.of(1, 1, 1), List.of(shadow.getGoBackInvocations(), shadow.getGoForwardInvocations(), shadow.getReloadInvocations()));
        wrapper.setBackgroundColor(0xFF102030);
        assertEquals(0xFF102030, shadow.getBackgroundColor());

        wrapper.destroyWebView();
        assertTrue(shadow.wasDestroyCalled());
        assertEquals(0, layer.getChildCount());
        // After destroyWebView these calls must not reach the old view: its last URL stays at the
        // event page and its counts stay at 1.
        wrapper.loadUrl("https://example.com/after");
        wrapper.goBack();
        wrapper.reload();
        assertEquals("https://example.com/event", shadow.getLastLoadedUrl());
        assertEquals(List.of(1, 1), List.of(shadow.getGoBackInvocations(), shadow.getReloadInvocations()));
    }
}
