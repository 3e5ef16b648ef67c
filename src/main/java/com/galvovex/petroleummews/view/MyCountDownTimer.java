/*
 * Counts down on a text view as "请等待(n)" each tick, then re-enables the view and shows
 * onFinishText.
 */
package com.galvovex.petroleummews.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 定时器类
 */
public class MyCountDownTimer extends CountDownTimer {
	
	private TextView textView;
	private String onFinishText;
	
	public MyCountDownTimer(long millisInFuture, long countDownInterval,TextView textView,String onFinishText) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.onFinishText = onFinishText;
	}

	 
	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds, truncated: 4999 ms shows 4.
		textView.setText("请等待("+(millisUntilFinished / 1000)+")");
	}

	@Override
	public void onFinish() {
		textView.setEnabled(true);
		textView.setText(onFinishText);
	}

}
