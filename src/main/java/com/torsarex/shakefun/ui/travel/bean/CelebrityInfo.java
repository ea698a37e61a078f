/*
 * Holds one person record for the travel section, filled either field by field through setters or
 * in one step from a JSON object. The JSON constructor copies each known key that is present into
 * the field of the same name and leaves absent keys null. Unlike the other records here, it
 * declares its own id and cityName fields and overrides the base getters and setters to use them.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CelebrityInfo extends BaseTravelInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	//民族人物ID
	private String id;
	//民族人物性别
	private String celebritySex;
	//民族人物头像
	private String celebrityImage;
	//百科连接
	private String celebrityUrl;
	//民族人物姓名
	private String celebrityName;
	//民族人物别名
	private String celebrityAlias;
	//民族人物简介
	private String celebrityIntroduction;
	//所在城市
	private String cityName;
	//民族人物类型
	private String celebrityType;
	//民族人物事迹
	private String celebrityHis;
	//民族人物地址
	private String celebrityAddress;

	public CelebrityInfo(){
		super();
	}
	
	/**
	 * All reads share one try block. A JSONException on any key stops parsing there, leaving that
	 * field and every later one null; the error is only printed, and the object is still returned.
	 * For example, {"id":"7","celebrityName":"A"} yields id "7", name "A" and all other fields
	 * null.
	 */
	public CelebrityInfo(JSONObject jsonObj) {
		super();
		try {
			if(jsonObj.has("id")){
				this.id = jsonObj.getString("id");
			}
			
			if(jsonObj.has("celebritySex")){
				this.celebritySex = jsonObj.getString("celebritySex");
			}
			
			if(jsonObj.has("celebrityImage")){
				this.celebrityImage = jsonObj.getString("celebrityImage");
			}
			
			if(jsonObj.has("celebrityUrl")){
				this.celebrityUrl = jsonObj.getString("celebrityUrl");
			}
			
			if(jsonObj.has("celebrityName")){
				this.celebrityName = jsonObj.getString("celebrityName");
			}
			
			if(jsonObj.has("celebrityAlias")){
				this.celebrityAlias = jsonObj.getString("celebrityAlias");
			}
		
			if(jsonObj.has("celebrityIntroduction")){
				this.celebrityIntroduction = jsonObj.getString("celebrityIntroduction");
			}
			
			if(jsonObj.has("cityName")){
				this.cityName = jsonObj.getString("cityName");
			}
			
			if(jsonObj.has("celebrityType")){
				this.celebrityType = jsonObj.getString("celebrityType");
			}
			
			if(jsonObj.has("celebrityHis")){
				this.celebrityHis = jsonObj.getString("celebrityHis");
			}
			
			if(jsonObj.has("celebrityAddress")){
				this.celebrityAddress = jsonObj.getString("celebrityAddress");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overridden so that code holding the base type reads the id parsed into this class's own
	 * field.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Overridden for the same reason as getId: callers of the base type get the cityName stored in
	 * this class.
	 */
	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCelebritySex() {
		return celebritySex;
	}

	public void setCelebritySex(String celebritySex) {
		this.celebritySex = celebritySex;
	}

	public String getCelebrityImage() {
		return celebrityImage;
	}

	public void setCelebrityImage(String celebrityImage) {
		this.celebrityImage = celebrityImage;
	}

	public String getCelebrityUrl() {
		return celebrityUrl;
	}

	public void setCelebrityUrl(String celebrityUrl) {
		this.celebrityUrl = celebrityUrl;
	}

	public String getCelebrityName() {
		return celebrityName;
	}

	public void setCelebrityName(String celebrityName) {
		this.celebrityName = celebrityName;
	}

	public String getCelebrityAlias() {
		return celebrityAlias;
	}

	public void setCelebrityAlias(String celebrityAlias) {
		this.celebrityAlias = celebrityAlias;
	}

	public String getCelebrityIntroduction() {
		return celebrityIntroduction;
	}

	public void setCelebrityIntroduction(String celebrityIntroduction) {
		this.celebrityIntroduction = celebrityIntroduction;
	}

	public String getCelebrityType() {
		return celebrityType;
	}

	public void setCelebrityType(String celebrityType) {
		this.celebrityType = celebrityType;
	}

	public String getCelebrityHis() {
		return celebrityHis;
	}

	public void setCelebrityHis(String celebrityHis) {
		this.celebrityHis = celebrityHis;
	}

	public String getCelebrityAddress() {
		return celebrityAddress;
	}

	public void setCelebrityAddress(String celebrityAddress) {
		this.celebrityAddress = celebrityAddress;
	}
}
