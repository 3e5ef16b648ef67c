/*
 * Declares two setters that take a view to use as an empty view.
 */
package com.galvovex.petroleummews.util;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
