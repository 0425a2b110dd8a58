// Stand-in for the Umeng update SDK, which no registry serves and whose server is not here.
// The check is done for real against a setting: the newest published version code and its notes
// are the system properties umeng.update.versionCode and umeng.update.notes (none set: nothing
// newer is published), compared with the installed app's versionCode.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks, unless set to Wi-Fi only and the active network is not Wi-Fi (status 2). */
	public static void update(Context context) {
		if (updateOnlyWifi && !onWifi(context)) {
			report(context, 2, null);
		} else {
			forceUpdate(context);
		}
	}

	/** Checks on any network. */
	public static void forceUpdate(Context context) {
		String published = System.getProperty("umeng.update.versionCode");
		if (published != null && Integer.parseInt(published) > installedVersion(context)) {
			report(context, 0, new UpdateResponse(published, System.getProperty("umeng.update.notes", "")));
		} else {
			report(context, 1, null);
		}
	}

	/**
	 * Shows the new version and its notes: a dialog over an Activity; a Toast for any other
	 * context, which has no window for a dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		String text = "最新版本：" + response.version + "\n" + response.updateLog;
		if (context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(text)
					.setPositiveButton("确定", null).show();
		} else {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	private static void report(Context context, int status, UpdateResponse response) {
		if (UpdateConfig.debug) {
			Log.d("UmengUpdateAgent", "update status " + status);
		}
		if (updateListener != null) {
			updateListener.onUpdateReturned(status, response);
		}
		if (status == 0 && updateAutoPopup) {
			showUpdateDialog(context, response);
		}
	}

	private static int installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static boolean onWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
