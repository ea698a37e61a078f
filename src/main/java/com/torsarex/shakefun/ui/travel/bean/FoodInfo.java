/*
 * Holds one food listing built from a JSON object whose key names differ from the fields they
 * fill. Shared data (id, name, introduction, address, thumbnail and web link) goes into inherited
 * BaseTravelInfo fields so generic travel code can read it. Shop-specific values such as phone,
 * price per person and activity stay in this class. FoodGridViewAdapter reads the shop name, phone
 * and thumbnail from it.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfo extends BaseTravelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	//美食宝贝
	private String foodGood;
	//美食类型
	private String footType;
	//人均
	private String money;
	//电话
	private String phone;
	//商家名称
	private String shopName;
	//活动
	private String shopActivity;
	//图片
	private String foodImage;


	public FoodInfo() {
		super();
	}


	/**
	 * Key mapping: footIntroduction fills introduction, shopAdress fills address, footName fills
	 * name, shopImage fills thumbnailImg and foodUrl fills websiteUrl; the other keys match their
	 * field names. A single try block means a JSONException at one key leaves it and all later
	 * keys unset.
	 */
	public FoodInfo(JSONObject jsonObj) {
		super();
		try {
			if(jsonObj.has("id")){
				this.id = jsonObj.getString("id");
			}
			if(jsonObj.has("foodGood")){
				this.foodGood = jsonObj.getString("foodGood");
			}
			if(jsonObj.has("footIntroduction")){
				this.introduction = jsonObj.getString("footIntroduction");
			}
			if(jsonObj.has("shopAdress")){
				this.address = jsonObj.getString("shopAdress");
			}
			if(jsonObj.has("footName")){
				this.name = jsonObj.getString("footName");
			}
			if(jsonObj.has("shopImage")){
				// The grid thumbnail therefore comes from shopImage, while foodImage is kept
				// separately in its own field.
				this.thumbnailImg = jsonObj.getString("shopImage");
			}
			if(jsonObj.has("shopName")){
				this.shopName = jsonObj.getString("shopName");
			}
			if(jsonObj.has("shopActivity")){
				this.shopActivity = jsonObj.getString("shopActivity");
			}
			if(jsonObj.has("cityName")){
				this.cityName = jsonObj.getString("cityName");
			}
			if(jsonObj.has("foodUrl")){
				this.websiteUrl = jsonObj.getString("foodUrl");
			}
			if(jsonObj.has("footType")){
				this.footType = jsonObj.getString("footType");
			}
			if(jsonObj.has("money")){
				this.money = jsonObj.getString("money");
			}
			if(jsonObj.has("phone")){
				this.phone = jsonObj.getString("phone");
			}
			if(jsonObj.has("foodImage")){
				this.foodImage = jsonObj.getString("foodImage");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	

	public String getFoodImage() {
		return foodImage;
	}


	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;
	}


	public String getShopActivity() {
		return shopActivity;
	}



	public void setShopActivity(String shopActivity) {
		this.shopActivity = shopActivity;
	}



	public String getFoodGood() {
		return foodGood;
	}


	public void setFoodGood(String foodGood) {
		this.foodGood = foodGood;
	}


	@Override
	public String getCityName() {
		return cityName;
	}


	@Override
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


	public String getFootType() {
		return footType;
	}


	public void setFootType(String footType) {
		this.footType = footType;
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


	public String getShopName() {
		return shopName;
	}


	public void setShopName(String shopName) {
		this.shopName = shopName;
	}


	/**
	 * Lists only this class's own fields; inherited values such as name and address are left out.
	 */
	@Override
	public String toString() {
		return "FoodInfo [foodGood=" + foodGood + ", footType=" + footType + ", money=" + money + ", phone=" + phone
				+ ", shopName=" + shopName + ", shopActivity=" + shopActivity + ", foodImage="+ foodImage+"]";
	}



}
