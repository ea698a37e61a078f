/*
 * Builds the settings screen: it shows the app cache size, lets the user clear it, toggles whether
 * mobile data may be used, opens the feedback and about pages, and logs the user in or out.
 * initViews wires every click and the switch to this activity, so onClick and onCheckedChanged
 * dispatch by view id. Logout goes through RequestLoginManager with this activity as the callback,
 * and loginSuccess or loginFial close the progress dialog that logout opened. The cache label is
 * computed once at creation from the internal cache folder and, when storage is mounted, the
 * external one.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.control.SettingControl;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.model.UserInfo;
import com.torsarex.ylyq.model.manager.ChangyanSdkManager;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;

import java.io.File;
import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnLoginCallback {
	/**
	 * Shows the formatted cache size; it is set once in initViews and set to "0MB" by clearCache.
	 */
	private TextView cacheText;
	/**
	 * Serves as both the login and the logout button; its label follows UserUtils.isLogin at
	 * creation and switches to login after a successful logout.
	 */
	private TextView btnLogOut;
	/**
	 * Created on the first logout and reused afterwards.
	 */
	private RequestLoginManager mRequestLoginManager;
	private Switch netSwich;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.center_text)).setText(R.string.setting);
		btnLogOut = (TextView) findViewById(R.id.btn_logout);
		btnLogOut.setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		cacheText = (TextView) findViewById(R.id.cache_text);
		cacheText.setText(calculationCacheSize());
		findViewById(R.id.clear_cache_layout).setOnClickListener(this);
		netSwich = (Switch) findViewById(R.id.network_switch);
		// The listener is attached before the stored value is restored, so setChecked can fire
		// onCheckedChanged and write the same value back.
		netSwich.setOnCheckedChangeListener(this);
		netSwich.setChecked(SettingControl.isUseMobileNetwork(this));
		if(UserUtils.isLogin()){
			btnLogOut.setText(R.string.logout);
		}else{
			btnLogOut.setText(R.string.login);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache_layout:
			clearCache();
			break;
		case R.id.feedback_layout:
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.about_layout:
			Intent aboutIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.btn_logout:
			// The comment SDK is logged out in both branches, before the local login state is
			// checked.
			ChangyanSdkManager.getInstance(this).logOut();
			// With no logged-in user the button acts as login: it opens LoginActivity and closes
			// the settings screen.
			if(!UserUtils.isLogin()){
				//登录
				startActivity(new Intent(this,LoginActivity.class));
				finish();
				return;
			}
			logout();
			break;
		case R.id.left_icon:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.network_switch:
			SettingControl.setIsUseMobileNetwork(this, isChecked);
			break;

		default:
			break;
		}
	}

	private void clearCache() {
		clearCacheContent();
		// Besides the image cache files, all saved HistoryInfoDao rows are removed; the label is
		// set directly rather than recomputed.
		DataSupport.deleteAll(HistoryInfoDao.class);
		cacheText.setText("0MB");
	}

	private void logout() {
		if (mRequestLoginManager == null) {
			mRequestLoginManager = new RequestLoginManager();
		}
		UserInfo userInfo = UserUtils.getUserInfo();
		// The dialog stays open until loginSuccess or loginFial cancels it.
		showProgressDialog(getString(R.string.logouting));
		mRequestLoginManager.logout(this, userInfo.getUser_id(), this);	
	}

	/**
	 * Falls back to the fixed text "10MB" when the size calculation throws.
	 */
	private String calculationCacheSize() {
		String size = null;
		try {
			size = getTotalCacheSize();
		} catch (Exception e) {
			size = "10MB";
			e.printStackTrace();
		}
		return size;
	}

	private String getTotalCacheSize() throws Exception {
		long cacheSize = getFolderSize(getCacheDir());
		// The external cache is counted only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	        cacheSize += getFolderSize(getExternalCacheDir());  
	    }  
	    return getFormatSize(cacheSize);  
	}

	/**
	 * Sums file lengths recursively through subfolders. Any exception inside, such as listFiles
	 * returning null for a path that is not a folder, is caught, and the total gathered so far is
	 * returned.
	 */
	private long getFolderSize(File file) throws Exception {
		long size = 0;  
	    try {  
	        File[] fileList = file.listFiles();  
	        for (int i = 0; i < fileList.length; i++){  
	            // 如果下面还有文件  
	            if (fileList[i].isDirectory()){  
	                size = size + getFolderSize(fileList[i]);    
	            }else{  
	                size = size + fileList[i].length();    
	            }  
	        }  
	    }catch (Exception e){  
	        e.printStackTrace();  
	    }  
	    return size;
	}

	private void clearCacheContent() {
		// Deletes each direct entry of images/cache under the internal cache folder with a single
		// delete call; if that folder is missing, listFiles returns null and the resulting
		// exception is caught.
		File cacheFile = new File(getCacheDir(), "images/cache/");  
        try {  
        	File[] fileList = cacheFile.listFiles();  
            for (int i = 0; i < fileList.length; i++){  
	            // 删除文件  
	        	if(fileList[i].exists()){
	        		fileList[i].delete();  
	        	}	            
            }
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
	}

	/**
	 * Divides by 1024 at each step and reports the value in the first unit where it is under 1024,
	 * rounded half up to two decimals. For example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, so
	 * the result is "1.50MB"; anything under 1024 bytes returns "0K".
	 */
	private String getFormatSize(double size) {  
        double kiloByte = size / 1024;  
        if (kiloByte < 1) {  
            return "0K";  
        }  
  
        double megaByte = kiloByte / 1024;  
        if (megaByte < 1) {  
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));  
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)  
                    .toPlainString() + "KB";  
        }  
  
        double gigaByte = megaByte / 1024;  
        if (gigaByte < 1) {  
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));  
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)  
                    .toPlainString() + "MB";  
        }  
  
        double teraBytes = gigaByte / 1024;  
        if (teraBytes < 1) {  
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));  
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)  
                    .toPlainString() + "GB";  
        }  
        BigDecimal result4 = new BigDecimal(teraBytes);  
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()  
                + "TB";  
    }

	@Override
	public void loginSuccess() {
		cancelProgressDialog();
		// A successful logout arrives through the login callback interface; the stored user info
		// is cleared and the button is relabelled to login.
		UserUtils.setUserInfo(null);
		ToastUtil.showToast(this, getString(R.string.logout_ok));
		btnLogOut.setText(R.string.login);
	}

	@Override
	public void loginFial(int errCode, String msg) {
		cancelProgressDialog();
		// Error code 300 carries a message that is shown as it is; any other code shows the
		// generic retry text.
		if(300 == errCode){
			ToastUtil.showToast(this, msg);
		}else {
			ToastUtil.showToast(this, getString(R.string.logout_fail_try_again));
		}
	}
}
