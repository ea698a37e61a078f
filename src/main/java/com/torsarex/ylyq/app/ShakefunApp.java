/*
 * Process-wide application object: onCreate stores the instance statically and sets up the image
 * loader with an unlimited disk cache under images/cache, plus LitePal and JPush. It then copies
 * the bundled logo into internal storage. The static getters return null before onCreate runs. The
 * user profile is cached in memory and backed by preferences, while the login flag lives only in
 * preferences.
 */
package com.torsarex.ylyq.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;
import com.torsarex.ylyq.tools.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.jpush.android.api.JPushInterface;
import org.litepal.LitePal;

public class ShakefunApp extends Application {

	
	private static final String TAG = "JPush";

	private static ShakefunApp mInst = null;
	private UserInfo mUserInfo = null;
	private String cityName;									//城市名称
	
	private String appLogo;
	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		// Set before the initialisers so getContext and getInst are usable as soon as startup code
		// runs.
		mInst = this;

		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "images/cache"))).build());
		LitePal.initialize(this);
		JPushInterface.init(this);
		writeLogo();
	}

	public static Context getContext() {
		return mInst;
	}

	/**
	 * Registers the logged-in user's id as the push alias.
	 */
	public void setJpushAliasAndTags() {
		// Login state and the alias id come from UserUtils, not mUserInfo; a logged-out user gets
		// no alias.
		if (UserUtils.isLogin()) {
			JPushInterface.setAlias(this, UserUtils.getUserInfo().getUser_id());
		}
	}

	
	 /**
	  * Returns the absolute file path recorded by writeLogo, not a URL, and stays null if
	  * writeLogo threw before recording it.
	  */
	 public String getAppLogoUrl() {
	        return appLogo;
	    }
	 
	    private void writeLogo() {
	        String path = getFilesDir().getAbsolutePath();
	        try {
	            File file = new File(path + "/shake_logo.png");
	            // Copies only when the file is absent; later launches just record the existing
	            // file's path.
	            if (!file.exists()) {
	                file.createNewFile();
	                InputStream in = getApplicationContext().getResources().getAssets().open("shakefun_logo.png");
	                FileOutputStream fos = new FileOutputStream(file);
	                byte[] buf = new byte[1024];
	                int len = 0;
	                // Copies in chunks of up to 1024 bytes until read returns no more data.
	                while ((len = in.read(buf)) > 0) {
	                    fos.write(buf, 0, len);
	                }
	                fos.flush();
	                fos.close();
	                in.close();
	                appLogo = file.getAbsolutePath();
	            } else {
	                appLogo = file.getAbsolutePath();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	public static ShakefunApp getInst() {
		return mInst;
	}

	public String getCityName(){
		if(TextUtils.isEmpty(cityName)){
			// Fallback whenever no city has been set or it is empty.
			return "北京";
		}
		return cityName;
	}
	
	public void setCityName(String cityname){
		this.cityName = cityname;
	}
	public UserInfo getUserInfo() {
		// Loaded from preferences only while the cached field is null; afterwards the cached
		// object is returned until setUserInfo replaces it.
		if (mUserInfo == null) {
			mUserInfo = (UserInfo) SharedPreferencesUtils.getObject(mInst, "shakefun_userinfo_key", null);
		}
		return mUserInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
		SharedPreferencesUtils.putObject(mInst, "shakefun_userinfo_key", mUserInfo);
	}
	
	public boolean isUserLoginState() {
		return SharedPreferencesUtils.getboolean(mInst, "is_user_login_key", false);
	}
	
	/**
	 * Only the flag is stored; the saved profile is left unchanged.
	 */
	public void setUserLoginState(boolean isLogin) {
		SharedPreferencesUtils.saveboolean(mInst, "is_user_login_key", isLogin);
	}
	
}
