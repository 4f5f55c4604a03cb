package com.garroro.slidingbar.widget;

/**
 * After the drawer closes, the handle shows closeDrawable, matching the open listener.
 */
final class DrawerClosedHandler
        implements MultiDirectionSlidingDrawer.OnDrawerCloseListener
{

    private MultiDirectionSlidingDrawer drawer;

    DrawerClosedHandler(final MultiDirectionSlidingDrawer inDrawer)
    {
        drawer = inDrawer;
    }

    public final void onDrawerClosed()
    {
        drawer.handleView.setImageDrawable(drawer.closeDrawable);
    }
}
