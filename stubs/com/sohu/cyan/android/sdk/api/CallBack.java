/*
 * Stand-in for Sohu Changyan (com.sohu.cyan.android.sdk.api.CallBack): the answer to a sign-in.
 * Own code.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
    void success();

    void error(CyanException e);
}
