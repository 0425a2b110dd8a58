// Stand-in for the Umeng update SDK (not served by any registry): see UmengUpdateAgent.
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param updateStatus 0 a newer version is out, 1 up to date, 2 not on Wi-Fi (Wi-Fi only)
	 * @param updateInfo the newer version for status 0, else null
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
