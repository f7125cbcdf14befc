/*
 * Static lookups that read the package name, the Wi-Fi MAC and the external storage path from the
 * context or the platform.
 */
package com.callenia.mogo.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

public class GetUserInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The Wi-Fi MAC address, or "" where the device gives none.
	 */
	public static String getIDByMAC(Context context) {
		// Each step is null-checked, so a missing Wi-Fi service, missing connection info or
		// missing address all give "" rather than throwing.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null == wifi ? null : wifi.getConnectionInfo();
		String mac = null == info ? null : info.getMacAddress();
		return null == mac ? "" : mac;
	}

	/**
	 * The external storage path when it is mounted, else null.
	 */
	public static String getSDcardPath() {
		// getSDcardPath returns null, not an empty path, when storage is not mounted, so callers
		// must check for null before building a file on it.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
