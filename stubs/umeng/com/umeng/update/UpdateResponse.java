// Stand-in for the Umeng update SDK (not served by any registry): see UmengUpdateAgent.
package com.umeng.update;

/**
 * The newer version that a check found, with its notes.
 */
public class UpdateResponse {

	public final String version;
	public final String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
