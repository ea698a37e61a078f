/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.sso.SinaSsoHandler). Own code.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
