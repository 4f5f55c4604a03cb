/*
 * Opens the browser with a URL extra, fires its web view callbacks by hand, and checks the
 * indicator and the handling of pop-up windows.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GarroroBrowserActivityTest
{

    @Test
    public void showsTheLinkWithAnIndicatorAndTakesPopUpNavigation()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarroroBrowserActivity.class)
                .putExtra("url", "http://news.example/a");
        GarroroBrowserActivity browser = Robolectric.buildActivity(GarroroBrowserActivity.class, intent).setup().get();
        assertEquals("http://news.example/a", shadowOf(browser.webView).getLastLoadedUrl());

        // Page start should show the indicator, and page finish should hide it.
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, "http://news.example/a", null);
        // The callbacks only post messages, so the main looper is idled before the indicator is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, browser.indicatorView.getVisibility());
        shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "http://news.example/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, browser.indicatorView.getVisibility());

        // A pop-up window gets a child view, whose navigation goes to the main view.
        WebView.WebViewTransport transport = browser.webView.new WebViewTransport();
        // A target handler on the main looper lets onCreateWindow send the message, and the
        // transport in obj receives the child view.
        Message created = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(browser.webView).getWebChromeClient().onCreateWindow(browser.webView, false, true, created));
        WebView child = transport.getWebView();
        // True means the child does not load the link itself; the main view's last loaded URL
        // shows where the link went.
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, "http://popup.example/offer"));
        assertEquals("http://popup.example/offer", shadowOf(browser.webView).getLastLoadedUrl());
    }
}
