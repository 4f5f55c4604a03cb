/*
 * Shows or hides the browser activity's indicator view on request. A message with what 0 makes it
 * invisible, 1 makes it visible, and any other value does nothing. A null indicator is skipped.
 */
package com.garroro.slidingbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VisibilityHandler extends Handler
{

    private GarroroBrowserActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so messages
     * are handled on that thread.
     */
    VisibilityHandler(final GarroroBrowserActivity inActivity)
    {
        super();
        activity = inActivity;
    }

    public final void handleMessage(final Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                if (activity.indicatorView != null)
                {
                    activity.indicatorView.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                if (activity.indicatorView != null)
                {
                    activity.indicatorView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
