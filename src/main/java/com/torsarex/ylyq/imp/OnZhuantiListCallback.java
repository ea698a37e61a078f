/*
 * Result of RequestZhuantiManager.getList: parsed ZhuantiInfos, or an error code, 1001 when
 * parsing fails.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.ZhuantiInfos;

public interface OnZhuantiListCallback {
    void onGetZhuantiSuccess(ZhuantiInfos zhuantiInfos);
    void onGetZhuantiError(int errCode, String errMessage);
}
