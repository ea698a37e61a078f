/*
 * Plain serializable holder for one picture news item, with public string fields and no parsing or
 * behaviour of its own.
 */
package com.torsarex.shakefun.ui.firstnews.bean;

import java.io.Serializable;

public class PictureNewsInfo implements Serializable{

	private static final long serialVersionUID = 2280062312821214476L;
	public String id; 
	public String source;
	public String title;
	public String time;
	public String autor;
	public String content;
	public String themeTitle;
	public String lookTimes;
	public String newsMark;
	public String img_urls;
	
}
