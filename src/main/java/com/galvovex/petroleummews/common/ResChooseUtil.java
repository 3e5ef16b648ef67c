package com.galvovex.petroleummews.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 功能：选择工具 描述：弹出选项列表并回调所选项
 */
public class ResChooseUtil {
	/**
	 * Shows a list dialog. The callback receives the zero-based index of the tapped entry in
	 * items.
	 */
	public static void resourceChoose(Activity act, String title,
			CharSequence[] items, final CallBack callback) {
		new AlertDialog.Builder(act).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.doSomeThing(which);
					}
				}).create().show();
	}

	public static interface CallBack {
		void doSomeThing(int which);
	}
}
