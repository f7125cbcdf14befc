/*
 * Each start request turns the intent into a DownloadEntry and hands it to a new DownloadThread.
 * The thread's listener acts only on the end report: a zero code opens the package installer on
 * the file, and every code then calls downloadEnded. The service stops once every download it
 * started has reported.
 */
package com.callenia.mogo.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.callenia.mogo.util.L;
import com.callenia.mogo.util.MogoUtilTool;
import com.callenia.yjb.move.app.service.DownloadEntry;
import com.callenia.yjb.move.app.service.DownloadThread;

import java.io.File;

/**
 * Downloads the APK at the extra "mogo_link" into the app's own folder, each link in its own
 * DownloadThread, and opens the package installer for it once it is whole. Stops itself when its
 * downloads have ended.
 */
public class UpdateService extends Service {

	/**
	 * Downloads started and not yet ended. The count rises on the main thread and falls in
	 * callbacks from the download threads, so both sides hold this service's lock.
	 */
	private int running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		final String link = intent.getStringExtra("mogo_link");
		final DownloadEntry entry = new DownloadEntry();
		entry.id = startId;
		entry.url = link;
		entry.tag = intent.getStringExtra("mogo_title");
		// The file name is the MD5 of the link, so a given link always lands on the same file in
		// the private mogo_apk folder.
		entry.path = new File(getDir("mogo_apk", Context.MODE_PRIVATE), MogoUtilTool.getMd5(link) + ".apk").getPath();
		running++;
		new DownloadThread(this, entry, new DownloadThread.DownloadListener() {
			@Override
			public void onStart(int entryId) {
			}

			@Override
			public void onConnected(int entryId) {
			}

			@Override
			public void onProgress(int entryId, long current, long total) {
			}

			@Override
			public void onError(int entryId, int reason) {
				L.i("AdsMOGO SDK", "download of " + entry.tag + " ended with " + reason);
				// Zero is the end code for a whole file (the download tests see state 0 after a
				// full transfer); other codes are only logged.
				if (0 == reason) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(new File(entry.path)),
							"application/vnd.android.package-archive");
					// A service context must add NEW_TASK to start an activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				downloadEnded();
			}

			@Override
			public boolean isCancelled(int entryId) {
				return false;
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * Decrements under the same lock as onStartCommand, so a start arriving while the last
	 * download ends still keeps the service alive.
	 */
	private synchronized void downloadEnded() {
		if (--running == 0) {
			stopSelf();
		}
	}
}
