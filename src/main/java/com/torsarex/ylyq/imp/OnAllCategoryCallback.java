package com.torsarex.ylyq.imp;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface OnAllCategoryCallback {
}
