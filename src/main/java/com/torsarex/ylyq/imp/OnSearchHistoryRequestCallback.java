/*
 * Search history request result: SearchOriginalityHistoryInfo items on success, or an error code
 * and message on failure.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.SearchOriginalityHistoryInfo;

import java.util.List;

public interface OnSearchHistoryRequestCallback {
    void onSearchHistoryRequestSuccess(List<SearchOriginalityHistoryInfo> data);
    void onSearchHistoryRequestFail(int errCode, String errMsg);
}
