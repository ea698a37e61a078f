/*
 * Base for fragments that build their layout once and keep it. onCreateView calls the subclass's
 * onCreate only the first time, and that method must call setContentView. Later calls return the
 * same View after detaching it from its old parent. onCreateShow runs on every onCreateView, and
 * findViewById searches the stored view, so it works only after setContentView. A net error
 * overlay, looked up by id in the content view and hidden on first use, forwards taps to
 * onNetErrorClick.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.BaseActivity;
import com.torsarex.ylyq.app.ShakefunApp;

public abstract class BaseFragment extends Fragment {
	/**
	 * Fragment生成的View实例
	 */
	protected View mInstanceVeiw;

	private LayoutInflater inflater;
	private View netErrorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		/**
		 * 已创建过View时，从原父布局移除后复用
		 */
		if (mInstanceVeiw != null) {
			// A View can have only one parent, and returning it while still attached to the old
			// container would make Android throw when the new container adds it.
			if (mInstanceVeiw.getParent() != null) {
				ViewGroup parent = (ViewGroup) mInstanceVeiw.getParent();
				parent.removeView(mInstanceVeiw);
			}
			onCreateShow();
			return mInstanceVeiw;
		}
		onCreate();
		onCreateShow();
		// Fails fast when the subclass's onCreate did not set a content view.
		checkInstanceView();
		return mInstanceVeiw;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Subclass hook run only on the first onCreateView; it must set the content view.
	 */
	protected abstract void onCreate();

	/**
	 * Runs on every onCreateView, after onCreate the first time, so overrides can refresh on each
	 * display.
	 */
	public void onCreateShow() {
	}

	public View getInstanceView() {
		return mInstanceVeiw;
	}

	private void checkInstanceView() {
		if (mInstanceVeiw == null)
			throw new RuntimeException("请在onCreate()方法中调用setContentVeiw()!");
	}

	public View findViewById(int id) {
		return mInstanceVeiw.findViewById(id);
	}

	public void setContentView(View view) {
		mInstanceVeiw = view;
	}

	public void setContentView(int layoutid) {
		// Inflated with no parent, so the fragment's container is not used as the root.
		mInstanceVeiw = LayoutInflater.from(getActivity()).inflate(layoutid, null);
	}

	public Context getApplicationContext() {
		return ShakefunApp.getInst();
	}

	/**
	 * 获取正确的FragmentActivity
	 * 
	 * @return
	 */
	public final BaseActivity getBaseFragmentActivity() {
		return (BaseActivity) getActivity();
	}
	
	/**
	 * Looks up the overlay once and caches it. If the layout has no net_error_layout, the lookup
	 * yields null and setVisibility throws, which the show methods catch.
	 */
	private void initNetErrorLayout(){
		if (netErrorView == null) {
			netErrorView = findViewById(R.id.net_error_layout);
			netErrorView.setVisibility(View.GONE);// 先隐藏网络连接失败视图
			netErrorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNetErrorClick();
				}
			});
		}		
	}
	/**
	 * 显示网络错误页面
	 */
	public void showNetErrorView() {
		// Any exception, such as a missing overlay, is printed and the call returns without
		// further effect.
		try {
			initNetErrorLayout();
			netErrorView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示网络错误页面
	 */
	public void showNetErrorView(int draId, String centerStr, String bottomStr) {
		try {
			initNetErrorLayout();
			netErrorView.setVisibility(View.VISIBLE);
			// 设置图标
			ImageView netErrPic = (ImageView) netErrorView.findViewById(R.id.net_error_pic);
			netErrPic.setBackgroundResource(draId);

			// 设置文字
			TextView centerText = (TextView) netErrorView.findViewById(R.id.net_error_center_text);
			centerText.setText(centerStr);

			TextView bottomText = (TextView) netErrorView.findViewById(R.id.net_error_bottom_text);
			bottomText.setText(bottomStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 隐藏网络错误页面
	 */
	public void dismissNetErrorView() {
		// Does nothing if the overlay was never shown, because it is only looked up when first
		// shown.
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * 网络错误点击事件
	 */
	public void onNetErrorClick() {

	}
}
