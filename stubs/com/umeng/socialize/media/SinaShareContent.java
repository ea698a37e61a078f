/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.media.SinaShareContent). Own code.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
