/*
 * A static helper that callers must only use after checking the device runs API 16 or later.
 */
package com.galvovex.petroleummews.imagecontrol;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 在下一动画帧执行任务（API 16）
 */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
