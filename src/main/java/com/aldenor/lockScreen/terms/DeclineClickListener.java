/*
 * Handles the decline button. It saves answer 0, stores the decline time, reports 0 to the event
 * service and closes the activity with RESULT_CANCELED, so the caller can tell the two outcomes
 * apart.
 */
package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.view.View;

import java.util.Date;

final class DeclineClickListener implements View.OnClickListener
{

    final TermsActivityController controller;

    DeclineClickListener(final TermsActivityController outer)
    {
        this.controller = outer;
    }

    @Override
    public void onClick(final View view)
    {
        // Mark that the user has NOT accepted these terms and conditions.
        TermsActivityController.saveAnswer(this.controller.activity, 0);
        // saveAnswer with 0 has already written LAST_DECLINE_TIMESTAMP, and this call overwrites
        // it with a time taken a moment later.
        TermsActivityController.saveDeclineTimestamp(this.controller.activity, (new Date()).getTime());
        this.controller.reportAnswer(this.controller.activity, 0);
        this.controller.activity.setResult(Activity.RESULT_CANCELED);
        this.controller.activity.finish();
    }
}
