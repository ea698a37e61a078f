/*
 * Stand-in for Sohu Changyan (com.sohu.cyan.android.sdk.exception.CyanException). Own code.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
}
