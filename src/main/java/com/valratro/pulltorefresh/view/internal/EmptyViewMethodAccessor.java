/*
 * Lets an empty view be set either publicly or internally.
 */
package com.valratro.pulltorefresh.view.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {


	public void setEmptyView(View emptyView);


	public void setEmptyViewInternal(View emptyView);
}
