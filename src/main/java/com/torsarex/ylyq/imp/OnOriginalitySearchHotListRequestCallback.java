/*
 * Hot search list for originality content: SearchOriginalityHotInfo items on success, or an error
 * code and message on failure.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.SearchOriginalityHotInfo;

import java.util.List;

public interface OnOriginalitySearchHotListRequestCallback {
    void onOriginalitySearchHotListRequestSuccess(List<SearchOriginalityHotInfo> data);
    void onOriginalitySearchHotListRequestFail(int errCode, String errMsg);
}
