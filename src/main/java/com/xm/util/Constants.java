package com.xm.util;

import com.yc.vju.BuildConfig;

/**
 * Set from the build type at compile time; there is nothing to set by hand.
 */
public class Constants {

	/** The release build talks to the release host, the debug build to the test host. */
	public static final boolean isRelease = !BuildConfig.DEBUG;
}
