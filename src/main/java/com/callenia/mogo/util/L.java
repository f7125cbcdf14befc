/*
 * Static forwarders that pass the tag and message unchanged to android.util.Log at info and error
 * level.
 */
package com.callenia.mogo.util;

import android.util.Log;

/**
 * The toolkit's log, written to the Android log.
 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
