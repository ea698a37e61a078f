/*
 * Activity base that swaps the fragment in a container, doing nothing if the container id is
 * absent from the current layout.
 */
package com.torsarex.shakefun.ui.travel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class BaseFragmentActivity extends FragmentActivity {

	/** Fragment 替换方法
	 * @param resid  fragment 放置容器的 resId
	 * @param frame  要替换的 frame
	 */
	public void replace(int resid, Fragment frame) {
		View view = findViewById(resid);
		if (view != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction t = fm.beginTransaction();
			t.replace(resid, frame);
			// Allows committing after state is saved without an exception, though the change can
			// be lost on restore.
			t.commitAllowingStateLoss();
		}
	}
}
