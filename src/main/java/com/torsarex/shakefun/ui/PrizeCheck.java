/*
 * Shows a prize picture whose address arrives as the "imageurl" intent extra, loading it into
 * prizecheck_img with BitmapUtils, or shows a toast instead when the extra is missing or empty;
 * tapping the back image closes the screen.
 */
package com.torsarex.shakefun.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torsarex.shakefun.utils.CommonUtil;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

public class PrizeCheck extends BasicActivity{
	
     private ImageView prizecheck_back,prizecheck_img;
     private String imgurl;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_prizecheck);
		// initView must run before initSetlistener, because the listener is attached to
		// prizecheck_back, which initView looks up.
		initView();
		initSetlistener();
		imgurl=getIntent().getStringExtra("imageurl");//存储奖品图片地址
		BitmapUtils bitmapUtils=new BitmapUtils(getApplicationContext());
		if(!TextUtils.isEmpty(imgurl))//加载图片
		bitmapUtils.display(prizecheck_img, imgurl);
		else
		CommonUtil.custoast(getApplicationContext(), "暂无奖品介绍");
	}

	@Override
	public void onClick(View v) {
		// prizecheck_back is the only view given this listener, so any other id falls through and
		// does nothing.
		switch(v.getId()){
		case R.id.prizecheck_back://返回
			finish();
			break;
		}
	}

	@Override
	public void initView() {
		prizecheck_img=(ImageView) findViewById(R.id.prizecheck_img);
		prizecheck_back=(ImageView) findViewById(R.id.prizecheck_back);
	}

	@Override
	public void initSetlistener() {
		prizecheck_back.setOnClickListener(this);
	}
	
	
}
