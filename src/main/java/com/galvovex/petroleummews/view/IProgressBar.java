/*
 * Inflates a layout with a text line into this LinearLayout and lets callers set its text from a
 * string resource. setVisibility is overridden to show or hide only the text, so the layout itself
 * stays visible.
 */
package com.galvovex.petroleummews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.R;

/**
 * 显示底部正在加载
 *
 */
public class IProgressBar extends LinearLayout {
	protected TextView mTextView;
	
	public IProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	public IProgressBar(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.iprogress_bar, this);
		mTextView = (TextView) findViewById(R.id.iprogress_textview);
    }
	
	public void setText(int resourceId){
		mTextView.setText(resourceId);
	}
	
	@Override
	public void setVisibility(int visibility){
		mTextView.setVisibility(visibility);
	}
}
