package com.garroro.slidingbar.widget;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the web engine's part in layout: Robolectric has no engine, so a WebView never takes
 * the frame its parent gives it. This shadow lets it take the frame as any view does.
 */
@Implements(WebView.class)
public class LaidOutWebViewShadow extends ShadowWebView
{

    @RealObject
    private WebView realView;

    @Implementation
    protected boolean setFrame(final int left,
                               final int top,
                               final int right,
                               final int bottom)
    {
        return reflector(ViewFrame.class, realView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewFrame
    {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
