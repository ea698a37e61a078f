/*
 * Common fields of the travel records: seven string fields kept protected so subclass constructors
 * can assign them directly, some with getters. Being Serializable with a fixed serialVersionUID,
 * the records can be put in intent extras.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

/**
 * What the travel beans share: the subclasses fill these fields from their own JSON keys.
 */
public class BaseTravelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only id and cityName have setters; the other fields are set from subclasses.
	 */
	protected String id;
	protected String cityName;
	protected String name;
	protected String address;
	protected String thumbnailImg;
	protected String introduction;
	protected String websiteUrl;

	public BaseTravelInfo() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getThumbnailImg() {
		return thumbnailImg;
	}

	public String getIntroduction() {
		return introduction;
	}
}
