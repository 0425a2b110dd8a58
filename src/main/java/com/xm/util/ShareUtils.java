package com.xm.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares an advert through Android's share chooser.
 */
public class ShareUtils {

	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	private static final ShareUtils instance = new ShareUtils();

	public static ShareUtils getInstance() {
		return instance;
	}

	/**
	 * Sends the title and the url as text; the icon is not part of a text share.
	 */
	public void getShare(Context ctx, String title, String icon, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		// Always opens the chooser with the title as its heading, instead of a remembered default
		// app.
		ctx.startActivity(Intent.createChooser(intent, title));
	}
}
