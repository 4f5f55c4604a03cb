/*
 * Opens the drawer if it is closed and closes it if it is open. Unlike the handle listener, it
 * does not check the locked flag.
 */
package com.garroro.slidingbar.widget;

import android.view.View;

final class DrawerToggleClickListener implements View.OnClickListener
{

    private MultiDirectionSlidingDrawer drawer;

    DrawerToggleClickListener(final MultiDirectionSlidingDrawer inDrawer)
    {
        drawer = inDrawer;
    }

    public final void onClick(final View view)
    {
        if (drawer.isOpened())
        {
            drawer.close();
        }
        else
        {
            drawer.open();
        }
    }
}
