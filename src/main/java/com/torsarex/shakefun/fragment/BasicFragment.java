/*
 * Base for fragments that handle their own clicks: subclasses find their views in initView and
 * attach listeners in setListener.
 */
package com.torsarex.shakefun.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BasicFragment extends Fragment implements View.OnClickListener {

	abstract void initView(View v);

	abstract void setListener();
	

}
