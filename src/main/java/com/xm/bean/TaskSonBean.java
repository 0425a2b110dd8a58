package com.xm.bean;

/**
 * A sub-task row; value is in fen.
 */
public class TaskSonBean {

	private String context;

	/**
	 * In fen: 150 stands for 1.50 yuan.
	 */
	private int value;

	private int status;

	public String getContext() {
		return context;
	}

	public int getValue() {
		return value;
	}

	public int getStatus() {
		return status;
	}
}
