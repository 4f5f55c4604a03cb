/*
 * Tests drive the Settings preference activity under Robolectric with two fake cameras, through
 * the same list rows and dialogs a user touches. start() must come first in each test because
 * find, click and pick all read the settings field it sets. Any stored preferences must be
 * committed before start() so the activity sees them when it is set up. After each click or dialog
 * choice, the main looper is idled so posted work runs before the assertions. The tests cover
 * categories, default and stored summaries, list choices, check boxes, and the intents or
 * broadcasts sent by the action rows.
 */
package com.torbedex.yourmirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Settings settings;

	/**
	 * This runs before each test and thus before start(). It registers ids 0 and 1, which is why
	 * the camera list is expected to hold "Camera 1" and "Camera 2".
	 */
	@Before
	public void addCameras() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
	}

	/**
	 * This keeps the activity in the field so the helpers below can reach its preference screen
	 * and list view.
	 */
	private Settings start() {
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		return settings;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The root adapter flattens categories and their children into one list, so a title is found
	 * at any depth. A title that matches nothing throws AssertionError, which fails the test and
	 * names the missing title.
	 */
	private Preference find(String title) {
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference preference = (Preference) adapter.getItem(i);
			if (title.equals(String.valueOf(preference.getTitle()))) {
				return preference;
			}
		}
		throw new AssertionError("no preference " + title);
	}

	/** Taps the preference's row in the settings list, as a user does. */
	private void click(Preference preference) {
		// Rows are matched by identity, not by equality. A preference that is not in the list gets
		// no click and no error, so the test's later assertions are what catch that.
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		// Idling runs the work the click posted, such as showing a dialog or calling a listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the list's dialog and picks the entry at index. */
	private void pick(Preference preference, int index) {
		click(preference);
		// This relies on the click having just shown the list dialog, so the latest dialog is that
		// one. The index is then a position among its entries.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithFourCategoriesAndDefaults() {
		start();
		PreferenceScreen root = settings.getPreferenceScreen();
		List<String> categories = new ArrayList<>();
		for (int i = 0; i < root.getPreferenceCount(); i++) {
			// The cast expects every top-level item to be a category; any other item throws
			// ClassCastException. Each item is recorded as "title:count", for example "Camera:2".
			PreferenceCategory category = (PreferenceCategory) root.getPreference(i);
			categories.add(category.getTitle() + ":" + category.getPreferenceCount());
		}
		assertEquals(List.of("Settings:4", "Camera:2", "Extras:4", "Help:2"), categories);

		ListPreference camera = (ListPreference) settings.findPreference("camera_in_use");
		assertEquals("Camera 1", camera.getEntries()[0]);
		assertEquals("Camera 2", camera.getEntries()[1]);
		assertEquals("Camera 2", camera.getSummary());
		assertEquals("90 degrees", settings.findPreference("rotation").getSummary());
		assertEquals("270 degrees", settings.findPreference("camera_rotation").getSummary());
	}

	@Test
	public void storedChoicesOverrideTheDefaults() {
		// The values are entry indexes stored as strings; for rotation, "2" is shown as "180
		// degrees". commit() writes them synchronously, so they are in place before the activity
		// reads them.
		prefs().edit().putString("camera_in_use", "0").putString("rotation", "2").commit();
		start();
		assertEquals("Camera 1", settings.findPreference("camera_in_use").getSummary());
		assertEquals("180 degrees", settings.findPreference("rotation").getSummary());
	}

	@Test
	public void pickingStoresTheIndexAndUpdatesTheSummary() {
		start();
		Preference camera = settings.findPreference("camera_in_use");
		pick(camera, 0);
		assertEquals("0", prefs().getString("camera_in_use", null));
		assertEquals("Camera 1", camera.getSummary());

		Preference rotation = settings.findPreference("rotation");
		pick(rotation, 2);
		assertEquals("2", prefs().getString("rotation", null));
		assertEquals("180 degrees", rotation.getSummary());

		Preference cameraRotation = settings.findPreference("camera_rotation");
		pick(cameraRotation, 0);
		assertEquals("0", prefs().getString("camera_rotation", null));
		assertEquals("0 degrees", cameraRotation.getSummary());
	}

	@Test
	public void checkBoxesStoreTheirKeys() {
		start();
		// Each box is clicked once, and its stored value must flip from what it was before the
		// click.
		for (String key : new String[] {"set_brightness", "high_fps", "camera_add_frame", "stop_cross_promotion"}) {
			boolean before = prefs().getBoolean(key, false);
			click(settings.findPreference(key));
			// Passing before as the fallback makes a key that was never written read as unchanged.
			// That fails the check, and the key is used as the failure message.
			assertEquals(key, !before, prefs().getBoolean(key, before));
		}
	}

	/**
	 * checkActivities(true) makes Robolectric's startActivity throw when no activity resolves the
	 * intent. The second pair of clicks therefore tests how the screen copes with that failure.
	 */
	@Test
	public void marketLinksStartViewIntents() {
		start();
		click(find("More free apps"));
		Intent more = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:ExampleSoft", more.getDataString());

		click(find("Get ad-free"));
		assertEquals("market://details?id=com.example.yourmirrorpro", shadowOf(settings).getNextStartedActivity().getDataString());

		// With no market app to take them the screen stays open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(find("More free apps"));
		click(find("Get ad-free"));
		assertFalse(settings.isFinishing());
	}

	@Test
	public void createShortcutBroadcastsInstallShortcut() {
		start();
		click(find("Create shortcut"));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is taken, so any earlier broadcasts do not matter. An empty list
		// would throw IndexOutOfBoundsException here instead of failing an assertion.
		Intent install = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Your Mirror", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is given as a resource name in package:type/name form.
		assertEquals("com.torbedex.yourmirror:drawable/icon", icon.resourceName);
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertTrue((shortcut.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("com.torbedex.yourmirror", shortcut.getComponent().getPackageName());
		// The shortcut opens the app's launcher screen.
		assertEquals(Settings.class.getName(), settings.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
	}

	@Test
	public void contactDeveloperSendsMail() {
		start();
		click(find("Contact developer"));
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The expected subject is built from the same Build fields the emulated device reports, so
		// it matches on any Robolectric SDK.
		assertEquals("Your Mirror 1.0 (" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + ")",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutShowsTheVersion() {
		start();
		click(find("About"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Your Mirror version 1.0 - by ExampleSoft.", shadowOf(dialog).getMessage());
		// The About dialog offers only a neutral button, and the test checks its label.
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}
}
