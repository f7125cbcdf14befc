/*
 * Downloads one DownloadEntry's URL on a background-priority thread, writing into a temporary file
 * and renaming it to entry.path once the whole body has arrived. Progress and outcome go to a
 * DownloadListener: onStart first, onConnected after connecting, onProgress at most about once a
 * second plus once at the end, and onError with a reason code where 0 means success. A temp file
 * is reused for resuming only if the remote size saved under sizeKey on an earlier run equals the
 * current remote size. With a null listener the thread returns before doing anything.
 */
package com.callenia.yjb.move.app.service;

import android.content.Context;
import android.os.Process;

import com.callenia.yjb.move.app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {

	/**
	 * Shared by all instances and incremented in the constructor, so threads receive ids counting
	 * up from 1.
	 */
	private static int nextId = 1;

	private final int taskId;

	private final DownloadEntry entry;
	private final DownloadListener listener;

	private final Context context;
	public DownloadThread(Context context,DownloadEntry entry, DownloadListener downloadListener) {
		super();
		this.context = context;
		this.entry = entry;
		listener = downloadListener;
		taskId = nextId++;
	}

	public int getTaskId() {
		return taskId;
	}

	@Override
	public void run() {
		super.run();

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		File destFile;
		URL url;
		HttpURLConnection conn;
		RandomAccessFile ra;
		InputStream is;
		int reason;

		if (null == listener)
			return;
		listener.onStart(entry.id);

		destFile = new File(entry.path);
		File destDir = destFile.getParentFile();
		if (!destDir.exists()) {
			if (!destDir.mkdirs()) {
				// destination directory cannot be created
				listener.onError(entry.id, 8);
				return;
			}
		}

		try {
			url = new URL(entry.url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// bad url
			listener.onError(entry.id, 6);
			return;
		}

		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			// connection cannot be opened
			listener.onError(entry.id, 7);
			return;
		}

		final long totalLength = FileUtil.getRemoteFileSize(context,entry.url);
		long transfered = 0;

		final String tempPath = entry.tempPath();
		final File tempFile = new File(tempPath);
		if (tempFile.exists()) {

			// Support continue broken download
			final Long savedTotalLength = (Long) FileUtil.readObject(entry.sizeKey());

			// A missing saved size, a saved size of -1, or one that differs from the current
			// remote size means the partial file cannot be trusted to match, so it is deleted and
			// the download starts at byte 0.
			if (null != savedTotalLength && -1L != savedTotalLength.longValue()
					&& savedTotalLength.longValue() == totalLength) {
				transfered = tempFile.length();
			} else {
				tempFile.delete();
			}
		}
		FileUtil.writeObject(entry.sizeKey(), totalLength);
		FileUtil.writeObject(entry.tagKey(), entry.tag);

		// resume from the bytes already in the temp file
		if (transfered > 0L) {
			conn.setRequestProperty("User-Agent", "NetFox");
			// Requests the bytes from the saved length onward; with 1000 bytes already on disk the
			// header is bytes=1000-.
			conn.setRequestProperty("RANGE", "bytes=" + transfered + "-");
		}

		conn.setRequestProperty("Keep-Alive", "300");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setConnectTimeout(20 * 1000);
		conn.setReadTimeout(20 * 1000);

		try {
			conn.connect();
		} catch (Exception e) {
			// network error
			listener.onError(entry.id, 4);
			return;
		}
		listener.onConnected(entry.id);

		// 0 means the download completed
		reason = 0;
		is = null;
		ra = null;
		try {
			is = conn.getInputStream();
			// A server that ignores the range answers 200 with the whole file: write it from byte 0.
			if (transfered > 0L && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				transfered = 0L;
			}

			ra = new RandomAccessFile(tempFile, "rw");
			ra.seek(transfered);
			// connection can be shutdown during read/write, the
			// read/write call will raise an exception.

			long totalSize = 1024 * 1024;
			final int length = conn.getContentLength();
			int thisTime;

			if (length > 0) {
				// With 1000 bytes resumed and a Content-Length of 4000 for the remainder,
				// totalSize is 5000; if the length is unknown the reported total stays at 1048576.
				totalSize = length + transfered;
			}

			byte[] buffer = new byte[4 * 1024];
			// report progress at most about once a second
			long nextPost = System.currentTimeMillis() + 1000L;

			while ((thisTime = is.read(buffer)) > 0) {
				ra.write(buffer, 0, thisTime);
				transfered += thisTime;

				// update progress
				long now = System.currentTimeMillis();

				if (now > nextPost) {
					nextPost = now + 1000L;
					listener.onProgress(entry.id, transfered, totalSize);
				}

				// Checked after each chunk is written, so a cancel takes effect within one 4 KB
				// read and leaves the partial temp file on disk.
				if (listener.isCancelled(entry.id)) {
					// cancelled
					reason = 2;
					break;
				}
			}
			// final notification
			listener.onProgress(entry.id, transfered, totalSize);
		} catch (IOException e) {
			e.printStackTrace();
			// io error
			reason = 8;
		}
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != ra) {
			try {
				ra.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != conn) {
			conn.disconnect();
		}

		FileUtil.releaseFile(tempPath);
		// Only a completed download is moved into place; after a cancel or an error the temp file
		// and the files at sizeKey and tagKey are kept, which lets a later run resume.
		if (0 == reason) {
			tempFile.renameTo(destFile);
			new File(entry.tagKey()).delete();
			new File(entry.sizeKey()).delete();
		}

		// report the final result code
		listener.onError(entry.id, reason);
	}

	public interface DownloadListener {

		void onStart(int entryId);

		void onConnected(int entryId);

		void onProgress(int entryId, long current, long total);

		void onError(int entryId, int reason);

		boolean isCancelled(int entryId);

	}
}
