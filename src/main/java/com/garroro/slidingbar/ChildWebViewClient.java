/*
 * Keeps page navigation inside the browser activity's WebView and logs load timing. onPageStarted
 * stores the start time in the activity's pageStartTime, and onPageFinished logs the milliseconds
 * elapsed since then. Errors and resource loads are only logged.
 */
package com.garroro.slidingbar;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ChildWebViewClient extends WebViewClient
{

    private GarroroBrowserActivity activity;

    ChildWebViewClient(final GarroroBrowserActivity inActivity)
    {
        super();
        activity = inActivity;
    }

    public final void onLoadResource(final WebView view,
                                     final String url)
    {
        Log.d("Quillon ChildView", "Loaded resource:" + url);
    }

    public final void onPageFinished(final WebView view,
                                     final String url)
    {
        super.onPageFinished(view, url);
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the difference;
        // a start of 1000 and a finish of 1850 log 850.
        Log.d("Quillon ChildView", "Page loaded: " + url + " in " + (SystemClock.elapsedRealtime() - activity.pageStartTime));
    }

    public final void onPageStarted(final WebView view,
                                    final String url,
                                    final Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // This shared field is overwritten by each new page, so overlapping loads time from the
        // latest start.
        activity.pageStartTime = SystemClock.elapsedRealtime();
    }

    public final void onReceivedError(final WebView view,
                                      final int errorCode,
                                      final String description,
                                      final String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("Quillon ChildView", "Bad status received: " + errorCode + "(" + description + ") Url: " + failingUrl);
    }

    /**
     * Loads every requested URL into the activity's webView and returns true, so the WebView does
     * not handle the navigation itself.
     */
    public final boolean shouldOverrideUrlLoading(final WebView view,
                                                  final String url)
    {
        Log.d("Quillon ChildView", "LoadURL1:" + url);
        activity.webView.loadUrl(url);
        return true;
    }
}
