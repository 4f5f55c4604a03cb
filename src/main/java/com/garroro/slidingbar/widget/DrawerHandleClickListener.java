/*
 * Toggles the drawer when its handle is clicked, unless the drawer is locked.
 */
package com.garroro.slidingbar.widget;

import android.util.Log;
import android.view.View;

final class DrawerHandleClickListener implements View.OnClickListener
{

    private MultiDirectionSlidingDrawer drawer;

    DrawerHandleClickListener(final MultiDirectionSlidingDrawer inDrawer)
    {
        drawer = inDrawer;
    }

    public final void onClick(final View view)
    {
        Log.i("MultiDirectionSlidingDrawer", "onClick");
        if (!drawer.locked)
        {
            // With contentEnabled the toggle is animated; otherwise toggle switches the state
            // directly.
            if (drawer.contentEnabled)
            {
                drawer.animateToggle();
            }
            else
            {
                drawer.toggle();
            }
        }
    }

}
