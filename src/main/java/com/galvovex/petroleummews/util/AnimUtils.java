/*
 * Slides a view out of sight when the user drags upward on another view, and back when they drag
 * downward. All state is static, so every registered view shares one shown or hidden flag. isAnim,
 * set by the animator listener, makes touches be ignored while a slide runs. The touch listener
 * always returns false, so the touched view keeps handling its own events.
 */
package com.galvovex.petroleummews.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class AnimUtils {

	/**
	 * Whether the moving view is in place; starts true, so the first qualifying drag hides it.
	 */
	private static boolean isShow = true;
	private static boolean isUp;
	private static boolean isAnim;
	private static View lastView;

	@SuppressLint("NewApi")
	public static void setObjectAnimator(View cv, final View moveView) {
		isUp = true;
		cv.setOnTouchListener(new View.OnTouchListener() {
			float newY;
			float startY;
			float dY;

			public boolean onTouch(View v, MotionEvent event) {

				// Touches during a slide are ignored but not consumed.
				if (isAnim) {
					return false;
				}

				System.out.println("" + event.getAction());

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isUp = false;
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					isUp = true;
					return false;
				case MotionEvent.ACTION_MOVE:
					// When no DOWN was seen for this drag, the first MOVE sets the starting point
					// instead of measuring from a stale one.
					if (isUp) {
						startY = event.getY();
						isUp = false;
					}
					newY = event.getY();
					dY = newY - startY;
					// startY moves on with every event, so the 5 pixel threshold applies per event
					// rather than per gesture. Example: a move from 100 to 94 gives -6 and hides
					// the view, while a slow drag moving 3 pixels per event never triggers.
					if (dY < -5 && isShow) {
						hideBackBtn(moveView);
					}
					if (dY > 5 && !isShow) {
						showBackBtn(moveView);
					}
					startY = newY;

					break;
				}

				return false;
			}
		});
	}

	public static void resetView(View moveView) {
		if (!isShow) {
			showBackBtn(moveView);
		}
	}

	@SuppressLint("NewApi")
	public static void showBackBtn(View moveView) {
		isShow = true;

		// Slides from 200 pixels below its place back to 0 over 500 ms; hideBackBtn runs the
		// reverse.
		float translationY[] = new float[] { 200, 0 };
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveView,"translationY", translationY);

		objectAnimator.addListener(new MyAnimatorListener());
		objectAnimator.setDuration(500).start();
		System.out.println("showBackBtn");
		isUp = true;
	}

	@SuppressLint("NewApi")
	public static void hideBackBtn(View moveView) {
		isShow = false;
		float translationY[] = new float[] { 0, 200 };
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveView, "translationY", translationY);

		objectAnimator.addListener(new MyAnimatorListener());
		objectAnimator.setDuration(500).start();
		System.out.println("hideBackBtn");
		isUp = true;
	}

	@SuppressLint("NewApi")
	private static class MyAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {
			isAnim = true;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			isAnim = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

	};

}
