/*
 * Serializable holder for one advert's display data: text, an icon, two link strings, profit
 * figures kept as strings and an integer status, each read and written through plain getters and
 * setters with no checks or conversion.
 */
package com.xm.bean;

import java.io.Serializable;

public class AdvertsBean implements Serializable {

	private String summary;

	private String profit;

	private String icon;

	private String title;

	private String murl;
	
	private String ourl;

	private String totalprofit;

	/**
	 * The only primitive field, so a bean whose status was never set reports 0 rather than null.
	 */
	private int statu;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

	public String getOurl() {
		return ourl;
	}

	public void setOurl(String ourl) {
		this.ourl = ourl;
	}

	public String getTotalprofit() {
		return totalprofit;
	}

	public void setTotalprofit(String totalprofit) {
		this.totalprofit = totalprofit;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

}
