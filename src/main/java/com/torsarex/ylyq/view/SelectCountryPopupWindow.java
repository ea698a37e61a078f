/*
 * An empty PopupWindow subclass that adds no behaviour of its own.
 */
package com.torsarex.ylyq.view;

import android.widget.PopupWindow;

public class SelectCountryPopupWindow extends PopupWindow {
}
