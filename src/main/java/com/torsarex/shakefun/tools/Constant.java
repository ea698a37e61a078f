package com.torsarex.shakefun.tools;

/**
 * Values shared by the shakefun requests.
 */
public class Constant {

	/** The device identifier sent as "userToken". */
	public static String phoneID = "";
}
