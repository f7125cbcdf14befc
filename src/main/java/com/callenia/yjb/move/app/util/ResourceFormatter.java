/*
 * Formats a string resource with positional arguments.
 */
package com.callenia.yjb.move.app.util;

import android.content.Context;

public class ResourceFormatter {

	/**
	 * The string resource resId with its placeholders filled from args, in order.
	 */
	public static String format(Context context, int resId, String[] args) {
		// The cast spreads the array as the varargs; without it, the whole array would be passed
		// as a single format argument.
		return context.getString(resId, (Object[]) args);
	}
}
