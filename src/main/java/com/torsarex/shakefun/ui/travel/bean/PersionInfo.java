package com.torsarex.shakefun.ui.travel.bean;

import org.json.JSONObject;

/**
 * One entry of the city's celebrity list: the same record as CelebrityInfo.
 */
public class PersionInfo extends CelebrityInfo {

	private static final long serialVersionUID = 1L;

	public PersionInfo(JSONObject jsonObj) {
		super(jsonObj);
	}
}
