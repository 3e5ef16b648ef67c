/*
 * A ListView with pull-to-refresh and end-of-list detection. A header is inflated once, measured,
 * and hidden by a top padding of minus its height. Dragging down from the first row moves state
 * through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and changeHeaderViewByState
 * redraws the header for each state. A release that passes the threshold calls the refresh
 * listener, and the caller then calls onRefreshComplete to hide the header and save the time. The
 * view listens to its own scrolling, forwards each event to an outer listener, and calls the
 * bottom listener when the last row shows. Refresh times are stored in SharedPreferences keyed by
 * column id.
 */
package com.galvovex.petroleummews.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.util.YxyUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 描述：自定义listview控件
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "ListViewOfNews";
	/**
	 * Pull-to-refresh states held in state; while state is REFRESHING or LOADING, onTouchEvent
	 * ignores drags and releases.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;
	private final static int RATIO = 3; //下拉刷新的时候设置下拉距离比手指能拉动距离的比例

	private LayoutInflater inflater;

	private LinearLayout headView;

	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private NfProgressBar progressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次 
	private boolean isRecored;

	/**
	 * Natural header size from measureView; the height is both the hiding offset and the drag
	 * distance divided by RATIO that is needed to arm release.
	 */
	private int headContentWidth;
	private int headContentHeight;

	/**
	 * Finger y at which the current pull began; it is recorded once per gesture, and only while
	 * the list is at its top.
	 */
	private int startY;
	/**
	 * First visible position from onScroll; a pull only starts when it is 0.
	 */
	private int firstItemIndex;

	private int state;

	/**
	 * Set when a pull crosses into RELEASE_To_REFRESH, and cleared the next time the
	 * PULL_To_REFRESH header is drawn.
	 */
	private boolean isBack;

	private OnListViewRefreshListener refreshListener;
	private OnListViewGetBottomListener getBottomListener;

	private boolean isRefreshable;

	// listview监听接口
	private OnScrollListener mOuterOnScrollListener;

	/**
	 * Y of the last ACTION_DOWN seen in onInterceptTouchEvent.
	 */
	private float yLast;
	private GestureDetector mGestureDetector;

	// 栏目id
	private String currentColumnId = "";

	private SharedPreferences mReadMsg;
	private Context mContext;
	private Activity activity;

	@SuppressWarnings("unused")
	private int theColumnIndex;
	
	/**
	 * True when the last-updated text should be recomputed on the next touch; onRefreshComplete
	 * and onRefreshing set it, and the first touch clears it.
	 */
	private boolean isTitleDateInfo =  true;
	
	private boolean isLastRow = false;
	private boolean isLoaded = true;

	private ArrayList<Column> columns = new ArrayList<Column>();
	
	/**
	 * Guards onGetBottom so that one arrival at the bottom fires it once; it is cleared when the
	 * last row leaves the screen or when loadingStop is called.
	 */
	private boolean isLoading;
	
	/**
	 * True while the list scrolls or flings; onScrollStateChanged sets it and
	 * onInterceptTouchEvent reads it.
	 */
	private boolean isScrolling = false;

	public ListViewOfNews(Context context) {
		super(context);
		mContext = context;
		init(context);
	}
	
	public ListViewOfNews(Context context, AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		init(context);
	}

	/**
	 * 加载停止转动
	 */
	public void loadingStop(){
		isLoading = false;
	}
	
	private void init(Context context) {
		
		inflater = LayoutInflater.from(context);

		// Inflated without a parent, so the header has no layout params yet and measureView
		// supplies defaults.
		headView =  (LinearLayout)inflater.inflate(R.layout.listview_refresh_header, null);

		// Default store for refresh times; initColumnDateInfo may replace it.
		mReadMsg = context.getSharedPreferences("columnId", Context.MODE_PRIVATE);

		arrowImageView = (ImageView)headView.findViewById(R.id.head_arrowImageView);
		progressBar = (NfProgressBar)headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView)headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView)headView.findViewById(R.id.head_lastUpdatedTextView);

		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// A top padding of minus the header height pushes its content out of view while the row
		// stays in the list; for example, a 120 px header gets a padding of -120.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// 添加头部
		addHeaderView(headView, null, false);
		//加滚动监听
		super.setOnScrollListener(this);

		// Arrow flip animations, 250 ms down and 200 ms back; setFillAfter keeps the end angle.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// The list starts with the header hidden and refresh off; setonRefreshListener turns
		// refresh on.
		state = DONE;
		setRefreshable(false);

		// The detector answers, in onInterceptTouchEvent, whether a move is mostly vertical.
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public LinearLayout getHeaderView() {
		return headView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super is called first so the ListView's own intercept state stays current, but its
		// result is ignored.
		super.onInterceptTouchEvent(ev);
		// While the list is moving, the list takes every event, so a tap that stops a fling does
		// not reach a row.
		if(isScrolling){
			return true;
		}

		//用于存储按下时的纵坐标
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags that began in the top 200 raw pixels are left to the child views.
			if(yLast < 200){
				return false;
			}
			break;
		}
		// Otherwise the list intercepts once the detector sees a scroll that is at least as
		// vertical as it is horizontal.
		return mGestureDetector.onTouchEvent(ev);
	}


	public void onScroll(AbsListView arg0, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {

		if (mOuterOnScrollListener != null) {
			mOuterOnScrollListener.onScroll(arg0, firstVisiableItem,
					visibleItemCount, totalItemCount);
		}

		firstItemIndex = firstVisiableItem;

		// True when the last row is on screen; for example, first 5, visible 6 and total 11 gives
		// 11 > 10.
		if (firstVisiableItem + visibleItemCount > totalItemCount - 1) {
			// Requiring firstVisiableItem > 0 keeps a list that is scrolled to its top, including
			// one short enough to fit on screen, from triggering a bottom load.
			if(firstVisiableItem > 0){

				if (!isLoading) {
					onGetBottom();
					isLoading = true;
				}

			}
		} else {
			isLoading = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		if (mOuterOnScrollListener != null) {
			mOuterOnScrollListener.onScrollStateChanged(arg0, arg1);
		}

		if (isLastRow && arg1 == OnScrollListener.SCROLL_STATE_IDLE) {
			onGetBottom();
			isLastRow = false;
		}

		//判断目前滑动状态是否处于停止状态
		if(arg1 == OnScrollListener.SCROLL_STATE_IDLE){
			isScrolling = false;
		}else{
			isScrolling = true;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable()) {			
			// Only the first touch after creation or after a refresh recomputes the text, because
			// isTitleDateInfo is cleared right after.
			setRefreshDate();
			isTitleDateInfo = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// startY is recorded only when the list is at its top and no start has been
				// recorded yet for this gesture.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();

				}
				break;
			case MotionEvent.ACTION_UP:
				// A release during a refresh changes nothing. A short pull snaps back to DONE, and
				// a pull past the threshold starts the refresh and calls the listener.
				// PULL_To_REFRESH is tested first and becomes DONE, so at most one of the two
				// branches runs.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}           
					if (state == RELEASE_To_REFRESH) { //松开刷新
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();	
					}
				}

				// Clears the per-gesture flags so the next press records a new start.
				isRecored = false;
				isBack = false;

				break;
			case MotionEvent.ACTION_MOVE:
				//获取触摸事件的y坐标
				int tempY = (int) event.getY();

				// Covers a drag that began before the list reached its top: the start is taken
				// from the first move seen at the top.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}

				// Moves of 25 px or less from the start are ignored, so small jitters neither
				// start a pull nor take the gesture from the parent.
				if(Math.abs(tempY-startY) > 25){  //移动距离超过阈值才处理
					if (state != REFRESHING && isRecored && state != LOADING) {
						//松开刷新状态
						if (state == RELEASE_To_REFRESH) {

							// setSelection(0) keeps the list pinned to its top while the header is
							// pulled.
							setSelection(0);

							// Dragging back below the threshold returns to PULL_To_REFRESH, and
							// dragging up past the start returns to DONE.
							if ( ((tempY - startY) / RATIO < headContentHeight)
									&& (tempY - startY) > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();

							} else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();

							}

						}
						//下拉刷新状态
						if (state == PULL_To_REFRESH) {
							setSelection(0);

							// Example with a 120 px header: a 360 px drag gives 120 and arms
							// release, while a 300 px drag gives 100 and stays in PULL_To_REFRESH.
							if ((tempY - startY) / RATIO >= headContentHeight) {
								state = RELEASE_To_REFRESH;
								isBack = true;
								changeHeaderViewByState();

							} else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();

							}
						}

						//初始状态下开始下拉
						if (state == DONE) {
							if (tempY - startY > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}

						//更新头部的高度
						if (state == PULL_To_REFRESH) {
							// The header follows a third of the drag: with a 120 px header, a 90
							// px drag gives a padding of -120 + 30 = -90.
							int mRatio = (tempY - startY)/RATIO;
							headView.setPadding(0, (-1 * headContentHeight)+mRatio,0, 0);
						}

						if (state == RELEASE_To_REFRESH) {
							int mRatio = (tempY - startY)/RATIO;
							// Past the threshold the padding turns positive; for example, a 420 px
							// drag gives 140 - 120 = 20 px of space above the header.
							headView.setPadding(0, mRatio-headContentHeight, 0, 0);

						}

					}

					// Once the move passes 25 px, ancestors are asked not to intercept the rest of
					// the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				break;
			default:
				break;

			}
		}
		// super still handles every event, so normal list scrolling runs alongside the pull logic.
		return super.onTouchEvent(event);

	}

	/**
	 * 根据当前的状态来更新头部的显示
	 */
	@SuppressLint("NewApi")
	private void changeHeaderViewByState() {
		switch (state) {

		//----------松开刷新----------------------
		case RELEASE_To_REFRESH: 
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===0");

			arrowImageView.setVisibility(View.VISIBLE); //箭头显示为可见状态
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);       //进度条显示为不可见状态
			lastUpdatedTextView.setVisibility(View.VISIBLE); //最后更新文字显可见状 
			tipsTextview.setText(mContext.getString(R.string.pull_to_refresh_release_label)); //提示文字为释放刷新
			break;

			//--------------拉动刷新----------------------
		case PULL_To_REFRESH:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===1");
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			lastUpdatedTextView.setVisibility(View.VISIBLE); //最后更新文字为可见状态
			arrowImageView.setVisibility(View.VISIBLE); //箭头为可见状态

			// Both branches show the same text; the branch only clears isBack.
			if (isBack) {
				isBack = false;
				tipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));
			} else {
				tipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));
			}  
			break;
			//-------------正在刷新------------------------------	  
		case REFRESHING:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===2:");

			progressBar.setVisibility(View.VISIBLE);
			progressBar.requestLayout();
			progressBar.requestFocus();
			// Shows the whole header with a 6 dp gap above it until a DONE state hides it again.
			headView.setPadding(0, YxyUtils.dip2px(mContext, 6), 0, 0);

			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
			lastUpdatedTextView.setVisibility(View.VISIBLE);

			break;

		case DONE:
			Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===3");
			// Hides the header again by its measured height.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText(mContext.getString(R.string.pull_to_refresh_pull_label));			
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setonRefreshListener(OnListViewRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a refresh listener is what enables pulling; without one, onTouchEvent skips all
		// refresh handling.
		setRefreshable(true);
	}

	public void setOnGetBottomListener(OnListViewGetBottomListener getBottomListener) {
		this.getBottomListener = getBottomListener;
	}

	/**
	 * 下拉刷新完毕 
	 */
	public void onRefreshComplete() {
		state = DONE;
		// 保存本栏目的刷新时间
		Date date = new Date();		
		// commit writes synchronously, and the time is stored under whichever column
		// setDateByColumnId last set.
		mReadMsg.edit().putLong(currentColumnId, date.getTime()).commit();

		changeHeaderViewByState();
		isTitleDateInfo = true;
	}

	/**
	 * Shows the refreshing header without a pull, for a refresh started in code; the refresh
	 * listener is not called here.
	 */
	public void onRefreshing(){
		state = REFRESHING;
		changeHeaderViewByState();
		isTitleDateInfo = true;
	}
	
	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void onGetBottom() {
		if (getBottomListener != null) {
			getBottomListener.onGetBottom();
		}
	}

	// 用于计算header的大小
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Falls back to match-parent width and wrap-content height when the header has no
			// params, as happens after inflating without a parent.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 leaves the width unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed layout height is used exactly; otherwise the height is left unconstrained so the
		// header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		// 保存进入本栏目的时间
		Date date = new Date();		
		// Setting a new adapter counts as a refresh of the current column.
		mReadMsg.edit().putLong(currentColumnId, date.getTime()).commit();

		super.setAdapter(adapter);
	}

	/** 设置上次刷新时间
	 * @param mReadMsg
	 * @param mContext 
	 */	
	public void initColumnDateInfo(SharedPreferences mReadMsg, Context mContext) {		
		this.mReadMsg = mReadMsg;
		this.mContext = mContext;
		// The context must be an Activity, since it is cast here.
		activity = (Activity) mContext;
	}

	public void setDateByColumnId(int columnId){
		currentColumnId = String.valueOf(columnId);
		Log.i(TAG, "ListViewOfNews===currentColumnId===" + currentColumnId);	
	}

	/** 设置上次刷新时间
	 */	
	public void setRefreshDate(){
		
		if(isTitleDateInfo){
			Date lasttime = new Date();		
			Long lasttime2 = lasttime.getTime();
	
			// Gives 0 when the column has no saved time.
			Long columnLastTime = mReadMsg.getLong(currentColumnId, 0);
			
			// DateUtils.compressData receives the current time and the saved time, and its text is
			// shown with 更新 appended.
			String lasttime_compress = DateUtils.compressData(lasttime2, columnLastTime);
			lastUpdatedTextView.setText(lasttime_compress + "更新");
		}

	}

	public void setColumnIndex(int theColumnIndex){
		this.theColumnIndex = theColumnIndex;
	}

	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	public interface OnListViewRefreshListener {
		public void onRefresh();
	}

	public interface OnListViewGetBottomListener{
		public void onGetBottom();
	}

	public boolean isRefreshable() {
		return isRefreshable;
	}

	public void setRefreshable(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}

	public int getFirstItemIndex(){
		return firstItemIndex;
	}

	public OnScrollListener getOnScrollListener() {
		return mOuterOnScrollListener;
	}

	/**
	 * Overridden so an outside listener does not replace this view's own scroll handling; it is
	 * stored and called from onScroll and onScrollStateChanged.
	 */
	public void setOnScrollListener(OnScrollListener l) {
		mOuterOnScrollListener = l;
	}

	/** 
	 * 判断滑动是否以纵向为主
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Counts a scroll as vertical when |dy| >= |dx|, so a tie such as dx 10 and dy 10 goes
			// to the list.
			if(Math.abs(distanceY) >= Math.abs(distanceX)){
				return true;
			}
			return false;
		}
	}

}
