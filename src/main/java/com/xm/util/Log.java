package com.xm.util;

import com.yc.vju.BuildConfig;

/**
 * Debug log that writes to android.util.Log only in the debug build.
 */
public class Log {

	private static final String TAG = "XM";

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(Class<?> cls, String msg) {
		// cls must not be null; its simple name becomes the tag.
		debug(cls.getSimpleName(), msg);
	}

	public static void debug(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf makes a null message log as "null".
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}
}
