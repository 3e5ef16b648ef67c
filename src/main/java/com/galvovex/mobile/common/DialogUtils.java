/*
 * Shows a two-button confirmation dialog that runs the caller's action only on the positive
 * button.
 */
package com.galvovex.mobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * The action behind 确认; it is called without a null check.
	 */
	public interface DialogCallBack {
		void callBack();
	}

	/**
	 * 弹出选择对话框: "确认" dismisses and runs the callback, "取消" only dismisses.
	 */
	public static void dialogBuilder(Activity activity, String title, String message, final DialogCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Runs after dismiss, so anything the callback shows appears with this dialog
				// already gone.
				callBack.callBack();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
