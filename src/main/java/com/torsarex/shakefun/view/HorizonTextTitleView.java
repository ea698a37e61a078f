/*
 * Creates a plain TextView for each title string, adds it to this layout and highlights the first.
 * The color and size setters only affect TextViews built by later addViews calls, so they must be
 * called first. A click recolors all titles through changeColors and then passes the clicked title
 * string to the listener, if one is set.
 */
package com.torsarex.shakefun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

public class HorizonTextTitleView extends LinearLayout{

	private Context context;
	private LayoutInflater mInflater;
	private List<TextView> textViewList = new ArrayList<TextView>();
	
	private OnTitleTextClickListener onTitleItemClickListener;
	
	/**
	 * -1 means unset, and addViews then falls back to the deepblue and dianbo_title_checked
	 * resources. Any other value is passed to getColor, so it must be a color resource id, not a
	 * color value.
	 */
	private int textColor = -1;
	private int textCheckedColor = -1;
	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels.
	 */
	private float textSize = 19;
	
	public HorizonTextTitleView(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public HorizonTextTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public HorizonTextTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	public void setTextColor(int color,int checkedColor){
		this.textColor = color;
		this.textCheckedColor = checkedColor;
	}
	public void setTextSize(float size){
		this.textSize = size;
	}
	public void addViews(String [] list){
		if(list != null && list.length > 0){
			for(int i=0;i<list.length;i++){
				String info = list[i];
				TextView text = new TextView(getContext());
				// Padding is in pixels: 10 on the left and right, none above or below.
				text.setPadding(10, 0, 10, 0);
				text.setTextSize(textSize);
				text.setText(info);
				if(i == 0){
					if(-1 == textCheckedColor){
						text.setTextColor(context.getResources().getColor(R.color.dianbo_title_checked));
					}else{
						text.setTextColor(context.getResources().getColor(textCheckedColor));
					}
				}else{
					if(-1 == textColor){
						text.setTextColor(getContext().getResources().getColor(R.color.deepblue));
					}else{
						text.setTextColor(getContext().getResources().getColor(textColor));
					}
				}
				// The tag holds the title string, which onClick casts back and hands to the
				// listener.
				text.setTag(info);
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						changeColors((TextView)v);
						if(onTitleItemClickListener != null){
							onTitleItemClickListener.itemClick((String)v.getTag());
						}
					}
				});
				textViewList.add(text);
				addView(text);
			}
		}
		
	}
	
	/**
	 * Uses the fixed deepblue and dianbo_title_checked resources, not textColor or
	 * textCheckedColor, so after the first click all titles show those defaults.
	 */
	private void changeColors(TextView textView){
		for(TextView text:textViewList){
			text.setTextColor(context.getResources().getColor(R.color.deepblue));
		}
		textView.setTextColor(context.getResources().getColor(R.color.dianbo_title_checked));
	}
	
	public void setOnTitleTextClickListener(OnTitleTextClickListener mOnTitleItemClickListener){
		onTitleItemClickListener = mOnTitleItemClickListener;
	}
	
	public interface OnTitleTextClickListener {
		 void itemClick(String title);
	}
	
}
