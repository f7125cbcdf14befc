/*
 * Static file and network helpers. They read a remote length with a HEAD request, store one object
 * with Java serialization and read it back, open a file's read permission to all apps, and close
 * streams while logging any error. Each one swallows its failures and reports them only through
 * its return value or a printed stack trace.
 */
package com.callenia.yjb.move.app.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

	/**
	 * The remote length of url from a HEAD request, -1 when it is unknown or on any error.
	 */
	public static long getRemoteFileSize(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// HEAD asks for headers only, so the size is read without transferring the body.
			conn.setRequestMethod("HEAD");
			// Twenty seconds each for connecting and reading; a timeout lands in the catch and
			// gives -1.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			// Any code other than 200 counts as unknown size, including 206.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			// Returns -1 when the response has no Content-Length header.
			return conn.getContentLengthLong();
		} catch (Exception e) {
			return -1;
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Failures, including an object that is not Serializable, are only printed; the caller cannot
	 * tell that nothing was written.
	 */
	public static void writeObject(String path, Object object) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * The object written to path, or null when the file is missing or unreadable.
	 */
	public static Object readObject(String path) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			// Any failure, including ClassNotFoundException for a class that no longer exists,
			// gives null, the same as a missing file.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Makes the file readable by other apps, such as the package installer opening an APK.
	 */
	public static void releaseFile(String path) {
		// ownerOnly false grants read permission to everyone, not just the owner.
		new File(path).setReadable(true, false);
	}

	private static void close(Closeable closeable) {
		if (null != closeable) {
			try {
				// An error while closing is printed and dropped, so it never masks the result of
				// the read or write.
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
