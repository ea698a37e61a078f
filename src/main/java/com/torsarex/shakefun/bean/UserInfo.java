package com.torsarex.shakefun.bean;

import java.io.Serializable;

/**
 * The signed-in user of the shakefun screens, kept in preferences under "shakefun_userinfo_key".
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String token;
	private String phone;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}
}
