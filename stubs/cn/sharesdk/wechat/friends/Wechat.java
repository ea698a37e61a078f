/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: only the platform's name. Own code.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
