/*
 * Sorts ZhiChuangInfo items by registration time, parsed from yyyy-MM-dd HH:mm:ss text, newest
 * first.
 */
package com.torsarex.shakefun.utils.zhichuang;

import com.torsarex.shakefun.bean.ZhiChuangInfo;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public class ZhiChuangInfoComparatorByTime implements Comparator<ZhiChuangInfo>{

	@Override
	public int compare(ZhiChuangInfo lhs, ZhiChuangInfo rhs) {
		// A fresh formatter on each call means no SimpleDateFormat instance is shared between
		// comparisons or threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int compare = 0;
		try {
			// newest first; a missing or unreadable time compares as equal
			compare = Long.compare(sdf.parse(rhs.getRegistTime()).getTime(), sdf.parse(lhs.getRegistTime()).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compare;
	}

}
