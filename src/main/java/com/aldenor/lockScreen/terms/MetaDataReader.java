/*
 * Reads integer values from the app's manifest meta-data and returns them as strings, for the
 * publisher id and the home base id.
 */
package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {

	public static String getPublisherId(Context context) {
		return readMetaData(context, "PUBLISHER_ID");
	}
	
	public static String getHomeBaseId(Context context) {
        return readMetaData(context, "HOME_BASE_ID");
	}
	
	private static String readMetaData(Context context, String name) {
        String ret = null;
        if (context != null) {
                try {
                        ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        Bundle bundle = ai.metaData;
                        // getInt returns 0 for a missing key, so an absent entry comes back as
                        // "0". A null context, or a package name that is not found, gives null.
                        ret = String.valueOf(bundle.getInt(name));
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                }
        }
        return ret;
	}
}
