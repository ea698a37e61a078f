/*
 * Turns one JSON object holding an image array and a news object into a serializable item: a list
 * of image maps plus string fields for the news text and its details. Every field is filled once
 * in the constructor, with placeholder text for absent keys; the getters and setters only read and
 * write those fields. A JSONException is printed and swallowed, so the object is still
 * constructed, possibly only partly filled.
 */
package com.torsarex.shakefun.ui.firstnews.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfo implements Serializable{


	private static final long serialVersionUID = 1L;
	
	private ArrayList<Map<String, Object>> imageList = new ArrayList<Map<String,Object>>();
	private String body;
	private String author;
	private String  title;
	private String  audioContent;
	private String  source;
	private String image_url;
	private String newsMark;
	private String views;
	private String goodNum;
	private String userName;
	private String creatTime;
	
	
	public NewsInfo(JSONObject jsonObject){
		try {
			// The image array is required: if it is missing, the exception jumps to the catch,
			// none of the news fields are set, and all of them stay null.
			JSONArray jsonArray = jsonObject.getJSONArray("image");
			for(int i=0;i<jsonArray.length();i++){
				Map<String, Object> imageMap = new HashMap<String, Object>();
				JSONObject object = jsonArray.getJSONObject(i);
				// A missing key becomes the placeholder text instead of being left out, so every
				// image map has all four keys.
				imageMap.put("ref", object.has("ref")?object.get("ref"):"没有数据");
				imageMap.put("width", object.has("width")?object.get("width"):"没有数据");
				imageMap.put("src", object.has("src")?object.get("src"):"没有数据");
				imageMap.put("high", object.has("high")?object.get("high"):"没有数据");
				imageList.add(imageMap);
			}
			
			// The news object is also required; if it is missing, imageList is filled but every
			// string field stays null.
			JSONObject newsObject = jsonObject.getJSONObject("news");
			body = newsObject.has("body")?newsObject.getString("body"):"没有数据";
			author = newsObject.has("author")?newsObject.getString("author"):"没有数据";
			title = newsObject.has("title")?newsObject.getString("title"):"没有数据";
			audioContent = newsObject.has("audioContent")?newsObject.getString("audioContent"):"没有数据";
			source = newsObject.has("source")?newsObject.getString("source"):"没有数据";
			image_url = newsObject.has("image_url")?newsObject.getString("image_url"):"没有数据";
			newsMark = newsObject.has("newsMark")?newsObject.getString("newsMark"):"没有数据";
			// views is read as an int and turned into text, e.g. 57 becomes "57"; a missing views
			// gives "0" instead of the placeholder the other fields use.
			views = newsObject.has("views")?newsObject.getInt("views")+"":"0";
			goodNum = newsObject.has("goodNum")?newsObject.getString("goodNum"):"没有数据";
			userName = newsObject.has("userName")?newsObject.getString("userName"):"没有数据";
			creatTime = newsObject.has("creatTime")?newsObject.getString("creatTime"):"没有数据";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the list itself, not a copy, so changes made by the caller affect this object.
	 */
	public ArrayList<Map<String, Object>> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<Map<String, Object>> imageList) {
		this.imageList = imageList;
	}

	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAudioContent() {
		return audioContent;
	}
	public void setAudioContent(String audioContent) {
		this.audioContent = audioContent;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getNewsMark() {
		return newsMark;
	}
	public void setNewsMark(String newsMark) {
		this.newsMark = newsMark;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public String getGoodNum() {
		return goodNum;
	}
	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	
	
	
	
	
	
}
