package com.garroro.slidingbar;

import android.app.Activity;
import android.os.Bundle;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

/**
 * Example host of the sliding bar library (the app screen that hosts the bar is not in this code):
 * it creates a drawer that slides in from the left and shows it.
 */
public class SlidingBarExampleActivity extends Activity
{

    MultiDirectionSlidingDrawer drawer;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        drawer = new MultiDirectionSlidingDrawer(this, null, 0);
        setContentView(drawer);
    }
}
