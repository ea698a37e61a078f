/*
 * A LinearLayout that inflates a row holding a left icon, centre text and right icon from a layout
 * resource and adds it as a child. The three views are exposed through getters so callers set
 * their content.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

public class IconTextIconLayout extends LinearLayout {
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView centerText;

	/**
	 * Only read in initViews, where they still hold null because the constructors set nothing
	 * before calling it; content is set afterwards through the getters.
	 */
	private Drawable leftIconDri;
	private Drawable rightIconDri;
	private String centerStr;

	public IconTextIconLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public IconTextIconLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_icon_text_icon, null);
		leftIcon = (ImageView) view.findViewById(R.id.left_icon);
		leftIcon.setImageDrawable(leftIconDri);
		rightIcon = (ImageView) view.findViewById(R.id.right_icon);
		rightIcon.setImageDrawable(rightIconDri);
		centerText = (TextView) view.findViewById(R.id.center_text);
		centerText.setText(centerStr);
		addView(view);
	}

	public TextView getCenterText() {
		return centerText;
	}

	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public ImageView getRightIcon() {
		return rightIcon;
	}

}
