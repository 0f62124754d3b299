/*
 * Shared helpers for the open SDK logger: a Filter that tests level bits against a mask, and a
 * Storage that locates external storage.
 */
package com.tencent.open.log;

import android.os.Environment;

import java.io.File;

public class LogUtils {

	public static final Filter filter = new Filter();
	public static final Storage storage = new Storage();

	public static class Filter {
		public boolean isLoggable(int levels, int level) {
			// Returns true only when every bit of level is set in levels; for example, mask 62
			// rejects verbose (1) and accepts info (4).
			return (levels & level) == level;
		}
	}

	public static class Storage {
		/** External storage when it is mounted, else null. */
		public StorageInfo current() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			return new StorageInfo(Environment.getExternalStorageDirectory());
		}
	}

	/**
	 * A File for the storage root, rebuilt from the root's path.
	 */
	public static class StorageInfo extends File {
		StorageInfo(File root) {
			super(root.getPath());
		}
	}
}
