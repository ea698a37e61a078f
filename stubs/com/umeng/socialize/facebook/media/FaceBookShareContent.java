/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.facebook.media.FaceBookShareContent). Own code.
 */
package com.umeng.socialize.facebook.media;

import com.umeng.socialize.media.BaseShareContent;

public class FaceBookShareContent extends BaseShareContent {
}
