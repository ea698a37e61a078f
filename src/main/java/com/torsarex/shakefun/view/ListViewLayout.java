package com.torsarex.shakefun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A list that does not scroll on its own: one row per adapter item, laid out as a LinearLayout,
 * for use inside a ScrollView.
 */
public class ListViewLayout extends LinearLayout {

	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
