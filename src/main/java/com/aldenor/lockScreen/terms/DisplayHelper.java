/*
 * Keeps one shared helper that builds the terms screen's views on an activity and arranges them in
 * a scrolling column. attach must come first: it stores the activity and makes new icon, text and
 * button views, which buildContentView places in fresh layouts and whose root getRootView returns.
 * The conversion helpers turn screen units into pixels per axis, and resizeIcon turns any drawable
 * into a bitmap of a given size.
 */
package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Makes the views of the terms screen on the attached activity and lays them out as one screen.
 */
final class DisplayHelper
{

    /**
     * Made on the first getInstance call and then kept, so every caller sees the views of the
     * latest attach.
     */
    private static DisplayHelper instance;

    private Activity activity;
    private ViewGroup rootView;
    private Button acceptButton;
    private Button declineButton;

    /**
     * Package-visible, so code in the same package, such as the tests, reads these views directly.
     */
    ImageView iconView;
    TextView appNameView;
    TextView titleView;
    TextView descriptionView;
    TextView privacyView;

    static DisplayHelper getInstance()
    {
        if (instance == null)
        {
            instance = new DisplayHelper();
        }
        return instance;
    }

    /**
     * Binds the helper to the activity and makes fresh views on it.
     */
    void attach(final Activity inActivity)
    {
        activity = inActivity;
        iconView = new ImageView(activity);
        appNameView = new TextView(activity);
        titleView = new TextView(activity);
        descriptionView = new TextView(activity);
        privacyView = new TextView(activity);
        acceptButton = new Button(activity);
        acceptButton.setText("Accept");
        declineButton = new Button(activity);
        declineButton.setText("Decline");
    }

    Button acceptButton()
    {
        return acceptButton;
    }

    Button declineButton()
    {
        return declineButton;
    }

    /**
     * Screen units are pixels at 160 dots per inch, measured on each axis of the display.
     */
    int toPixelsWidth(final float units)
    {
        // The added 0.5 rounds before the cast truncates: 33 units at 240 dots per inch give 49.5
        // + 0.5, so 50 pixels.
        return (int) (units * activity.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
    }

    int toPixelsHeight(final float units)
    {
        return (int) (units * activity.getResources().getDisplayMetrics().ydpi / DisplayMetrics.DENSITY_DEFAULT + 0.5f);
    }

    static Bitmap resizeIcon(final Drawable drawable,
                             final int width,
                             final int height,
                             final boolean filter)
    {
        // The drawable is first drawn at its own size, at least 1 by 1 pixel since drawables
        // without a size report -1, and only then scaled to the requested size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Icon and app name, title, description, privacy link and the two buttons, in a scrolling
     * column.
     */
    ViewGroup buildContentView()
    {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(activity);
        // The header keeps LinearLayout's default horizontal orientation, so the icon sits left of
        // the app name.
        header.addView(iconView);
        header.addView(appNameView);
        column.addView(header);
        column.addView(titleView);
        column.addView(descriptionView);
        column.addView(privacyView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(acceptButton);
        buttons.addView(declineButton);
        column.addView(buttons);

        // A ScrollView takes one child, hence the column. Each call makes a new root, but the
        // views from attach can have only one parent, so a second call without a new attach fails
        // when it adds them.
        rootView = new ScrollView(activity);
        rootView.addView(column);
        return rootView;
    }

    ViewGroup getRootView()
    {
        return rootView;
    }
}
