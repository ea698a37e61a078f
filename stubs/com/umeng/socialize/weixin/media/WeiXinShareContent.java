/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.weixin.media.WeiXinShareContent). Own code.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
