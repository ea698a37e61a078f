/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: only the type the share callbacks
 * carry. Own code.
 */
package cn.sharesdk.framework;

public class Platform {
}
