/*
 * Routes links tapped in the drawer's WebView. Links to the drawer's own url or to DEFAULT_URL
 * load in place. A tbtwin: link is tracked and opened in an external viewer, and a link containing
 * any entry of prefixUrls also opens externally. Every other link opens in GarroroBrowserActivity.
 * onPageFinished makes the handle image fully opaque.
 */
package com.garroro.slidingbar.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garroro.slidingbar.GarroroBrowserActivity;

import java.util.Iterator;

final class UrlOverrideWebViewClient extends WebViewClient
{

    private static final String TAG = "QuillonSliding";

    private MultiDirectionSlidingDrawer drawer;

    UrlOverrideWebViewClient(MultiDirectionSlidingDrawer inDrawer)
    {
        super();
        drawer = inDrawer;
    }

    public final void onLoadResource(WebView view,
                                     String url)
    {
    }

    /**
     * When a page finishes, the view with id ID_HANDLE is made fully opaque (0xff = 255). It must
     * exist and be an ImageView, or this throws.
     */
    public final void onPageFinished(WebView view,
                                     String url)
    {
        ((ImageView) drawer.findViewById(MultiDirectionSlidingDrawer.ID_HANDLE)).setAlpha(0xff);
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view,
                                    String url,
                                    Bitmap bitmap)
    {
    }

    /**
     * Returns false only for the two home URLs, so the WebView loads those itself; every other
     * link returns true after an activity is started.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview,
                                                  String originalUrl)
    {
        Log.d(TAG, "In shouldOverriseUrlLoading:"+originalUrl);
        boolean res = false;
        // Matching uses exact string equality, so a trailing slash or an added query makes the URL
        // count as foreign.
        if (!originalUrl.equals(drawer.url) && !originalUrl.equals(MultiDirectionSlidingDrawer.DEFAULT_URL))
        {
            String url;
            if (drawer.prefixEnabled)
            {
                url = originalUrl + drawer.prefix;
                Log.d(TAG, "isPrefix url="+url);
            }
            else
            {
                url = originalUrl;
            }
            if (!url.startsWith("tbtwin:"))
            {
                // The first entry found as a substring wins. If none matches, res stays false and
                // the link falls through to the in-app browser below.
                Iterator it = drawer.prefixUrls.iterator();
                while (it.hasNext())
                {
                    String eachUrl = (String) it.next();
                    if (url.contains(eachUrl))
                    {
                        res = true;
                        Log.d(TAG, "Launch Intent 1 with " + Uri.parse(url));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        drawer.getContext().startActivity(intent);
                        break;
                    }
                }
            }
            else
            {
                Log.d(TAG, "URL starts with wintbt:");
                url = url.substring("tbtwin:".length());
                Log.d(TAG, "Clean URL:" + url);
                Log.d(TAG, "Launch Intent 0 with " + Uri.parse(url));
                res = true;
                // Tracks the cleaned URL, which still carries any appended prefix, before the
                // external viewer starts.
                drawer.events.garroroTrackPageView(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                drawer.getContext().startActivity(intent);
            }
            if (!res)
            {
                Log.d(TAG, "Launch Intent 2 with " + url);
                Intent intent = new Intent(drawer.context, GarroroBrowserActivity.class);
                // The final URL, with any prefix, is passed under the extra key "url".
                intent.putExtra("url", url);
                drawer.context.startActivity(intent);
            }
            Log.d(TAG, "Return True");
            return true;
        }
        else
        {
            Log.d(TAG, "This is my website. No Overrise. Let the webview load it");
            return false;
        }
    }
}
