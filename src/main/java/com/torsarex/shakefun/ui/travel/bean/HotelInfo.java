/*
 * Holds one hotel listing parsed from a JSON object. Common values (id, name, introduction, main
 * image, address, city and web link) go into inherited fields, and the type, goods, money and
 * phone go into its own. HotelGridViewAdapter shows the name, the phone and the thumbnail from the
 * main image.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelInfo extends BaseTravelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//酒店类型
	private String hotelsType;
	//酒店宝贝
	private String hotelsGood;
	//酒店价格
	private String hotelPrice;
	//酒店联系方式
	private String hotelContact;
	
	
	/**
	 * money and phone are filled from JSON, whereas hotelPrice and hotelContact are set only
	 * through their setters.
	 */
	private String money;
	private String phone;
	
	public HotelInfo() {
		super();
	}
	
	/**
	 * Each key present is copied in turn inside one try block, so a JSONException stops at that
	 * key and leaves later fields null. Most shared fields come from keys prefixed hotels; for
	 * example, hotelsName fills name and hotelsAddress fills address. money and phone keep their
	 * own names.
	 */
	public HotelInfo(JSONObject jsonObj) {
		super();
		try {
			if (jsonObj.has("id")) {
				this.id = jsonObj.getString("id");
			}
			if (jsonObj.has("hotelsIntroduction")) {
				this.introduction = jsonObj.getString("hotelsIntroduction");
			}
			if (jsonObj.has("hotelsMianImage")) {
				// The key must match the server's spelling exactly; otherwise thumbnailImg stays
				// null and the grid gets no image address.
				this.thumbnailImg = jsonObj.getString("hotelsMianImage");
			}
			if (jsonObj.has("hotelsAddress")) {
				this.address = jsonObj.getString("hotelsAddress");
			}
			if (jsonObj.has("hotelsType")) {
				this.hotelsType = jsonObj.getString("hotelsType");
			}
			
			if (jsonObj.has("hotelsName")) {
				this.name = jsonObj.getString("hotelsName");
			}
			if (jsonObj.has("cityName")) {
				this.cityName = jsonObj.getString("cityName");
			}
			if (jsonObj.has("hotelsUrl")) {
				this.websiteUrl = jsonObj.getString("hotelsUrl");
			}
			if(jsonObj.has("hotelsGood")){
				this.hotelsGood = jsonObj.getString("hotelsGood");
			}
			if(jsonObj.has("money")){
				this.money = jsonObj.getString("money");
			}
			if(jsonObj.has("phone")){
				this.phone = jsonObj.getString("phone");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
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
	
	/**
	 * These overrides simply read and write the inherited id.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getHotelsType() {
		return hotelsType;
	}

	public void setHotelsType(String hotelsType) {
		this.hotelsType = hotelsType;
	}

	@Override
	public String getCityName() {
		return cityName;
	}

	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHotelsGood() {
		return hotelsGood;
	}

	public void setHotelsGood(String hotelsGood) {
		this.hotelsGood = hotelsGood;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Prints only this class's own fields, not inherited ones such as name or address.
	 */
	@Override
	public String toString() {
		return "HotelInfo [hotelsType=" + hotelsType + ", hotelsGood="+ hotelsGood + ", hotelPrice="+ hotelPrice + 
				", hotelContact=" + hotelContact+	", money=" + money + ", phone=" + phone + "]";
	}

	
}
