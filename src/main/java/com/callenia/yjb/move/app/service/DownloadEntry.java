/*
 * Carries one download between processes and between the service and its thread. The private
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them. The
 * three key methods derive sibling file names from path; for example, "d/2.bin" gives
 * "d/2.bin.tmp", "d/2.bin.size" and "d/2.bin.tag".
 */
package com.callenia.yjb.move.app.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file to download: where from, where to, and the progress that the service reports back.
 */
public class DownloadEntry implements Parcelable {

	public int id;
	public String url;
	public String path;
	public String tag;
	/**
	 * current and total are overwritten by the service on every progress report. After a whole
	 * file, both equal the file's length.
	 */
	public long current;
	public long total;

	public DownloadEntry() {
	}

	/**
	 * Must mirror writeToParcel field for field: id, url, path, tag, current, total.
	 */
	private DownloadEntry(Parcel in) {
		id = in.readInt();
		url = in.readString();
		path = in.readString();
		tag = in.readString();
		current = in.readLong();
		total = in.readLong();
	}

	/** The partial download, renamed to path once it is whole. */
	public String tempPath() {
		// The download test checks that none of these three files remains after a finished
		// download.
		return path + ".tmp";
	}

	/** The saved remote size, compared on a later run before resuming. */
	public String sizeKey() {
		return path + ".size";
	}

	/** The saved tag of the download. */
	public String tagKey() {
		return path + ".tag";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeString(path);
		dest.writeString(tag);
		dest.writeLong(current);
		dest.writeLong(total);
	}

	public static final Parcelable.Creator<DownloadEntry> CREATOR = new Parcelable.Creator<DownloadEntry>() {
		@Override
		public DownloadEntry createFromParcel(Parcel in) {
			return new DownloadEntry(in);
		}

		@Override
		public DownloadEntry[] newArray(int size) {
			return new DownloadEntry[size];
		}
	};
}
