/*
 * Holds one hotel record as plain string fields. The fields are filled either one at a time
 * through the setters after the no-argument constructor, or in one step from a JSONObject. The
 * JSON constructor reads eight keys; the image URL, price and contact are never read there and
 * stay null until their setters are called. toString prints all eleven fields, including nulls.
 */
package com.torsarex.shakefun.utils.zhichuang;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelInfo implements Serializable{

	/**
	 * A fixed version id keeps objects serialized earlier readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/** 酒店介绍 */
	private String hotelsIntroduction;
	/** 酒店详细地址 */
	private String hotelsAddress;
	/** 酒店类型 */
	private String hotelsType;
	/** 城市名称 */
	private String cityName;
	/** 酒店首页 */
	private String hotelsUrl;
	/** 系统推荐标志 */
	private String hotelsGood;
	/** 酒店名称 */
	private String hotelName;
	/** 酒店图片 */
	private String hotelImgUrl;
	/** 酒店价格 */
	private String hotelPrice;
	/** 酒店电话 */
	private String hotelContact;
	
	public String getHotelPrice() {
		return hotelPrice;
	}
	public void setHotelPrice(String hotelPrice) {
		this.hotelPrice = hotelPrice;
	}
	public String getHotelContact() {
		return hotelContact;
	}
	public void setHotelContact(String hotelContact) {
		this.hotelContact = hotelContact;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHotelsIntroduction() {
		return hotelsIntroduction;
	}
	public String getHotelName() {
		return hotelName;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public void setHotelsIntroduction(String hotelsIntroduction) {
		this.hotelsIntroduction = hotelsIntroduction;
	}
	public String getHotelsAddress() {
		return hotelsAddress;
	}
	public void setHotelsAddress(String hotelsAddress) {
		this.hotelsAddress = hotelsAddress;
	}
	public String getHotelsType() {
		return hotelsType;
	}
	public void setHotelsType(String hotelsType) {
		this.hotelsType = hotelsType;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getHotelsUrl() {
		return hotelsUrl;
	}
	public void setHotelsUrl(String hotelsUrl) {
		this.hotelsUrl = hotelsUrl;
	}
	public String getHotelsGood() {
		return hotelsGood;
	}
	public void setHotelsGood(String hotelsGood) {
		this.hotelsGood = hotelsGood;
	}
	public String getHotelImgUrl() {
		return hotelImgUrl;
	}
	public void setHotelImgUrl(String hotelImgUrl) {
		this.hotelImgUrl = hotelImgUrl;
	}
	/**
	 * Keys are read in the order written, and getString throws JSONException for a missing key.
	 * The catch only prints the trace, so the object is still built, with every field from the
	 * failing key onward left null. For example, JSON without cityName keeps id, introduction,
	 * address and type but leaves city, URL, recommendation flag and name null.
	 */
	public HotelInfo(JSONObject jsonObj) {
		super();
		try {
			this.id = jsonObj.getString("id");
			this.hotelsIntroduction = jsonObj.getString("hotelsIntroduction");
			this.hotelsAddress = jsonObj.getString("hotelsAddress");
			this.hotelsType = jsonObj.getString("hotelsType");
			this.cityName = jsonObj.getString("cityName");
			this.hotelsUrl = jsonObj.getString("hotelsUrl");
			this.hotelsGood = jsonObj.getString("hotelsGood");
			// The JSON key is hotelsName, with an s, while the field is hotelName.
			this.hotelName = jsonObj.getString("hotelsName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public HotelInfo(){}
	@Override
	public String toString() {
		return "HotelInfo [id=" + id + ", hotelsIntroduction="
				+ hotelsIntroduction + ", hotelsAddress=" + hotelsAddress
				+ ", hotelsType=" + hotelsType + ", cityName=" + cityName
				+ ", hotelsUrl=" + hotelsUrl + ", hotelsGood=" + hotelsGood
				+ ", hotelName=" + hotelName + ", hotelImgUrl=" + hotelImgUrl
				+ ", hotelPrice=" + hotelPrice + ", hotelContact="
				+ hotelContact + "]";
	}
	
}
