/*
 * Drives the terms screen for a host activity through IActivityController callbacks. onCreate
 * stores the activity and calls populateViews. populateViews fills DisplayHelper's views with the
 * app label and icon, the terms text and a privacy link, wires the accept and decline listeners,
 * and sets the content view. The listeners read the activity field and call saveAnswer and
 * reportAnswer, so onCreate must run before any click. Answers persist in default
 * SharedPreferences under TERMS_LAST_ANSWER, with 1 for accept and 0 for decline.
 */
package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.aldenor.shell.IActivityController;

import java.util.Date;

public class TermsActivityController implements IActivityController {

    /**
     * Set in onCreate and read directly by the accept and decline listeners; it is null until
     * then.
     */
    Activity activity;
	public static String TAG = "TermsAndConditionsActivity";

	private ViewGroup contentRoot;

    private DisplayHelper displayHelper;

    /**
     * Epoch milliseconds at which the views were last populated. It is written in populateViews,
     * and nothing in this class reads it.
     */
    long startTime;

    private void initState()
    {
    }
	
	/**
	 * Registers the user's answer to the terms as an event.
	 */
	void reportAnswer(Activity a, int answer) {
		// Hands the answer to EventBucketRegistrar, which posts it on a background thread and
		// returns at once.
		EventBucketRegistrar.registerEvent(a, answer);
	}
	
	/**
	 * Persists the answer with commit, which writes synchronously on the calling thread. An answer
	 * of 0 also records the current time as LAST_DECLINE_TIMESTAMP; any other value leaves that
	 * key as it was.
	 */
	public static void saveAnswer(Context context, int answer) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("TERMS_LAST_ANSWER", answer);
        if (answer == 0)
        {
            editor.putLong("LAST_DECLINE_TIMESTAMP", (new Date()).getTime());
        }
		editor.commit();
	}

    /**
     * Overwrites LAST_DECLINE_TIMESTAMP with the given epoch milliseconds, whatever answer is
     * stored.
     */
    public static void saveDeclineTimestamp(final Context context,
                                            final long ts)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LAST_DECLINE_TIMESTAMP", ts);
        editor.commit();
    }

    /**
     * Called last in populateViews, so every view is configured before the root is installed as
     * the activity's content.
     */
    private void setupContentView()
    {
        contentRoot = this.displayHelper.buildContentView();
        activity.setContentView(this.contentRoot);
    }

	/**
	 * Runs from both onCreate and onResume. Each resume therefore reloads the label and icon, sets
	 * the texts again, attaches new click listeners and sets the content view again.
	 */
	public void populateViews(Context context) {
        this.initState();
		this.startTime = (new Date()).getTime();

        this.displayHelper = DisplayHelper.getInstance();
        this.displayHelper.attach(this.activity);

        this.startTime = (new Date()).getTime();

        String appName =
                activity.getApplicationContext()
                        .getApplicationInfo()
                        .loadLabel(activity.getApplicationContext().getPackageManager())
                        .toString();

        // Scales the launcher icon to 100 by 100 in DisplayHelper's units, converted to pixels
        // separately for each axis.
        Bitmap bitmap = DisplayHelper.resizeIcon(activity.getApplicationContext()
                .getApplicationInfo()
                .loadIcon(activity.getApplicationContext().getPackageManager()),
                DisplayHelper.getInstance().toPixelsWidth(100.0F),
                DisplayHelper.getInstance().toPixelsHeight(100.0F),
                true);
        // Passing the resources lets the drawable take the screen density into account when it
        // draws the bitmap.
        BitmapDrawable icon = new BitmapDrawable(this.activity.getResources(), bitmap);

        this.displayHelper.iconView.setImageDrawable(icon);

        this.displayHelper.appNameView.setText(appName);
        this.displayHelper.titleView.setText("Features and Terms");

        // The text is HTML, so entities such as &rsquo; show up as characters.
        this.displayHelper.descriptionView.setText(
                Html.fromHtml("<p style=\"margin-bottom: 0in\">For a limited time only, get Lumora lock screen 100% FREE OF CHARGE!</p><p style=\"margin-bottom: 0in\">Lumora connects you with what&rsquo;s important, without even unlocking your phone. See what&rsquo;s going on with your friends and family by adding your own Facebook feed, and get status updates, recently uploaded images and check-ins directly on your lock screen!</p><p style=\"margin-bottom: 0in\">Add your favorite content channels to stay updated with the latest news, weather forecasts, Sports and much, much more.</p><p style=\"margin-bottom: 0in\">A whole new world of content is now just a finger slide away- Unlock it with Lumora lock screen!</p>"));

        // LinkMovementMethod on the next line makes the anchor tappable; without it the link text
        // shows but does not respond to taps.
        this.displayHelper.privacyView.setText(Html.fromHtml(" Lumora <a href='http://lumora.example/privacy.html'> privacy policy</a> "));
        this.displayHelper.privacyView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each listener keeps this controller so it can reach the activity when clicked.
        this.displayHelper.acceptButton().setOnClickListener(new AcceptClickListener(this));
        this.displayHelper.declineButton().setOnClickListener(new DeclineClickListener(this));


        this.setupContentView();
	}

    /**
     * Reads displayHelper, so it is valid only after populateViews has set it; before that the
     * field is null and this throws a NullPointerException.
     */
    @Override
    public View getContentRoot() {
        return this.displayHelper.getRootView();
    }

    @Override
    public boolean isStartedForResult() {
        // Always reports that the activity was not started for a result, and the setter below
        // ignores its argument.
        return false;
    }

    @Override
    public void setStartedForResult(boolean startedForResult) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onContentChanged() {
    }

    /**
     * Stores the activity before populateViews, which reads it throughout.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.populateViews(this.activity);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPostCreate(Bundle bundle) {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    /**
     * Rebuilds the whole screen. If the host forwards its first onResume after onCreate, the
     * screen is built twice.
     */
    @Override
    public void onResume() {
        this.populateViews(this.activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateThumbnail(Bitmap bitmap, Canvas canvas) {
        return false;
    }

    @Override
    public CharSequence onCreateDescription() {
        // No description is supplied for the activity.
        return null;
    }
}
