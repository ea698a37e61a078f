package com.torsarex.shakefun.bean;

/**
 * The status of a server reply: code 200 is success, msg is the server's message.
 */
public class Status {

	private int code;
	private String msg;

	public Status(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
