/*
 * Builds the app's settings screen in code: onCreate hands the tree from createPreferenceHierarchy
 * to the activity, which shows four categories (settings, camera, extras, help) of list, checkbox
 * and clickable preferences stored in the default shared preferences. Each list preference stores
 * its choice as a string index, and its change listener turns that index back into a readable
 * summary. The rotation listeners read the shared rotations array, so it has to be filled before
 * the screen is shown. Clickable entries open store pages or an email composer, show the about
 * dialog through onCreateDialog, or send a home-screen shortcut broadcast through createShortcut.
 */
package com.torbedex.yourmirror;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class Settings extends PreferenceActivity {
	private Context mContext;
	/**
	 * Holds this activity so the anonymous click listeners can call startActivity on it; it stays
	 * null until onCreate runs.
	 */
	private Activity self = null;
	/**
	 * Passed to showDialog by the about entry and matched in onCreateDialog's switch; being a
	 * final int set from a constant lets it serve as a case label.
	 */
	private final int ABOUT_DIALOG_ID = 0;

	
	 /**
	  * Labels for 0, 90, 180 and 270 degrees, where index i means i times 90 degrees; both
	  * rotation list preferences and their listeners share it.
	  */
	 CharSequence [] rotations = new CharSequence[4];

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for package manager lookups in the email handler and the
		// about dialog.
		mContext = getApplicationContext();
		self = this;
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	private PreferenceScreen createPreferenceHierarchy() {
		// Read only to work out the initial summaries; each ListPreference saves its own value
		// under its key.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Root
		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

		// Settings category
		PreferenceCategory settingsCat = new PreferenceCategory(this);
		settingsCat.setTitle(R.string.settings);
		root.addPreference(settingsCat);

		// Camera in use for mirrorer
		int i;
		// Camera.getNumberOfCameras and CameraInfo need API level 9, so below that no camera
		// chooser is added.
		if (Build.VERSION.SDK_INT > 8) {
			int numberOfCameras = Camera.getNumberOfCameras();
			CharSequence [] cameras = new CharSequence[numberOfCameras];
			CharSequence [] cameras_indexes = new CharSequence[numberOfCameras];
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int defaultCameraId = 0;
			// Labels each camera 1-based and stores its 0-based index as the entry value; the last
			// front-facing camera becomes the default, e.g. camera 0 facing back and camera 1
			// facing front gives default 1, shown as "Camera 2".
			for (i=0 ; i < numberOfCameras ; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				cameras[i] = "Camera "+ (i+1);
				cameras_indexes[i] = String.valueOf(i);
				if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { 
					defaultCameraId = i;
				}
			}
			// A stored choice overrides the front-facing default; a non-numeric stored string
			// would throw NumberFormatException.
			defaultCameraId = Integer.valueOf(pref.getString("camera_in_use", String.valueOf(defaultCameraId)));
			ListPreference listPref = new ListPreference( this );
			listPref.setEntries( cameras );
			listPref.setEntryValues( cameras_indexes );
			listPref.setDialogTitle( R.string.camera_in_use );
			listPref.setKey( "camera_in_use" );
			listPref.setTitle( R.string.camera_in_use );
			// No default value is set on this preference, so until the user picks one the summary
			// shows the computed camera while nothing is stored under the key.
			listPref.setSummary( "Camera "+(defaultCameraId+1));
			listPref.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange( Preference preference, Object newValue ) {
					// newValue is the chosen entry value, e.g. "0" becomes "Camera 1"; returning
					// true lets the preference save it.
					int cameraId = Integer.parseInt((String)newValue);
					preference.setSummary( "Camera "+(cameraId+1));
					return true;
				}
			});
			settingsCat.addPreference( listPref );
		}

		Resources res = getResources();
		// Entry values "0" to "3" let a stored rotation index the rotations array directly.
		CharSequence [] rotation_indexes = new CharSequence[4];
		rotations[0] = "0 "+res.getString(R.string.degrees);
		rotations[1] = "90 "+res.getString(R.string.degrees);
		rotations[2] = "180 "+res.getString(R.string.degrees);
		rotations[3] = "270 "+res.getString(R.string.degrees);
		for (i=0 ; i < 4 ; i++) {
			rotation_indexes[i] = String.valueOf(i);
		}
		// Rotation
		ListPreference rotationPref = new ListPreference( this );
		String defaultRotation = "0";
		// Mirror rotation defaults to index 1 (90 degrees) on API 9 and above, and to 0 degrees
		// below.
		if (Build.VERSION.SDK_INT > 8) defaultRotation="1";
		rotationPref.setEntries( rotations );
		rotationPref.setEntryValues( rotation_indexes );
		rotationPref.setDialogTitle( R.string.rotation );
		rotationPref.setKey( "rotation" );
		rotationPref.setTitle( R.string.rotation );
		rotationPref.setDefaultValue(defaultRotation);
		// Summary comes from the stored index, or the default when none is stored; an index
		// outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
		rotationPref.setSummary( rotations[Integer.valueOf(pref.getString("rotation", defaultRotation))]);
		rotationPref.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange( Preference preference, Object newValue ) {
				int rotationIndex = Integer.parseInt((String)newValue);
				preference.setSummary( rotations[rotationIndex] );
				return true;
			}
		});
		settingsCat.addPreference( rotationPref );

		// Use maximum brightness
		CheckBoxPreference brightPref= new CheckBoxPreference( this );				
		brightPref.setTitle( R.string.maximum_brightness );
		brightPref.setKey( "set_brightness" );
		// setDefaultValue only applies while nothing is stored under the key, so an earlier user
		// choice is kept.
		brightPref.setDefaultValue(true);
		brightPref.setSummary( R.string.maximum_brightness_summary );
		settingsCat.addPreference( brightPref );

		// Use high fps
		if (Build.VERSION.SDK_INT >= 14) {
			CheckBoxPreference fpsPref= new CheckBoxPreference( this );
			fpsPref.setTitle( R.string.high_fps );
			fpsPref.setKey( "high_fps" );
			// Only one device codename gets a default of true; on others no default is set and the
			// box starts unchecked.
			if (Build.DEVICE.equals("mako")) { // Set default value=true for mako
				fpsPref.setDefaultValue(true);
			}
			fpsPref.setSummary( R.string.high_fps_summary );
			settingsCat.addPreference( fpsPref );
		}
		
		// Camera
		PreferenceCategory cameraCat = new PreferenceCategory(this);
		cameraCat.setTitle(R.string.camera);
		root.addPreference( cameraCat );

		// Rotation
		ListPreference cameraRotationPref = new ListPreference( this );
		// Camera rotation defaults to index 3, i.e. 270 degrees, at every API level.
		String cameraDefaultRotation = "3";
		if (Build.VERSION.SDK_INT > 10) cameraDefaultRotation="3";
		cameraRotationPref.setEntries( rotations );
		cameraRotationPref.setEntryValues( rotation_indexes );
		cameraRotationPref.setDialogTitle( R.string.rotation );
		cameraRotationPref.setKey( "camera_rotation" );
		cameraRotationPref.setTitle( R.string.rotation );
		cameraRotationPref.setDefaultValue(cameraDefaultRotation);
		cameraRotationPref.setSummary( rotations[Integer.valueOf(pref.getString("camera_rotation", cameraDefaultRotation))]);
		// Same index-to-label summary update as the mirror rotation.
		cameraRotationPref.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange( Preference preference, Object newValue ) {
				int rotationIndex = Integer.parseInt((String)newValue);
				preference.setSummary( rotations[rotationIndex] );
				return true;
			}
		});
		cameraCat.addPreference( cameraRotationPref );

		// Add frame
		CheckBoxPreference frameCamPref= new CheckBoxPreference( this );				
		frameCamPref.setTitle( R.string.add_frame );
		frameCamPref.setKey( "camera_add_frame" );
		frameCamPref.setDefaultValue(true);
		frameCamPref.setSummary( R.string.add_frame_summary );
		cameraCat.addPreference( frameCamPref );
		
		// Extras category
		PreferenceCategory extrasCat = new PreferenceCategory( this );
		extrasCat.setTitle( R.string.extras );
		root.addPreference( extrasCat );

		// Get more apps
		Preference morePref= new Preference( this );
		morePref.setTitle( R.string.more_free_apps );
		// Opens a store search by URI; any exception, such as no app handling the URI, is caught
		// and ignored, so the click then does nothing visible.
		morePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick( Preference preference ) {
				try {
					Intent goToMarket = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:ExampleSoft" ) );
					self.startActivity( goToMarket );
				} catch ( Exception e ) { /* We're good */ }
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});
		extrasCat.addPreference( morePref );

		// Stop cross promotion
		CheckBoxPreference promotionPref= new CheckBoxPreference( this );
		promotionPref.setTitle( R.string.stop_cross_promotion );
		promotionPref.setKey( "stop_cross_promotion" );
		// Cross promotion stays enabled unless the user checks this box.
		promotionPref.setDefaultValue(false);
		promotionPref.setSummary( R.string.stop_cross_promotion_summary );
		extrasCat.addPreference( promotionPref );

		// Get ad-free
		Preference getAdFreePref= new Preference( this );
		getAdFreePref.setTitle( R.string.get_ad_free );
		getAdFreePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick( Preference preference ) {
				try {
					// Opens the store details page of a separate package.
					Intent goToMarket = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.example.yourmirrorpro" ) );
					self.startActivity( goToMarket );
				} catch ( Exception e ) { /* We're good */ }
				return false;
			}
		});
		extrasCat.addPreference( getAdFreePref );

		// Create shortcut
		Preference createShortcutPref= new Preference( this );
		createShortcutPref.setTitle( "Create shortcut" );
		createShortcutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick( Preference preference ) {
				try {
					// Create shortcut
					createShortcut();
				} catch ( Exception e ) { /* We're good */ }
				return false;
			}
		});
		extrasCat.addPreference( createShortcutPref );

		// Help
		PreferenceCategory helpCat = new PreferenceCategory( this );
		helpCat.setTitle( R.string.help );
		root.addPreference( helpCat );

		// Email
		Preference emailPref= new Preference( this );				
		emailPref.setTitle( R.string.contact_dev );	
		emailPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick( Preference preference ) {
				try {
					PackageManager manager = mContext.getPackageManager();
					// The package info supplies versionName for the subject, which reads app name,
					// version, then device model and Android release in parentheses.
					PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
					Intent emailIntent = new Intent(Intent.ACTION_SEND); 
					emailIntent.setType("plain/text"); 
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" }); 
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+info.versionName+" ("+Build.MODEL+"/Android "+Build.VERSION.RELEASE+")");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					self.startActivity(emailIntent);
				} catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		helpCat.addPreference( emailPref );

		// About
		Preference aboutPref= new Preference( this );				
		aboutPref.setTitle( R.string.about );
		aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick( Preference preference ) {
				// showDialog calls onCreateDialog the first time this ID is shown and reuses the
				// managed dialog afterwards.
				showDialog(ABOUT_DIALOG_ID);
				return false;
			}
		});
		helpCat.addPreference( aboutPref );
		return root;
	}

	// Handle Dialog creation
	@Override
	protected Dialog onCreateDialog( int id ) {
		// Stays null for unknown IDs or when the package lookup fails, so no dialog appears.
		AlertDialog dialogDetails = null;
		switch ( id ) {
		case ABOUT_DIALOG_ID: { // About
			try {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( this );
				// Get package info for the version name
				PackageManager manager = mContext.getPackageManager();
				PackageInfo info = manager.getPackageInfo( mContext.getPackageName(), 0 );
				// The Close button has a null listener, so pressing it just dismisses the dialog.
				dialogBuilder.setMessage( getString(R.string.app_name)+" version "+info.versionName+" - by ExampleSoft.").setNeutralButton( "Close", null );
				dialogDetails = dialogBuilder.create();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		break;
		default:
			dialogDetails = null;
		}
		return dialogDetails;
	}

	
	private void createShortcut() {
		// Set shortcut pointer
		Intent shortcutIntent = new Intent();
		// Copies the component of the app's launch intent so the shortcut opens the same entry
		// activity; if the launch intent is null this throws, and the click handler catches it.
		shortcutIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent()); 
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		// The shortcut starts in a new task and clears any activities above the target.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

	    Intent putShortCutIntent = new Intent();
	    putShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent); // Set launch pointer
	    putShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name)); // Set title
	    putShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this, R.drawable.icon)); // Set icon
	    // Whether a shortcut appears depends on the launcher handling this install-shortcut
	    // action.
	    putShortCutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    sendBroadcast(putShortCutIntent); // Broadcast it to the system
	}
}
