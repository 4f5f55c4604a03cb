/*
 * Stand-in: the lock-screen shell's bootstrap, which hands over to the lock screen. Neither is part
 * of this code, so start() only logs the hand-over and remembers it.
 */
package com.aldenor.lockScreenShell;

import android.util.Log;

public class HomeBaseBootstrap
{

    private static HomeBaseBootstrap instance;

    private boolean started;

    /**
     * The shell's bootstrap, or null while the shell has none.
     */
    public static HomeBaseBootstrap getInstance()
    {
        return instance;
    }

    public static void setInstance(final HomeBaseBootstrap bootstrap)
    {
        instance = bootstrap;
    }

    public void start()
    {
        Log.d("HomeBaseBootstrap", "Starting the lock screen");
        started = true;
    }

    public boolean isStarted()
    {
        return started;
    }
}
