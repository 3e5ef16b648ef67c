/*
 * Contract for a list footer that shows loading state through text, progress visibility,
 * background and gravity.
 */
package com.galvovex.petroleummews.view;

/**
 * 显示底部加载
 *
 */
public interface IFooterView {
	public void setTextView(String text);
	public void setProgressVisibility(int visibility);
	public void setBackgroundResource(int pic);
	public void setGravity(int gravity);
}
