/*
 * Keeps one process-wide list of open page names, created lazily under the class lock. Callers
 * report page creation and destruction, and every change logs the whole list.
 */
package com.callenia.yjb.move.app.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the app's pages that are open, one tracker per application.
 */
public class PageTracker {

	private static final String TAG = "PageTracker";
	private static PageTracker instance;

	/**
	 * Duplicates are allowed. remove drops only the first match, so a page created twice needs two
	 * pageDestroyed calls before it leaves the list.
	 */
	private final List<String> openPages = new ArrayList<String>();

	/**
	 * The instance is created once and returned to every caller, whatever context it passes.
	 */
	public static synchronized PageTracker getInstance(Context context) {
		if (instance == null) {
			instance = new PageTracker();
		}
		return instance;
	}

	public synchronized void pageCreated(String tag) {
		openPages.add(tag);
		Log.i(TAG, "created " + tag + ", open: " + openPages);
	}

	public synchronized void pageDestroyed(String tag) {
		openPages.remove(tag);
		Log.i(TAG, "destroyed " + tag + ", open: " + openPages);
	}
}
