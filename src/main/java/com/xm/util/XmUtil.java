package com.xm.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.xm.activity.user.LoginActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;

public class XmUtil {

	/**
	 * True when the text has content.
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * MD5 of the text, as lowercase hex.
	 */
	public static String MD5Sig(String str) throws Exception {
		// UTF-8 fixes the bytes, so the same text hashes the same on every device: "abc" gives
		// 900150983cd24fb0d6963f7d28e17f72.
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps the leading zero, so 0x0a gives "0a" and the result is always 32
			// characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Fen to yuan with two decimals: "150" gives "1.50". Throws for text that is not a number.
	 */
	public static String changeF2Y(String fen) {
		// movePointLeft(2) divides by 100, and setScale pads or rounds to two places: "5" gives
		// "0.05", "150.5" gives "1.51". A null fen throws.
		return new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toString();
	}

	public static String getIMEI(Context ctx) {
		// Can return null where the device has no telephony.
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getIMSI(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	public static boolean isNetWorkConnected(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, hence the check.
		return info != null && info.isConnected();
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The file name in dir under external storage, making the folders; the same file as
	 * getFilePath gives.
	 */
	public static File createFile(Context ctx, String dir, String name) {
		File file = getFilePath(dir, name);
		// The parent is dir under external storage, so it is never null here. mkdirs does nothing
		// when the folders exist.
		file.getParentFile().mkdirs();
		return file;
	}

	public static File getFilePath(String dir, String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), dir), name);
	}

	/**
	 * Forgets the saved user, closes the open screens and opens the login screen.
	 */
	public static void logout(Context ctx) {
		// The saved user is removed first. The login screen is started after finishAll, so it is
		// not closed along with the rest.
		YcSharedPreference.saveObj2SP(ctx, null, "userkey");
		ActivityCollector.finishAll();
		ctx.startActivity(new Intent(ctx, LoginActivity.class));
	}
}
