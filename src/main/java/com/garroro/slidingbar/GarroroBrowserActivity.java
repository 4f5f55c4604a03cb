/*
 * Builds a web view with a loading indicator centred over it and loads the URL from the starting
 * intent. Page start and page finish are passed to a handler that changes the indicator's
 * visibility. A page's request for a new window is answered with a child web view that is handed
 * back in the request's transport message.
 */
package com.garroro.slidingbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows the link given in the "url" extra, with an indicator while a page loads. Pop-up windows get
 * a child web view that hands their navigation to this one.
 */
public class GarroroBrowserActivity extends Activity
{

    WebView webView;
    View indicatorView;
    long pageStartTime;

    /**
     * Visibility changes go through messages, so they take effect when the handler's looper
     * processes them, not inside the web view callback.
     */
    private Handler visibilityHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        visibilityHandler = new VisibilityHandler(this);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without multiple-window support the web view does not call onCreateWindow, and pop-ups
        // load in place.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient()
        {
            public void onPageStarted(final WebView view,
                                      final String url,
                                      final Bitmap favicon)
            {
                visibilityHandler.sendEmptyMessage(1);
            }

            public void onPageFinished(final WebView view,
                                       final String url)
            {
                visibilityHandler.sendEmptyMessage(0);
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            public boolean onCreateWindow(final WebView view,
                                          final boolean isDialog,
                                          final boolean isUserGesture,
                                          final Message resultMsg)
            {
                WebView child = new WebView(GarroroBrowserActivity.this);
                child.setWebViewClient(new ChildWebViewClient(GarroroBrowserActivity.this));
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(child);
                // The transport in the message's obj carries the child back. Sending the message
                // completes the request, and returning true reports that a window was made.
                resultMsg.sendToTarget();
                return true;
            }
        });

        indicatorView = new ProgressBar(this);
        // Hidden until the first page starts loading.
        indicatorView.setVisibility(View.INVISIBLE);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(webView);
        // Added after the web view, so it is drawn on top of it.
        layout.addView(indicatorView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(layout);

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
