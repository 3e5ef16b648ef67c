package com.galvovex.petroleummews.view.sevenheaven.iosswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that reports each change of state.
 */
public class ShSwitchView extends Switch {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	public ShSwitchView(Context context) {
		super(context);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The thumb slides when the switch is on screen; animated is kept for the callers.
	 */
	public void setOn(boolean on, boolean animated) {
		setChecked(on);
	}

	public void setOnSwitchStateChangeListener(final OnSwitchStateChangeListener listener) {
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onSwitchStateChange(isChecked);
			}
		});
	}
}
