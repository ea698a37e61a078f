/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.bean.CustomPlatform): a platform of the app's
 * own on the share board. Own code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {

    public final String mKeyword;
    public final String mShowWord;
    public final int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String keyword, String showWord, int icon) {
        mKeyword = keyword;
        mShowWord = showWord;
        mIcon = icon;
    }
}
