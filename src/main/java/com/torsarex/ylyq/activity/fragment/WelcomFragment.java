/*
 * Shows one page of a welcome pager and, on the last page, a "go" control that opens MainActivity
 * and finishes the host activity. setIndex chooses the page before onCreate builds the views.
 * setCurIndex starts or cancels a repeating Handler task, and that task slides the go icon by
 * changing its left padding.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.MainActivity;

public class WelcomFragment extends BaseFragment {
	
	private int pageIndex;
	private int curIndex;
	private ImageView iconGo;
	
	/**
	 * Call this before onCreate runs, because onCreate reads pageIndex only once to choose the
	 * background.
	 */
	public void setIndex(int index)
	{
		pageIndex = index;
	}

	@Override
	protected void onCreate() {
		
		setContentView(R.layout.fragment_welcom);
		RelativeLayout goLayout = (RelativeLayout)findViewById(R.id.go_layout);
		iconGo = (ImageView) findViewById(R.id.icon_go);
		LinearLayout bgLayout = (LinearLayout)findViewById(R.id.welcom_layout);
		// Indexes 1, 2 and 3 get their own backgrounds; any other value, such as 4 or 0, gets the
		// fourth background and also shows goLayout.
		if(pageIndex == 1)
		{
			bgLayout.setBackgroundResource(R.drawable.welcome_one);
		}else if(pageIndex == 2)
		{
			bgLayout.setBackgroundResource(R.drawable.welcome_two);
		}else if(pageIndex == 3)
		{
			bgLayout.setBackgroundResource(R.drawable.welcom_three);
		}else
		{
			bgLayout.setBackgroundResource(R.drawable.welcom_four);
			goLayout.setVisibility(View.VISIBLE);
		}
		
		goLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}
	
	/**
	 * Resetting pad to 0 in both branches makes the animation start again from the left each time
	 * page 3 becomes current.
	 */
	public void setCurIndex(int curIndex)
	{
		this.curIndex = curIndex;
		if(this.curIndex == 3){
			pad = 0;
			handler.postDelayed(mRannable, 100);
		}else
		{
			handler.removeCallbacks(mRannable);
			pad = 0;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The animation ends with the page, so it holds neither the views nor the finished activity.
		handler.removeCallbacks(mRannable);
	}
	
	// Slides the "go" icon to the right in steps, then hides it and starts over
	Runnable mRannable = new Runnable() {
		
		@Override
		public void run() {
			// Starting from 0, pad runs 20, 40, 60, 80, 100 and is then reset to 0 with the icon
			// hidden. One cycle takes six runs, about 1.2 s at 200 ms each.
			if(pad>=100){
				pad = 0;
				iconGo.setVisibility(View.INVISIBLE);
			}else
			{
				pad += 20;
				iconGo.setVisibility(View.VISIBLE);
			}
			iconGo.setPadding(pad, 0, 0, 0);
			
			// Reposts itself, so it keeps running until setCurIndex or onDestroy removes it.
			handler.postDelayed(mRannable, 200);
		}
	};
	
	/**
	 * Current left padding of iconGo in pixels. setCurIndex and mRannable both write it.
	 */
	int pad = 0;
	
	/**
	 * handleMessage adds nothing of its own; the Handler is used only to post and remove
	 * mRannable.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
