/*
 * Holds one video entry read from a JSON object, plus three flags of UI state. Serializable so it
 * can be passed whole as an Intent extra.
 */
package com.torsarex.shakefun.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One short video of the "I shoot" wall, with the grid's recommended and check-box flags.
 */
public class ShootInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String userName;
	/**
	 * Kept as the text the server sent; it is shown by concatenation, not used in arithmetic.
	 */
	private String goodNum;
	private String videoName;
	private String videoImage;
	private String videoUrl;
	/**
	 * These three flags are not read from the JSON, start false and change only through their
	 * setters.
	 */
	private boolean recomment;
	private boolean visibleCheckBox;
	private boolean checked;

	/**
	 * Missing keys give optString's default instead of throwing, so construction never fails on an
	 * incomplete object.
	 */
	public ShootInfo(JSONObject json) {
		id = json.optString("id");
		userName = json.optString("userName");
		goodNum = json.optString("goodNum");
		videoName = json.optString("videoName");
		videoImage = json.optString("videoImage");
		videoUrl = json.optString("videoUrl");
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isRecomment() {
		return recomment;
	}

	public void setRecomment(boolean recomment) {
		this.recomment = recomment;
	}

	public boolean isVisibleCheckBox() {
		return visibleCheckBox;
	}

	public void setVisibleCheckBox(boolean visibleCheckBox) {
		this.visibleCheckBox = visibleCheckBox;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
