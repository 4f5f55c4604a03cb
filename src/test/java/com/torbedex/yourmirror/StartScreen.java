package com.torbedex.yourmirror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of every screen: starts the Activity named by -Dscreen= as Android would and prints the
 * texts that it shows. Not a test: its name keeps it out of surefire's default pattern, so it runs
 * only when named with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("screen", Settings.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + name + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof WebView) {
			System.out.println("  [web page" + (view.isShown() ? "] " : ", hidden] ") + ((WebView) view).getUrl());
		}
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
