/*
 * Shows one inflated title item per ChannelInfo and marks the chosen one in the checked color.
 * addViews stores each channel in its TextView's tag and hooks up a click handler. A click
 * recolors the titles through changeColors and then hands the tagged channel to the listener, if
 * one is set. The listener is read on each click, so it can be set before or after the views are
 * added.
 */
package com.torsarex.shakefun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.shakefun.bean.ChannelInfo;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

public class DianboTitleLayout extends LinearLayout{

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Holds every title added so far, in order; a second addViews call appends to it rather than
	 * replacing it.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();
	
	private OnTitleItemClickListener onTitleItemClickListener;
	
	public DianboTitleLayout(Context context) {
		super(context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public DianboTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public DianboTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	public void addViews(List<ChannelInfo> list){
		if(list != null && list.size() > 0){
			for(int i=0;i<list.size();i++){
				ChannelInfo info = list.get(i);
				// Inflated without a parent, so layout_ attributes on the item's root are ignored
				// and addView applies default layout params.
				View view = mInflater.inflate(R.layout.item_dianbo_title,  null);
				TextView text = (TextView) view.findViewById(R.id.titleText);
				text.setText(info.name);
				// Only the first title starts in the checked color; the rest keep the color from
				// the item layout.
				if(i == 0){
					text.setTextColor(context.getResources().getColor(R.color.dianbo_title_checked));
				}
				text.setTag(info);
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						changeColors((TextView)v);
						if(onTitleItemClickListener != null){
							onTitleItemClickListener.itemClick((ChannelInfo)v.getTag());
						}
					}
				});
				textViewList.add(text);
				addView(view);
			}
		}
		
	}
	
	/**
	 * Resets every title to deepblue and then colors the clicked one, so the previous selection
	 * never needs to be tracked.
	 */
	private void changeColors(TextView textView){
		for(TextView text:textViewList){
			text.setTextColor(context.getResources().getColor(R.color.deepblue));
		}
		textView.setTextColor(context.getResources().getColor(R.color.dianbo_title_checked));
	}
	
	public void setOnTitleItemClickListener(OnTitleItemClickListener mOnTitleItemClickListener){
		onTitleItemClickListener = mOnTitleItemClickListener;
	}
	
	public interface OnTitleItemClickListener {
		 void itemClick(ChannelInfo channel);
	}
	
}
