package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.view.View;

/**
 * Base of the simple shakefun screens: each finds its views in initView and sets its listeners in
 * initSetlistener. It sets no content itself, so subclasses may still request window features.
 */
public abstract class BasicActivity extends Activity implements View.OnClickListener {

	public abstract void initView();

	public abstract void initSetlistener();
}
