package com.xm.bean;

/**
 * The account profile that app_loadAcctInfo returns under "data".
 */
public class QueryBean {

	/**
	 * There are no setters, so only reflection, as Gson does, fills these fields.
	 */
	private String photo;

	private String gender;

	private String job;

	private String nickname;

	public String getPhoto() {
		return photo;
	}

	public String getGender() {
		return gender;
	}

	public String getJob() {
		return job;
	}

	public String getNickname() {
		return nickname;
	}
}
