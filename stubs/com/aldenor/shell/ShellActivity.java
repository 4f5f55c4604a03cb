/*
 * Stand-in: the host activity of the lock-screen shell program, which is not part of this code.
 * It makes the shell's bootstrap, creates the terms controller and drives it through
 * IActivityController, as the shell does.
 */
package com.aldenor.shell;

import android.app.Activity;
import android.os.Bundle;

import com.aldenor.lockScreen.terms.TermsActivityController;
import com.aldenor.lockScreenShell.HomeBaseBootstrap;

public class ShellActivity extends Activity
{

    private IActivityController controller;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        HomeBaseBootstrap.setInstance(new HomeBaseBootstrap());
        controller = new TermsActivityController();
        controller.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        controller.onResume();
    }
}
