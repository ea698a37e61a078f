/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.bean.SocializeEntity). Own code.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
