/*
 * Holds one city-history entry. Its id and city name go into fields inherited from BaseTravelInfo,
 * while the image link, path, name and introduction go into its own fields. The JSON constructor
 * copies each key that is present, and missing keys leave the field null.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityHistoryInfo extends BaseTravelInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	//发展图片
	private String cityHisUrl;
	//发展图片路径
	private String cityHisInfo;
	//发展名称
	private String cityHisName;
	//发展简介
	private String cityHisIntroduction;
	
	
	public CityHistoryInfo(){
		super();
	}
	
	/**
	 * One try block covers every read, so a JSONException stops parsing at that key and later keys
	 * stay null; the error is printed and the partial object is still built. Keys are read in the
	 * order id, cityHisUrl, cityName, cityHisInfo, cityHisName, cityHisIntroduction.
	 */
	public CityHistoryInfo(JSONObject jsonObj){
		super();
		try {
			if(jsonObj.has("id")){
				// id and cityName are inherited fields, written directly rather than through
				// setters.
				this.id = jsonObj.getString("id");
			}
			if(jsonObj.has("cityHisUrl")){
				this.cityHisUrl = jsonObj.getString("cityHisUrl");
			}
			if(jsonObj.has("cityName")){
				this.cityName = jsonObj.getString("cityName");
			}
			if(jsonObj.has("cityHisInfo")){
				this.cityHisInfo = jsonObj.getString("cityHisInfo");
			}
			if(jsonObj.has("cityHisName")){
				this.cityHisName = jsonObj.getString("cityHisName");
			}
			if(jsonObj.has("cityHisIntroduction")){
				this.cityHisIntroduction = jsonObj.getString("cityHisIntroduction");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getCityHisUrl() {
		return cityHisUrl;
	}
	public void setCityHisUrl(String cityHisUrl) {
		this.cityHisUrl = cityHisUrl;
	}
	public String getCityHisInfo() {
		return cityHisInfo;
	}
	public void setCityHisInfo(String cityHisInfo) {
		this.cityHisInfo = cityHisInfo;
	}
	public String getCityHisName() {
		return cityHisName;
	}
	public void setCityHisName(String cityHisName) {
		this.cityHisName = cityHisName;
	}
	public String getCityHisIntroduction() {
		return cityHisIntroduction;
	}
	public void setCityHisIntroduction(String cityHisIntroduction) {
		this.cityHisIntroduction = cityHisIntroduction;
	}
}
