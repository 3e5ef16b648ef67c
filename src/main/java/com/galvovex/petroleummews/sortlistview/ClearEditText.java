/*
 * An EditText that empties itself when a touch ends on its right-hand compound drawable.
 */
package com.galvovex.petroleummews.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：点右侧的图标清空内容
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right drawable. The hit area is any x beyond the
		// width minus the total right padding, which includes that drawable.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still goes to super, so normal cursor and focus handling continue after
		// clearing.
		return super.onTouchEvent(event);
	}
}
