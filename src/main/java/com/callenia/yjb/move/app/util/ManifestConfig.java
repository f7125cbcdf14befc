/*
 * Reads a value from the application's meta-data in the manifest by name.
 */
package com.callenia.yjb.move.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestConfig {

	/**
	 * The application's meta-data value of that name, or null when there is none.
	 */
	public static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Any meta-data type is returned through toString, so an integer value comes back as
			// its decimal text. A missing bundle or name gives null.
			if (info.metaData != null && info.metaData.get(name) != null) {
				return info.metaData.get(name).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup is printed, and the method falls through to null.
			e.printStackTrace();
		}
		return null;
	}
}
