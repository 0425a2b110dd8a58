// Stand-in for the Umeng social SDK's log switch (the SDK is not served by any registry).
package com.umeng.socialize.utils;

public class Log {

	/** Whether the social SDK logs; nothing here logs. */
	public static boolean LOG = false;
}
