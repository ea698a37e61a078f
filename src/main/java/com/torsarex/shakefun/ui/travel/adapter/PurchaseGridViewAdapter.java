package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;

import com.torsarex.shakefun.ui.travel.bean.PurchaseInfo;

import java.util.List;

/**
 * Grid adapter for the 代购 items: the same cell as the scenic spots.
 */
public class PurchaseGridViewAdapter extends ScenicGridViewAdapter {

	public PurchaseGridViewAdapter(Context context, List<PurchaseInfo> list) {
		super(context, list);
	}
}
