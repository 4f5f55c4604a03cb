/*
 * Starts the example host, whose drawer slides in from the left. The tests cover the drawer's URL
 * building, opening and closing, animation, touch handling, back key, link routing, cache quota
 * and handle images, using its public calls and Robolectric shadows. Web views get real frames
 * here, so positions are checked in pixels. Animations are stepped by idling the main looper, and
 * direction 1 gives a drawer that slides in from the right.
 */
package com.garroro.slidingbar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.garroro.slidingbar.GarroroBrowserActivity;
import com.garroro.slidingbar.SlidingBarExampleActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The drawer as a host creates it: 320 x 414 pixels, a 220-pixel web view and a 30 x 60 handle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaidOutWebViewShadow.class)
public class SlidingDrawerTest
{

    private SlidingBarExampleActivity host;
    private MultiDirectionSlidingDrawer drawer;

    @Before
    public void startHost()
    {
        host = Robolectric.buildActivity(SlidingBarExampleActivity.class).setup().get();
        drawer = shown();
    }

    private MultiDirectionSlidingDrawer shown()
    {
        // Runs the queued layout pass, so the drawer's views have their pixel positions.
        shadowOf(Looper.getMainLooper()).idle();
        return (MultiDirectionSlidingDrawer) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    private MultiDirectionSlidingDrawer create(final int direction)
    {
        // The new drawer replaces the host's content, while the drawer field still points at the
        // first one, now detached.
        host.setContentView(new MultiDirectionSlidingDrawer(host, null, direction));
        return shown();
    }

    private boolean logged(final String message)
    {
        // Matches whole messages logged under the GarroroEvents tag.
        return ShadowLog.getLogsForTag("GarroroEvents").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** The handle's left edge after each frame, until the drawer stops moving. */
    private List<Integer> frames(final MultiDirectionSlidingDrawer moving)
    {
        List<Integer> lefts = new ArrayList<>();
        // The 100-frame cap ends the loop if the drawer never stops moving.
        while (moving.isMoving() && lefts.size() < 100)
        {
            // 16 ms is about one frame at 60 frames per second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            lefts.add(moving.handleView.getLeft());
        }
        return lefts;
    }

    private void touch(final int action, final long downTime, final long delay, final float x)
    {
        // y 200 lies inside the 414-pixel height; the events go to the drawer itself, which
        // decides what a touch on the handle does.
        MotionEvent event = MotionEvent.obtain(downTime, downTime + delay, action, x, 200, 0);
        drawer.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void createsTheDrawerAndLoadsTheBarUrl()
    {
        // An empty APP_ID leaves an empty path segment: with "app42" the URL reads "/app42/7", so
        // here it is "//7". dir follows the direction, ltr for 0 and rtl for 1.
        assertEquals("http://bar.garroro.example//7?dir=ltr", shadowOf(drawer.webView).getLastLoadedUrl());
        assertTrue(logged("Page view: http://bar.garroro.example//7?dir=ltr"));

        String barUrl = MultiDirectionSlidingDrawer.DEFAULT_URL;
        MultiDirectionSlidingDrawer.APP_ID = "app42";
        try
        {
            assertEquals("http://bar.garroro.example/app42/7?dir=rtl", shadowOf(create(1).webView).getLastLoadedUrl());
            MultiDirectionSlidingDrawer.DEFAULT_URL = "http://bar.garroro.example/page.html";
            // Set to a full page address, DEFAULT_URL is expected to load unchanged, with no id or
            // direction added.
            assertEquals("http://bar.garroro.example/page.html", shadowOf(create(0).webView).getLastLoadedUrl());
        }
        finally
        {
            // The statics are shared by all tests, so they are put back even when an assertion
            // fails.
            MultiDirectionSlidingDrawer.APP_ID = "";
            MultiDirectionSlidingDrawer.DEFAULT_URL = barUrl;
        }
    }

    @Test
    public void openCloseAndToggleMoveTheHandle()
    {
        // open and close act at once, with no frames to step through.
        drawer.open();
        assertTrue(drawer.isOpened());
        // When open, the handle sits at the web view's right edge, x 220.
        assertEquals(220, drawer.handleView.getLeft());
        assertEquals(View.VISIBLE, drawer.getContent().getVisibility());
        assertSame(drawer.openDrawable, drawer.handleView.getDrawable());
        assertTrue(logged("Event: Bar_Exposed, clicked"));

        drawer.close();
        assertFalse(drawer.isOpened());
        assertEquals(0, drawer.handleView.getLeft());
        assertEquals(View.GONE, drawer.getContent().getVisibility());
        assertSame(drawer.closeDrawable, drawer.handleView.getDrawable());
        assertTrue(logged("Event: Bar_Closed, clicked"));

        drawer.toggle();
        assertTrue(drawer.isOpened());
        drawer.toggle();
        assertFalse(drawer.isOpened());

        MultiDirectionSlidingDrawer right = create(1);
        right.open();
        // A right drawer mirrors this: open at 320 - 220 - 30 = 70, closed at 320 - 30 = 290.
        assertEquals(320 - 220 - 30, right.handleView.getLeft());
        right.close();
        assertEquals(320 - 30, right.handleView.getLeft());
    }

    @Test
    public void handleClickAnimatesFrameByFrameUnlessLocked()
    {
        // While the drawer is locked, a handle click neither starts an animation nor opens it.
        drawer.lock();
        drawer.handleView.performClick();
        assertFalse(drawer.isMoving());
        assertFalse(drawer.isOpened());

        drawer.unlock();
        drawer.handleView.performClick();
        List<Integer> lefts = frames(drawer);
        // More than three strictly rising positions show a step-by-step slide rather than a jump.
        assertTrue(lefts.toString(), lefts.size() > 3);
        for (int i = 1; i < lefts.size(); i++)
        {
            assertTrue(lefts.toString(), lefts.get(i) > lefts.get(i - 1));
        }
        assertEquals(220, (int) lefts.get(lefts.size() - 1));
        assertTrue(drawer.isOpened());
        assertEquals(View.VISIBLE, drawer.getContent().getVisibility());

        drawer.animateClose();
        frames(drawer);
        assertFalse(drawer.isOpened());
        assertEquals(0, drawer.handleView.getLeft());

        // Closing a closed drawer leaves it closed.
        drawer.animateClose();
        frames(drawer);
        assertFalse(drawer.isOpened());
    }

    @Test
    public void draggingTheHandleAndLettingGoSettles()
    {
        // A quick fling to the right opens the drawer.
        long down = SystemClock.uptimeMillis();
        // Down at x 15 on the closed 30-pixel handle, then up 135 pixels further right 40 ms
        // later.
        touch(MotionEvent.ACTION_DOWN, down, 0, 15);
        touch(MotionEvent.ACTION_MOVE, down, 20, 80);
        touch(MotionEvent.ACTION_UP, down, 40, 150);
        frames(drawer);
        assertTrue(drawer.isOpened());
        assertEquals(220, drawer.handleView.getLeft());

        // A slow drag back counts as a tap on the handle, which closes it.
        down = SystemClock.uptimeMillis();
        // x 235 lands on the open handle, which spans 220 to 250.
        touch(MotionEvent.ACTION_DOWN, down, 0, 235);
        touch(MotionEvent.ACTION_MOVE, down, 1000, 200);
        touch(MotionEvent.ACTION_UP, down, 2000, 200);
        frames(drawer);
        assertFalse(drawer.isOpened());
        assertEquals(0, drawer.handleView.getLeft());

        // A tap on a handle that is not clickable settles it where it is.
        drawer.isHandleClickable(false);
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 0, 15);
        touch(MotionEvent.ACTION_UP, down, 1000, 15);
        frames(drawer);
        assertFalse(drawer.isMoving());
        assertFalse(drawer.isOpened());
    }

    @Test
    public void buttonHandlerTogglesTheDrawer()
    {
        Button button = new Button(host);
        drawer.setButtonHandlerSliding(button);
        button.performClick();
        assertTrue(drawer.isOpened());
        button.performClick();
        assertFalse(drawer.isOpened());
    }

    @Test
    public void backPressGoesBackThenClosesThenFinishes()
    {
        drawer.open();
        shadowOf(drawer.webView).setCanGoBack(true);
        // Back first goes back in the web view when it can, leaving the drawer open.
        drawer.onBackPressed(host);
        assertEquals(1, shadowOf(drawer.webView).getGoBackInvocations());
        assertTrue(drawer.isOpened());

        shadowOf(drawer.webView).setCanGoBack(false);
        // With no web history, back closes the open drawer and keeps the host running.
        drawer.onBackPressed(host);
        assertFalse(drawer.isOpened());
        assertFalse(host.isFinishing());

        // Back finishes the host only when the drawer is already closed.
        drawer.onBackPressed(host);
        assertTrue(host.isFinishing());
    }

    @Test
    public void linksInTheBarGoWhereTheyBelong()
    {
        WebViewClient client = shadowOf(drawer.webView).getWebViewClient();
        // The bar's own start URL and the URL given to setUrl return false, so the web view loads
        // them itself and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(drawer.webView, MultiDirectionSlidingDrawer.DEFAULT_URL));
        drawer.setUrl("http://bar.garroro.example/home");
        assertFalse(client.shouldOverrideUrlLoading(drawer.webView, "http://bar.garroro.example/home"));
        // getNextStartedActivity consumes each intent, so null here means the two calls above
        // started nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // The tbtwin: prefix is dropped, and the rest is opened by a VIEW intent and logged as a
        // page view.
        assertTrue(client.shouldOverrideUrlLoading(drawer.webView, "tbtwin:http://shop.example/deal"));
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/deal", view.getDataString());
        assertTrue(logged("Page view: http://shop.example/deal"));

        // A prefix added this way opens the whole URL, prefix included, by a VIEW intent.
        drawer.addPrefixUrl("market://");
        assertTrue(client.shouldOverrideUrlLoading(drawer.webView, "market://details?id=app"));
        view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=app", view.getDataString());

        // Any other link opens in GarroroBrowserActivity, with the URL as its extra.
        assertTrue(client.shouldOverrideUrlLoading(drawer.webView, "http://news.example/a"));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(GarroroBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://news.example/a", browser.getStringExtra("url"));

        drawer.enablePrefix(true);
        drawer.setPrefix("?from=bar");
        client.shouldOverrideUrlLoading(drawer.webView, "http://news.example/a");
        assertEquals("http://news.example/a?from=bar", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void cacheQuotaDoublesAndAFinishedPageShowsTheHandle()
    {
        // A one-element array lets the lambda pass the new quota out.
        long[] quota = new long[1];
        // The arguments are the required storage, 1048576, and the current quota, 4096; the
        // expected new quota is twice the required storage, 2097152.
        shadowOf(drawer.webView).getWebChromeClient().onReachedMaxAppCacheSize(1048576, 4096, newQuota -> quota[0] = newQuota);
        assertEquals(2097152, quota[0]);

        // The handle is fully transparent until the bar page finishes, and fully opaque after
        // that.
        assertEquals(0, drawer.handleView.getImageAlpha());
        shadowOf(drawer.webView).getWebViewClient().onPageFinished(drawer.webView, "http://bar.garroro.example/");
        assertEquals(255, drawer.handleView.getImageAlpha());
    }

    /** The bitmap on the handle, after checking that it was made as a mirror image of another. */
    private Bitmap mirrored(final MultiDirectionSlidingDrawer onDrawer)
    {
        Bitmap shown = ((BitmapDrawable) onDrawer.handleView.getDrawable()).getBitmap();
        float[] point = {1, 0};
        // Mapping (1, 0) through the matrix the bitmap was made with gives x -1 only for a
        // left-right mirror.
        shadowOf(shown).getCreatedFromMatrix().mapPoints(point);
        assertEquals(-1f, point[0], 0f);
        return shadowOf(shown).getCreatedFromBitmap();
    }

    @Test
    public void customHandleImagesAreMirroredForARightDrawer()
    {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        BitmapDrawable image = new BitmapDrawable(host.getResources(), source);

        drawer.setHandlerDrawableClose(image);
        assertSame(image, drawer.handleView.getDrawable());
        drawer.setHandlerDrawableOpen(image);
        // The open image is kept as a different object, while the closed handle still shows the
        // close image.
        assertNotSame(image, drawer.openDrawable);
        assertSame(image, drawer.handleView.getDrawable());

        MultiDirectionSlidingDrawer right = create(1);
        right.setHandlerDrawableClose(image);
        // A right drawer shows the close image mirrored from the very bitmap inside it.
        assertSame(source, mirrored(right));
        right.open();
        right.setHandlerDrawableOpen(new ColorDrawable(Color.GREEN));
        // A ColorDrawable has no size, so it is drawn 1 pixel wide before being mirrored.
        assertEquals(1, mirrored(right).getWidth());
    }

    @Test
    public void handleShowsHidesAndAligns()
    {
        drawer.hideHandler();
        assertEquals(View.INVISIBLE, drawer.handleView.getVisibility());
        // Hiding also drops the image alpha to 0, and showing restores 255.
        assertEquals(0, drawer.handleView.getImageAlpha());
        drawer.showHadler();
        assertEquals(View.VISIBLE, drawer.handleView.getVisibility());
        assertEquals(255, drawer.handleView.getImageAlpha());
        drawer.hideHandler();
        // After setShowHandler(false), showHadler leaves the handle hidden.
        drawer.setShowHandler(false);
        drawer.showHadler();
        assertEquals(View.INVISIBLE, drawer.handleView.getVisibility());

        // Centred by default: (414 - 60) / 2 = 177.
        assertEquals((414 - 60) / 2, drawer.handleView.getTop());
        drawer.setAlignHandler(1);
        // A new alignment takes effect only after a layout, so one is requested and then run.
        drawer.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Alignment 1 puts the handle at the top, and 2 puts it at the bottom, at 414 - 60 = 354.
        assertEquals(0, drawer.handleView.getTop());
        drawer.setAlignHandler(2);
        drawer.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(414 - 60, drawer.handleView.getTop());
    }
}
