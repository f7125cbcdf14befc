/*
 * Reads strings from the private preference file named by PREFS, which is public so other code can
 * open the same file.
 */
package com.callenia.yjb.move.app.config;

import android.content.Context;

/**
 * The app's configuration values, kept in SharedPreferences of their own.
 */
public class ConfigStore {

	public static final String PREFS = "config";

	public static String getString(Context context, String key, String defValue) {
		// defValue is returned when the key has never been written.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
