/*
 * Stand-in: the controller interface of the lock-screen shell program, which is not part of this
 * code. The shell loads a controller and forwards its activity's callbacks to it.
 */
package com.aldenor.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public interface IActivityController
{
    View getContentRoot();

    boolean isStartedForResult();

    void setStartedForResult(boolean startedForResult);

    void startActivityForResult(Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onAttachedToWindow();

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onContentChanged();

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();

    void onDetachedFromWindow();

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    boolean onKeyLongPress(int keyCode, KeyEvent keyEvent);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent);

    boolean onKeyUp(int keyCode, KeyEvent keyEvent);

    void onLowMemory();

    void onNewIntent(Intent intent);

    void onPause();

    void onPostCreate(Bundle bundle);

    void onPostResume();

    void onRestart();

    void onRestoreInstanceState(Bundle bundle);

    void onResume();

    void onStart();

    void onStop();

    boolean onTouchEvent(MotionEvent motionEvent);

    boolean onTrackballEvent(MotionEvent motionEvent);

    void onUserInteraction();

    void onUserLeaveHint();

    void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem menuItem);

    boolean onCreateThumbnail(Bitmap bitmap, Canvas canvas);

    CharSequence onCreateDescription();
}
