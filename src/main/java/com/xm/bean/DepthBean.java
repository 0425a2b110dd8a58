package com.xm.bean;

/**
 * A product task row; value is in fen.
 */
public class DepthBean {

	private String productName;

	private String proDesc;

	private int taskState;

	/**
	 * In fen: 150 stands for 1.50 yuan, which XmUtil.changeF2Y can turn into text.
	 */
	private int value;

	private String productIcon;

	public String getProductName() {
		return productName;
	}

	public String getProDesc() {
		return proDesc;
	}

	public int getTaskState() {
		return taskState;
	}

	public int getValue() {
		return value;
	}

	public String getProductIcon() {
		return productIcon;
	}
}
