/*
 * Draws the 27 entries of b evenly down the view's height and highlights the touched one. A
 * touch's y position is mapped to an index; each change of index is reported to the listener and
 * shown in the optional dialog TextView. Lifting the finger clears the highlight and hides that
 * TextView.
 */
package com.galvovex.petroleummews.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引条：按住某个字母时在对话框中显示它并通知监听器
 */
public class SideBar extends View {

	/**
	 * Twenty-six letters plus "#", the same last group that PinyinComparator uses. This array is
	 * public and static, so changing it changes every bar.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no entry is touched; it is reset on ACTION_UP.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a height of 540 gives 20 px per slot, text of 16 px, and each baseline
		// at the bottom of its slot.
		int singleHeight = getHeight() / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#B52822") : Color.parseColor("#666666"));
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.8f);
			float xPos = getWidth() / 2 - paint.measureText(b[i]) / 2;
			canvas.drawText(b[i], xPos, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Scales the y fraction to an index; for example, y 270 of a height of 540 gives 13, which
		// is "N".
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		// Redraws on every event so the highlight follows the finger. Returning true keeps the
		// whole gesture for this view.
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
