/*
 * Dialog with the given theme showing the live_alert_dialog layout; its buttons are set up by
 * callers.
 */
package com.galvovex.petroleummews.live;

import android.app.Dialog;
import android.content.Context;

import com.galvovex.petroleummews.R;

/**
 * 直播条目的操作框：复制、评论（按钮由 LiveListFragment 设置）
 */
public class LiveAlertDialog extends Dialog {

	public LiveAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.live_alert_dialog);
	}
}
