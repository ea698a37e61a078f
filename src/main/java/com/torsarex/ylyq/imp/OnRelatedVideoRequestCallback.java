/*
 * Related video request result: RelatedVideoInfo items on success, or an error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.RelatedVideoInfo;

import java.util.List;

public interface OnRelatedVideoRequestCallback {
    void onRelatedVideoRequestSuccess(List<RelatedVideoInfo> data);
    void onRelatedVideoRequestFail(int errCode, String errMsg);
}
