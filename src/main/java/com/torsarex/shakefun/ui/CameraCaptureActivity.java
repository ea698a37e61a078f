package com.torsarex.shakefun.ui;

/**
 * 拍摄 on SDK 18 and above: the wall's recorder, which records, takes a theme and a mark and uploads
 * as {@link IShootActivity} does.
 */
public class CameraCaptureActivity extends IShootActivity {
}
