/*
 * Keeps the menu button as the last child and inserts every item before it, so indexes 0 to
 * childCount - 2 are always the items. setExpanded shows or hides all items together with the
 * mask. An item click runs the caller's listener first, then collapses the menu.
 */
package com.galvovex.petroleummews.view.arcbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A floating menu button. A tap opens its items above it and shows the mask view; tapping an
 * item, the button or the mask closes it again.
 */
public class ArcMenu extends LinearLayout {
	private ImageView mButton;
	private View mMaskView;
	private boolean mExpanded;

	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		mButton = new ImageView(context);
		mButton.setImageResource(android.R.drawable.ic_input_add);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!mExpanded);
			}
		});
		addView(mButton);
	}

	/** Removes every item; the menu button stays. */
	public void removeAllButton() {
		// Removes childCount - 1 views from index 0, which works only because the button is always
		// last.
		removeViews(0, getChildCount() - 1);
	}

	public void setMaskView(View maskView) {
		mMaskView = maskView;
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(false);
			}
		});
		// The mask starts in the menu's current state, so one set while the menu is open shows at
		// once.
		maskView.setVisibility(mExpanded ? VISIBLE : GONE);
	}

	public void addItem(View item, final OnClickListener listener) {
		item.setVisibility(mExpanded ? VISIBLE : GONE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				setExpanded(false);
			}
		});
		// Inserting at childCount - 1 puts the item just before the button, keeping the button
		// last.
		addView(item, getChildCount() - 1);
	}

	private void setExpanded(boolean expanded) {
		mExpanded = expanded;
		for (int i = 0; i < getChildCount() - 1; i++) {
			getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
		}
		if (mMaskView != null) {
			mMaskView.setVisibility(expanded ? VISIBLE : GONE);
		}
	}
}
