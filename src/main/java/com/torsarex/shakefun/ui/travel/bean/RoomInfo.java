/*
 * Plain holder for one row of a hotel's price table: all seven fields are strings set through
 * setters. TravelHotelPirceAdapter reads room type, breakfast, network and price to fill a row.
 * Unlike the travel beans, it is not Serializable.
 */
package com.torsarex.shakefun.ui.travel.bean;

/**
 * One row of a hotel's price table.
 */
public class RoomInfo {

	private String id;
	/**
	 * Price is kept as text, so it reaches setText as given, with no number formatting.
	 */
	private String price;
	private String netWork;
	private String breakfast;
	private String roomName;
	private String roomType;
	private String bedType;

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNetWork() {
		return netWork;
	}

	public void setNetWork(String netWork) {
		this.netWork = netWork;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}
}
