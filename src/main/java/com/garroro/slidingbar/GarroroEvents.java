package com.garroro.slidingbar;

import android.util.Log;

/**
 * Records the bar's page views and events in the log.
 */
public class GarroroEvents
{

    private static final String TAG = "GarroroEvents";

    public void garroroTrackPageView(final String url)
    {
        Log.i(TAG, "Page view: " + url);
    }

    public void garroroTrackEvent(final String category,
                                  final String action)
    {
        Log.i(TAG, "Event: " + category + ", " + action);
    }
}
