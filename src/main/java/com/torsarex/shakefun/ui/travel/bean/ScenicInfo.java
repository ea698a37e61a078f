/*
 * Holds one scenic-spot listing. JSON keys prefixed lan fill the inherited name, web link,
 * address, city, main image and introduction, while the type and goods stay in this class.
 * toString appends these two to the base class's text.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 景点 类
 *
 */
public class ScenicInfo extends BaseTravelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//类型
	private String lanType;
	//非遗宝贝
	private String lanGood;

	public ScenicInfo(){
		super();
	}
	
	/**
	 * Missing keys are skipped. A JSONException at any key ends parsing there under the single
	 * try, so later fields keep their defaults and the error is only printed. For example,
	 * {"lanName":"X","lanImageMain":"u"} sets name "X" and thumbnailImg "u".
	 */
	public ScenicInfo(JSONObject jsonObj) {
		super();
		try {
			if (jsonObj.has("id")) {
				this.id = jsonObj.getString("id");
			}
			if (jsonObj.has("lanName")) {
				this.name = jsonObj.getString("lanName");
			}
			if (jsonObj.has("lanUrl")) {
				this.websiteUrl = jsonObj.getString("lanUrl");
			}
			if (jsonObj.has("lanAdress")) {
				this.address = jsonObj.getString("lanAdress");
			}
			if (jsonObj.has("cityName")) {
				this.cityName = jsonObj.getString("cityName");
			}
			if (jsonObj.has("lanType")) {
				this.lanType = jsonObj.getString("lanType");
			}
			if (jsonObj.has("lanImageMain")) {
				this.thumbnailImg = jsonObj.getString("lanImageMain");
			}
			if (jsonObj.has("lanIntroduction")) {
				this.introduction = jsonObj.getString("lanIntroduction");
			}
			if(jsonObj.has("lanGood")){
				this.lanGood = jsonObj.getString("lanGood");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	
	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLanGood() {
		return lanGood;
	}

	public void setLanGood(String lanGood) {
		this.lanGood = lanGood;
	}

	public String getLanType() {
		return lanType;
	}

	public void setLanType(String lanType) {
		this.lanType = lanType;
	}

	@Override
	public String toString() {
		// super.toString comes first, so whatever the base class prints precedes the two local
		// fields.
		return super.toString() + "ScenicInfo [lanGood=" + lanGood+ ", lanType=" + lanType + "]";
	}

}
