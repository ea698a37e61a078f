/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: keeps what is set and shares
 * nothing; show() logs the share. Own code.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private String mPlatform, mTitle, mText, mUrl, mImagePath;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        Log.i("OnekeyShare", mPlatform + ": " + mTitle + " / " + mText + " " + mUrl + " " + mImagePath);
    }
}
