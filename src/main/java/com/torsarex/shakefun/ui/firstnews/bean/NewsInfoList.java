/*
 * Parses a news list response into two lists of string-keyed maps: themes from the optional theme
 * array, and content items from the list array. Each missing key is filled with placeholder text.
 * ViewsFragment keeps one instance and feeds each later page into it through the setters, and the
 * map keys match those the adapters read. JSON errors are printed and swallowed, which keeps
 * whatever was parsed before the error.
 */
package com.torsarex.shakefun.ui.firstnews.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Map<String, Object>> themeList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> contentList = new ArrayList<Map<String, Object>>();

	public NewsInfoList(JSONObject jsonObject) {
		try {
			// Without a theme array, themeList stays empty.
			if(jsonObject.has("theme")){
				JSONArray themeArray = jsonObject.getJSONArray("theme");
				for (int i = 0; i < themeArray.length(); i++) {
					Map<String, Object> infosMap = new HashMap<String, Object>();
					JSONObject object = themeArray.getJSONObject(i);
					infosMap.put("id", object.has("id") ? object.get("id") : "没有数据");
					infosMap.put("themeTitle", object.has("themeTitle") ? object.get("themeTitle" ): "没有数据");
					infosMap.put("creatTime",object.has("creatTime") ? object.get("creatTime"): "没有数据");
					infosMap.put("imageUrl", object.has("imageUrl") ? object.get("imageUrl"): "没有数据");
					infosMap.put("source", object.has("source") ? object.get("source"): "没有数据");
					infosMap.put("newsType", object.has("newsType") ? object.get("newsType"): "没有数据");
					infosMap.put("content", object.has("content") ? object.get("content"): "没有数据");
					infosMap.put("themeKey", object.has("themeKey") ? object.get("themeKey"): "没有数据");
					infosMap.put("views", object.has("views") ? object.get("views"): "没有数据");
					// author alone falls back to a single space instead of the placeholder text.
					infosMap.put("author", object.has("author") ? object.get("author"): " ");
					themeList.add(infosMap);
				}
			}
			
			// list is required; when it is absent, the exception is caught, leaving any themes
			// already parsed and an empty contentList.
			JSONArray listArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < listArray.length(); i++) {
				Map<String, Object> infosMap = new HashMap<String, Object>();
				JSONObject object = listArray.getJSONObject(i);
				infosMap.put("creatTime", object.has("creatTime") ? object.get("creatTime"): "没有数据");
				infosMap.put("image_url", object.has("image_url") ? object.get("image_url"): "没有数据");
				infosMap.put("author", object.has("author") ? object.get("author"): "没有数据");
				infosMap.put("source", object.has("source") ? object.get("source"): "没有数据");
				infosMap.put("title", object.has("title") ? object.get("title"): "没有数据");
				infosMap.put("newsMark", object.has("newsMark") ? object.get("newsMark"): "没有数据");
				// goodNum falls back to "0" rather than the placeholder text.
				infosMap.put("goodNum", object.has("goodNum") ? object.get("goodNum"): "0");
				infosMap.put("content", object.has("content") ? object.get("content"): "没有数据");
				infosMap.put("views", object.has("views") ? object.get("views"): "没有数据");
				infosMap.put("video_url", object.has("video_url") ? object.get("video_url"): "没有数据");
			
				contentList.add(infosMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<Map<String, Object>> getThemeList() {
		return themeList;
	}

	public void setThemeList(ArrayList<Map<String, Object>> themeList) {
		if(this.themeList == null){
			this.themeList = themeList;
		}else {
			// Both lists start non-null, so in practice these setters append instead of replacing;
			// e.g. 10 held items plus a 10-item page give 20, and a list reference handed out
			// earlier stays valid.
			this.themeList.addAll(themeList);
		}
	}

	public ArrayList<Map<String, Object>> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<Map<String, Object>> contentList) {
		if(this.contentList == null){
			this.contentList = contentList;
		}else {
			this.contentList.addAll(contentList);
		}
	}

}
