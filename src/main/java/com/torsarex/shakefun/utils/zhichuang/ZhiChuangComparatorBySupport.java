/*
 * Sorts ZhiChuangInfo items by support count, highest first.
 */
package com.torsarex.shakefun.utils.zhichuang;

import com.torsarex.shakefun.bean.ZhiChuangInfo;

import java.util.Comparator;

public class ZhiChuangComparatorBySupport implements Comparator<ZhiChuangInfo>{

	@Override
	public int compare(ZhiChuangInfo lhs, ZhiChuangInfo rhs) {
		int compare = 0;
		try {
			// rhs minus lhs puts larger counts first: lhs 12 and rhs 5 give -7. A null or
			// non-numeric count makes the pair compare as equal.
			compare = Integer.parseInt(rhs.getSupportCount()) - Integer.parseInt(lhs.getSupportCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compare;
	}

}
