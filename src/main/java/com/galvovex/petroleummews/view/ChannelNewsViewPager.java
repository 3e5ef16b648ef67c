/*
 * A ViewPager that takes every touch while scrolling is enabled and treats a nearly still press
 * and release as a tap on one of four horizontal screen slots. The slot and the current page,
 * which another class sets through viewPagerIndex, are mapped through tables from setDate to a
 * 1-based column number. The activity for that column is then started. setDate and setOtherData
 * must be called before a tap can resolve to a column.
 */
package com.galvovex.petroleummews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.sideshow.SideColumnNewListActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelNewsViewPager extends ViewPager {

	private String TAG = "ChannelNewsViewPager";
	OnSingleTouchListener onSingleTouchListener;

	PointF downP = new PointF();
	PointF curP = new PointF();
	private Context mContext = null;
	public Activity activity = null;

	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";
	private String thisColumnId = "";// 当前栏目id
	private ArrayList<Column> columns = new ArrayList<Column>();// 可以滑动的栏目集合相当于当前屏目下的所有文章
	/**
	 * Slot edges are quarters of SplashActivity.width, read at construction. For a width of 1080
	 * they are 270, 540, 810 and 1080.
	 */
	private int firstWidth = 0, secondWidth = 0, thirdWidth = 0, fourthWidth = 0;
	public int viewPagerIndex = 0;
	private HomeSideShowView myMoveView;
	/**
	 * Has one map per page, from slot 1 to 4 to a 1-based column number.
	 */
	private ArrayList<HashMap<Integer, Integer>> subscripts = new ArrayList<HashMap<Integer, Integer>>(); // 存放圆圈点击出对应的下标与有几个栏目集合为责
	private HashMap<Integer, Integer> subscript = new HashMap<Integer, Integer>();// 放当点击某一位置时与实际是第几个栏目的关系
	private int cycletimes = 0;// view分页数量
	private boolean isCanScroll = true;

	public ChannelNewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		this.activity = (Activity) context;
		this.firstWidth = SplashActivity.width / 4;
		this.secondWidth = SplashActivity.width / 2;
		this.thirdWidth = SplashActivity.width / 4 * 3;
		this.fourthWidth = SplashActivity.width;
	}

	public ChannelNewsViewPager(Context context) {
		super(context);

		this.mContext = context;
		this.activity = (Activity) context;
		this.firstWidth = SplashActivity.width / 4;
		this.secondWidth = SplashActivity.width / 2;
		this.thirdWidth = SplashActivity.width / 4 * 3;
		this.fourthWidth = SplashActivity.width;
	}

	/**
	 * cycletimes is the number of columns divided by 4, rounded up. For 10 columns it is 3, and
	 * the tables become {1..4}, {5..8} and {9..12}. Slots past the end produce numbers that
	 * onSingleTouch's range check ignores. With an empty list the table for the first page is
	 * still added.
	 */
	public void setDate(ArrayList<Column> columns) {
		this.columns = columns;
		/* 为了实现循环对数据分组 */
		if (columns.size() % 4 != 0) {
			cycletimes = (columns.size() / 4) + 1;
		} else {
			cycletimes = columns.size() / 4;
		}

		/* 初始化第一个要循环对应的下标 与实际第几个 */
		for (int i = 1; i < 5; i++) {
			subscript.put(i, i);
		}
		subscripts.add(0, subscript);

		/* 其余几个循环对应关系 的下标 与实际第几个 */
		for (int i = 1; i < cycletimes; i++) {
			HashMap<Integer, Integer> subscriptHash = new HashMap<Integer, Integer>();
			for (int j = 1; j < 5; j++) {
				int temp = this.subscripts.get(i - 1).get(j);
				subscriptHash.put(j, temp + 4);
			}
			subscripts.add(i, subscriptHash);

		}
	}

	public void setOtherData(int thisParentId, HomeSideShowView myMoveView) {
		this.thisParentColumnId = thisParentId;
		this.myMoveView = myMoveView;
	}

	/**
	 * Returning true intercepts the whole gesture, including the down event, so child views get no
	 * touches while scrolling is enabled. When scrolling is off the children receive them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isCanScroll) {
			return false;
		} else {
			return true;
		}
	}

	private boolean isVerticalMove(float fromx, float tox, float fromy,
	      float toy) {

		// A move counts as horizontal when twice the x distance is greater than the y distance.
		// For example, dx 20 and dy 30 give 40 > 30, which is horizontal.
		if (Math.abs(fromx - tox) * 2 > Math.abs(fromy - toy))
			return false;
		return true;

	}

	private int position;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		curP.x = event.getX();
		curP.y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downP.x = event.getX();
			downP.y = event.getY();
			// The parent is blocked from stealing the gesture until a move shows which direction
			// it takes.
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A vertical drag hands the gesture back to the parent so it can scroll. A horizontal
			// drag stays with this pager, unless swiping is disabled.
			if (isVerticalMove(downP.x, curP.x, downP.y, curP.y)) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				if (!isCanScroll) {
					return false;
				}
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		// 判断手指离开屏幕事件
		if (event.getAction() == MotionEvent.ACTION_UP) {

			Log.i(TAG, "downP.x===" + downP.x + ",downP.y===" + downP.y);
			// The slot is chosen from the down point's x. For example, with width 1080 and x 600,
			// slot 3 on page 1 gives column 7. An x past the width leaves position as it was from
			// the previous tap. Returning false keeps the up event from reaching ViewPager.
			if (isClick(downP.x, curP.x, downP.y, curP.y)) {
				// 如果是单击
				Log.i(TAG, "单击了头条");
				 if (0 <= downP.x && downP.x < firstWidth) {
					position = (int) this.subscripts.get(viewPagerIndex).get(1);
				 } else if (downP.x >= firstWidth && downP.x < secondWidth) {
					position = (int) this.subscripts.get(viewPagerIndex).get(2);
				 } else if (downP.x >= secondWidth && downP.x < thirdWidth) {
					position = (int) this.subscripts.get(viewPagerIndex).get(3);
				 } else if (downP.x >= thirdWidth && downP.x <= fourthWidth) {
					position = (int) this.subscripts.get(viewPagerIndex).get(4);
				 }
				Log.i(TAG, "position===" + position);
				onSingleTouch(position);
				if (onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
				return false;
			}

		}

		return super.onTouchEvent(event);
	}

	// 判断是否为点击事件
	private boolean isClick(float x1, float x2, float y1, float y2) {

		// A gesture is a tap when the straight-line distance from the down point to the up point
		// is under 10 pixels.
		double distance = Math.sqrt(((x1 - x2) * (x1 - x2))
		      + ((y1 - y2) * (y1 - y2)));
		if (distance < 10) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 响应事件
	 */
	public void onSingleTouch(int nIndex) {
		Column currentColumn = null;
		// nIndex is 1-based, so 1 maps to the first column. Values outside the list do nothing.
		if (nIndex - 1 >= 0 && nIndex - 1 < columns.size()) {
			currentColumn = columns.get(nIndex - 1);
			if (currentColumn != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i("AAAA", "AAA-ColumnOnSingleTouch:"+ currentColumn.getLinkUrl());
				if (currentColumn.getColumnStyle() == 206) {
					bundle.putString("shareUrl", currentColumn.getColumnValue());
					bundle.putString("URL", currentColumn.getLinkUrl());
					bundle.putString("thisAttID",
							String.valueOf(currentColumn.columnID));
					bundle.putSerializable("column", currentColumn);
					intent.putExtras(bundle);
					intent.setClass(activity
							.getBaseContext(), SideOutWebViewActivity.class);
				} else {
					bundle.putSerializable("columnId", currentColumn.getColumnID());
					bundle.putString("columnName", currentColumn.getColumnName());
					bundle.putInt("thisParentColumnId", thisParentColumnId);
					bundle.putSerializable("currentColumn", currentColumn);
					bundle.putString("notAgainShowTitleBar", "true");
					bundle.putParcelable("myMoveView", myMoveView);
					intent.putExtras(bundle);
					intent.setClass(activity
							.getBaseContext(), SideColumnNewListActivity.class);
				}
				activity.startActivity(intent);
			}
		}

	}

	// 定义接口
	public interface OnSingleTouchListener {
		/**
		 * Called after the column's activity has been started for a tap.
		 */
		public void onSingleTouch();
	}

	// 单击事件注册方法
	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.onSingleTouchListener = listener;
	}

	/* 设置是否能滑动 */
	public void setScanScroll(boolean isCanScroll) {
		// When false, touches are not intercepted and horizontal drags return false instead of
		// paging.
		this.isCanScroll = isCanScroll;
	}
}
