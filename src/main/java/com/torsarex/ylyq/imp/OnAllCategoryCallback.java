package com.torsarex.ylyq.imp;

/**
 * Told when the news channel lists have been fetched and stored.
 */
public interface OnAllCategoryCallback {
    void onAllCategorySuccess();
}
