/*
 * Plain holder filled through setters. Every value, including the time and the support count, is a
 * String, so no parsing or formatting is done here.
 */
package com.torsarex.shakefun.bean;

/**
 * One idea of the ZhiChuang list: its id, title, author, type, time and support count.
 */
public class ZhiChuangInfo {

	private String id;
	private String title;
	/**
	 * userId and type have setters but no getters, so they can be written but not read back
	 * through this class.
	 */
	private String userId;
	private String userName;
	private String type;
	private String registTime;
	private String supportCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegistTime() {
		return registTime;
	}

	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}
}
