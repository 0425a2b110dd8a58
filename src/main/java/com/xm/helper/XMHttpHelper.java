/*
 * Central list of server endpoint URLs. HOST is picked once, at class load, from
 * Constants.isRelease: either the release base or a test base read from the system property
 * vju.host, which falls back to a built-in address. Every endpoint except getDuiba_URL is HOST
 * plus an action name, so flipping the flag redirects them all. getDuiba_URL is a fixed absolute
 * address that the flag does not change.
 */
package com.xm.helper;

import com.xm.util.Constants;

public abstract class XMHttpHelper {

	private static final String HOST_RELEASE = "https://www.adportal.example/api/";
	/**
	 * System.getProperty returns the default when vju.host is unset, so a test run can point at
	 * another server without a code change.
	 */
	private static final String HOST_TEST = System.getProperty("vju.host", "http://192.168.1.254/testvap/api/");

	/**
	 * HOST_TEST must stay declared above this line: it is not a compile-time constant, so
	 * declaring it later would leave it null when HOST is built.
	 */
	public static final String HOST = Constants.isRelease ? HOST_RELEASE : HOST_TEST;
	public static final String getDuiba_URL = "http://locksrv.adhost.example/adserver/advert/duibaAction!signUrl.action";
	/**
	 * The endpoints are joined by plain concatenation, so they rely on HOST ending with a slash; a
	 * vju.host value without one yields URLs such as ".../apiupdate.action".
	 */
	public static final String update_URL =HOST + "update.action" ;

	public static final String isUser_URL =HOST + "isUser.action" ;
														
	public static final String sendSMS_URL =HOST + "sendSMS.action" ;
																	

	public static final String validateSMS_URL =HOST + "validateSMS.action" ;
	public static final String register_URL =HOST + "register.action" ;

	public static final String spread_URL =HOST + "spread.action" ;
	public static final String login_URL =HOST + "app_login.action" ;
	public static final String query_URL =HOST + "query.action" ;
	public static final String getNewTask_URL =HOST + "getNewTask.action" ;
	public static final String getAllPackage_URL =HOST + "getAllPackage.action" ;
	public static final String getAllAdverts_URL =HOST+"app_appQueryAdverts.action" ;
	public static final String getLevelUser_URL =HOST + "getLevelUser.action" ;
	public static final String getDetail_URL =HOST + "getDetail.action" ;
	public static final String getAcctInfo_URL =HOST + "app_loadAcctInfo.action" ;
	public static final String uploadInfo_URL =HOST + "app_updateAcct.action" ;
	public static final String uploadPhoto_URL =HOST + "app_uploadPhoto.action" ;
	public static final String getRecord_URL =HOST + "getRecord.action" ;
	public static final String feedback_URL =HOST + "feedback.action" ;
	
	public static final String modifyPassword_URL =HOST + "modifyPassword.action" ;
	public static final String setPassword_URL =HOST + "setPassword.action" ;
	public static final String addIntegral_URL =HOST + "addIntegral.action" ;
	public static final String uploadScreenshot_URL =HOST + "uploadScreenshot.action" ;
														
														
}
