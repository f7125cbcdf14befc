/*
 * Stores ints in the private preference file "points" by key. A missing key returns the caller's
 * default.
 */
package com.callenia.yjb.move.app.storage;

import android.content.Context;

/**
 * The points that the ad walls reported, kept in the app's SharedPreferences.
 */
public class PointsStore {

	private static final String PREFS = "points";

	public static void putInt(Context context, String key, int value) {
		// commit writes synchronously and blocks until the value is on disk, so a call from the
		// main thread waits for the write.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
	}
}
