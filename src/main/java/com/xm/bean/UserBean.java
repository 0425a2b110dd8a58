package com.xm.bean;

import java.io.Serializable;

/**
 * Serializable so YcSharedPreference can store it. It has no serialVersionUID, so changing the
 * fields makes copies stored earlier read back as null.
 */
public class UserBean implements Serializable {

	private String cellPhone;

	private String passWord;

	private String imei;

	private String imsi;

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
