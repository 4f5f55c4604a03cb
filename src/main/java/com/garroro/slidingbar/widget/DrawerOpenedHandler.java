/*
 * When the drawer opens, swaps the handle image to openDrawable, the counterpart of closeDrawable
 * on close.
 */
package com.garroro.slidingbar.widget;

final class DrawerOpenedHandler
        implements MultiDirectionSlidingDrawer.OnDrawerOpenListener
{

    private MultiDirectionSlidingDrawer drawer;

    DrawerOpenedHandler(final MultiDirectionSlidingDrawer inDrawer)
    {
        drawer = inDrawer;
    }

    public final void onDrawerOpened()
    {
        drawer.handleView.setImageDrawable(drawer.openDrawable);
    }
}
