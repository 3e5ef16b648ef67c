package com.galvovex.petroleummews.firstissue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.galvovex.petroleummews.ReaderApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home's sliding container: HomeMainView in front, HomeLeftView and HomeRightView behind it.
 * The main pane slides right to show the left pane, and left to show the right pane. Every home
 * fragment gets this view as the Parcelable "myMoveView". The standard model's SideShowView
 * extends it, so the same fragments take either.
 */
public class HomeSideShowView extends ViewGroup implements Parcelable {

	private static Context mContext;

	// getNowState: 0 主界面, 1 左侧栏, 2 右侧栏
	private static final int MAIN = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	private final float WIDTH_RATE = 0.64f;
	private final float RIGHT_WIDTH_RATE = 0.84f;

	private int now_state = MAIN;

	private int start_x;
	private int start_y;
	private boolean scroll_left;
	private boolean scroll_right;

	private HomeMainView main_show_view;
	private HomeLeftView left_show_view;
	private HomeRightView right_show_view;

	private ArrayList<HashMap<String, String>> itemsList = null;
	private ArrayList<HashMap<String, String>> rightItemsList = null;
	private ReaderApplication readApp = null;
	private FragmentManager fm;
	private int currentCounter;
	private String columnId;

	public HomeSideShowView(Context context) {
		super(context);
	}

	public HomeSideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeSideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The context must be the home activity: the panes cast it to Activity.
	 */
	public HomeSideShowView(Context context, FragmentManager fm) {
		super(context);
		mContext = context;
		this.fm = fm;
	}

	public void setData(ArrayList<HashMap<String, String>> listItems,
			ArrayList<HashMap<String, String>> rightListItems,
			ReaderApplication app, int currentCounter, String columnId) {
		this.itemsList = listItems;
		this.rightItemsList = rightListItems;
		this.readApp = app;
		this.currentCounter = currentCounter;
		this.columnId = columnId;
	}

	/**
	 * Builds the three panes. Main is added last so that it draws above both side panes.
	 */
	public void initView() {
		main_show_view = new HomeMainView(mContext, this, itemsList, readApp, fm, currentCounter, columnId);
		left_show_view = new HomeLeftView(mContext, this, main_show_view, fm, readApp);
		left_show_view.setDatas(itemsList, null);
		right_show_view = new HomeRightView(mContext, "右", readApp);
		right_show_view.setData(rightItemsList);
		main_show_view.initView();
		addView(left_show_view.getView());
		addView(right_show_view.getView());
		addView(main_show_view.getView());
		setFocus();
	}

	/**
	 * Only the pane in view takes taps.
	 */
	private void setFocus() {
		left_show_view.setViewFouse(now_state == LEFT);
		main_show_view.setViewFouse(now_state == MAIN);
	}

	/**
	 * In the left state the main pane is moved right by the left pane's width, and it covers the
	 * right pane, which moves with it. In the right state it is moved left by the right pane's
	 * width, and the left pane moves with it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left_width = (int) (width * WIDTH_RATE);
		int right_width = (int) (width * RIGHT_WIDTH_RATE);
		int x = now_state == LEFT ? left_width : now_state == RIGHT ? -right_width : 0;
		layoutPane(left_show_view.getView(), Math.min(x, 0), Math.min(x, 0) + left_width, b - t);
		layoutPane(right_show_view.getView(), Math.max(x, 0) + width - right_width, Math.max(x, 0) + width, b - t);
		layoutPane(main_show_view.getView(), x, x + width, b - t);
	}

	private void layoutPane(View pane, int left, int right, int height) {
		pane.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		pane.layout(left, 0, right, height);
	}

	public int getNowState() {
		return now_state;
	}

	public void setNowState(int state) {
		now_state = state;
	}

	public void moveToLeft(boolean isMove) {
		slide(LEFT, isMove);
	}

	public void moveToRight(boolean isMove) {
		slide(RIGHT, isMove);
	}

	public void moveToMain(boolean isMove) {
		slide(MAIN, isMove);
	}

	/**
	 * A sideways drag longer than a third of the width slides the panes, as SideShowView's does:
	 * on the main pane a drag right shows the left pane and a drag left the right pane, and on a
	 * side pane a drag back shows the main pane. A drag that the touched view, such as the column
	 * pager short of its first or last page, can still scroll is left to it. The panes get every
	 * event. SideShowView keeps its own panes and its own drag.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (main_show_view == null) {
			return super.dispatchTouchEvent(ev);
		}
		int x = (int) ev.getX(), y = (int) ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			start_x = x;
			start_y = y;
			scroll_left = canScroll(main_show_view.getView(), -1, x, y);
			scroll_right = canScroll(main_show_view.getView(), 1, x, y);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		int move_x = x - start_x;
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(move_x) > getWidth() / 3
				&& Math.abs(move_x) > Math.abs(y - start_y)) {
			if (now_state == MAIN && move_x > 0 && !scroll_left) {
				moveToLeft(true);
			} else if (now_state == MAIN && move_x < 0 && !scroll_right) {
				moveToRight(true);
			} else if (now_state == LEFT && move_x < 0 || now_state == RIGHT && move_x > 0) {
				moveToMain(true);
			}
		}
		return handled;
	}

	/**
	 * Whether v, or a view of it under (x, y) in v's own place, can scroll sideways in direction.
	 */
	private static boolean canScroll(View v, int direction, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + group.getScrollX() - child.getLeft();
				int cy = y + group.getScrollY() - child.getTop();
				if (child.getVisibility() == VISIBLE && cx >= 0 && cx < child.getWidth() && cy >= 0
						&& cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
					return true;
				}
			}
		}
		return v.canScrollHorizontally(direction);
	}

	/**
	 * With isMove the main pane glides from where it was to its new place.
	 */
	private void slide(int state, boolean isMove) {
		View main = main_show_view.getView();
		int from = main.getLeft();
		now_state = state;
		setFocus();
		onLayout(false, getLeft(), getTop(), getRight(), getBottom());
		if (isMove && from != main.getLeft()) {
			TranslateAnimation animation = new TranslateAnimation(from - main.getLeft(), 0, 0, 0);
			animation.setDuration(200);
			main.startAnimation(animation);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<HomeSideShowView> CREATOR = new Creator<HomeSideShowView>() {
		@Override
		public HomeSideShowView createFromParcel(Parcel source) {
			return new HomeSideShowView(mContext != null ? mContext : ReaderApplication.getInstace());
		}

		@Override
		public HomeSideShowView[] newArray(int size) {
			return new HomeSideShowView[size];
		}
	};
}
