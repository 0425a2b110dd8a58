// Stand-in for the Umeng update SDK (not served by any registry): see UmengUpdateAgent.
package com.umeng.update;

public class UpdateConfig {

	static boolean debug;

	/** With debug on, each check's result goes to the log. */
	public static void setDebug(boolean debug) {
		UpdateConfig.debug = debug;
	}
}
