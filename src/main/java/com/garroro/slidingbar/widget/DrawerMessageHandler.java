/*
 * Runs drawer animation steps that arrive as messages.
 */
package com.garroro.slidingbar.widget;

import android.os.Handler;
import android.os.Message;

final class DrawerMessageHandler extends Handler
{

    /**
     * A message with this what value calls doAnimation on the drawer; every other value falls into
     * default and is ignored.
     */
    static final int MSG_ANIMATE = 1000;

    private MultiDirectionSlidingDrawer drawer;

    DrawerMessageHandler(final MultiDirectionSlidingDrawer inDrawer)
    {
        super();
        drawer = inDrawer;
    }

    public final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            default:
                break;

            case MSG_ANIMATE:
                drawer.doAnimation();
                break;
        }
    }
}
