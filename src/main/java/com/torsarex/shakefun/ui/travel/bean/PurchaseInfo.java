/*
 * Carries only the inherited travel fields. Its JSON constructor reads just the id key, and every
 * other inherited field keeps whatever the base constructor set.
 */
package com.torsarex.shakefun.ui.travel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo extends BaseTravelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public PurchaseInfo() {
		super();
	}
	
	public PurchaseInfo(JSONObject jsonObj) {
		super();
		if (jsonObj.has("id")) {
			try {
				this.id = jsonObj.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
