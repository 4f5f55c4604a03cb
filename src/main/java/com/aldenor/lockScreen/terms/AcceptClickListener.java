/*
 * Handles the accept button on the terms screen. It starts the shell bootstrap if one exists,
 * records answer 1 both locally and through the event service, then closes the activity with
 * RESULT_OK.
 */
package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.view.View;

import com.aldenor.lockScreenShell.HomeBaseBootstrap;

final class AcceptClickListener implements View.OnClickListener
{

    final TermsActivityController controller;

    AcceptClickListener(final TermsActivityController outer)
    {
        this.controller = outer;
    }

    @Override
    public void onClick(final View view)
    {
        HomeBaseBootstrap bootstrap = HomeBaseBootstrap.getInstance();
        // A null instance only skips the start. The answer is still saved and reported, and the
        // screen still closes.
        if (bootstrap != null)
        {
            bootstrap.start();
        }

        // Mark that the user has accepted these terms and conditions.
        TermsActivityController.saveAnswer(this.controller.activity, 1);
        this.controller.reportAnswer(this.controller.activity, 1);
        this.controller.activity.setResult(Activity.RESULT_OK);
        this.controller.activity.finish();
    }
}
