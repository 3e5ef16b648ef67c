/*
 * Wraps a Dialog that builder creates without a title; setView sets its content and pins the
 * window to the bottom at full width and content height. builder must be called first, because
 * every other method uses mDialog. Each setter returns this, so the calls can be chained.
 */
package com.galvovex.petroleummews.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog at the bottom of the screen: new BottomDialog(c).builder().setView(v).
 */
public class BottomDialog {
	private Context mContext;
	private Dialog mDialog;

	public BottomDialog(Context context) {
		mContext = context;
	}

	public BottomDialog builder() {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return this;
	}

	public BottomDialog setView(View view) {
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public BottomDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
