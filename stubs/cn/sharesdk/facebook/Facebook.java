/*
 * Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook: only the platform's name. Own code.
 */
package cn.sharesdk.facebook;

public class Facebook {

    public static final String NAME = "Facebook";
}
