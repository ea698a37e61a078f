/*
 * Activity with no members of its own; its behavior comes from BaseActivity.
 */
package com.torsarex.ylyq.activity;

public class NVChartActivity extends BaseActivity {
}
