/*
 * Hosts a main panel that the user drags sideways to reveal a left panel (64% of the screen width)
 * or a right panel (84%) lying beneath it. Callers pass data through setData or setSideData and
 * then call initScreenSize, which builds the three panels and lays them out in the main position.
 * dispatchTouchEvent turns horizontal drags into move() calls that relayout the main panel by
 * hand, and on release snaps to LEFT, RIGHT or MAIN. The moveTo* methods either snap at once or
 * step by one fifth of a panel width every 10 ms through mHandler. Panel state lives in now_state
 * and move_state, which onLayout reads.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;

public class SideShowView extends HomeSideShowView implements Parcelable{
	
	/**
	 * Static, so every instance shares the context from the most recent constructor that stores
	 * one; CREATOR builds new views from it.
	 */
	private static Context mContext;

	/**
	 * REST between gestures; MOVING from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
	 */
	private int touch_state = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	
	private static final int MOVE_TO_LEFT = 1;
	private static final int MOVE_TO_RIGHT = 2;
	private static final int MOVE_TO_REST = 0;
	
	/**
	 * Left at MOVE_TO_REST except while a drag is shifting panels, so onLayout skips relayout
	 * during a drag and does not undo move().
	 */
	private int move_state = MOVE_TO_REST;
	
	/**
	 * Set by judge() to the side a drag from MAIN may open; move() reads them only when the main
	 * panel sits exactly at offset 0.
	 */
	private boolean isLeft;
	private boolean isRight;
	
	public static final int MAIN = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	
	private final float WIDTH_RATE = 0.64f;
	private final float RIGHT_WIDTH_RATE = 0.84f;
	/**
	 * Public statics assigned outside this file; judge() allows opening the left panel only when
	 * startPosition is 0 and the right panel only when it equals columnsize.
	 */
	public static int startPosition;
	public static int endPosition;
	public static int columnsize;
	
	/**
	 * One of MAIN, LEFT or RIGHT; changed only when a snap completes in moveToLeft, moveToRight or
	 * moveToMain.
	 */
	private int now_state = MAIN;
	
	private int screen_w;
	private int screen_h;
	
	private int start_x;
	private int start_y;
	
	private boolean isMoved;
	/**
	 * Release distance in pixels that commits a panel switch; initScreenSize replaces it with a
	 * third of the screen width.
	 */
	private int min_distance = 200;
	
	/**
	 * Running totals of left and right animation steps, reset by moveToMain and ACTION_DOWN and
	 * used by the MOVE_TO_REST message to place the main panel.
	 */
	private int move_x_v;
	private int rmove_x_v;
	
	/**
	 * True while mHandler is stepping an animation; dispatchTouchEvent then passes events through
	 * untouched so a drag cannot fight the animation.
	 */
	private boolean isAimationMoving = false;
	
	private MainView main_show_view;
	private LeftView left_show_view;
	private RightView right_show_view;
	
	// 所有跟频道相关的数据
	private ArrayList<HashMap<String, String>> itemsList = null;
	private ArrayList<HashMap<String, String>> rightItemsList = null;
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;
	
	private ReaderApplication readApp = null;
	
	private int thisAttID = 0;
	private int columnIndex;
	private String activityName;
	private FragmentManager fm;
	private Activity activity;
	
	private String TAG = "SideShowView";

	/**
	 * Stores no context, activity or manager; CREATOR uses this form.
	 */
	public SideShowView(Context context){
		super(context);
	}
	
	/**
	 * The context must be an Activity, because move() later starts and finishes it; fm is handed
	 * to MainView and LeftView.
	 */
	public SideShowView(Context context,FragmentManager fm) {
		super(context);
		this.mContext = context;
		this.activity=(Activity)mContext;
		this.fm = fm;
	}

	public SideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.activity=(Activity)mContext;
	}

	public SideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.activity=(Activity)mContext;
	}

	/**
	 * Must run before initScreenSize, because initView reads these lists, and listItems must hold
	 * at least one entry.
	 */
	public void setData(int attID,ArrayList<HashMap<String, String>> listItems,
			ArrayList<HashMap<String, String>> rightListItems,
			ReaderApplication app) {
		this.thisAttID = attID;
		// MainView opens on the first toolbar item, the row LeftView marks as current.
		this.activityName = listItems.get(0).get("activity");
		this.itemsList = listItems;
		this.rightItemsList = rightListItems;
		this.readApp = app;
	}
	
	/**
	 * Keeps listItems apart from itemsList, so LeftView receives both lists and MainView uses only
	 * itemsList; the column index is also passed to MainView.
	 */
	public void setSideData(int columnIndex,int attID,String activityName, ArrayList<HashMap<String, String>> listItems,
			ArrayList<HashMap<String, String>> rightListItems,
			ReaderApplication app){
		this.columnIndex=columnIndex;
		this.thisAttID = attID;
		this.activityName = activityName;
		this.itemsListr_serverbased = listItems;
		this.rightItemsList = rightListItems;
		this.readApp = app;
	}

	/**
	 * The panels are built once, on the first call; later calls reuse them.
	 */
	public void initView() {
		if (main_show_view == null) {
			main_show_view = new MainView(mContext, this, itemsList, readApp,fm,thisAttID,activityName,columnIndex);
			left_show_view = new LeftView(mContext, this, main_show_view,fm,readApp);
			left_show_view.setDatas(itemsList, itemsListr_serverbased);
			right_show_view = new RightView(mContext, "右", readApp);
			right_show_view.setData(rightItemsList);
		}
		// Main is added last so it draws over both side panels, which show only where it slides
		// away.
		addView(left_show_view.getView());
		addView(right_show_view.getView());
		addView(main_show_view.getView());

	}

	/**
	 * In MAIN state x is the new absolute left edge of the main panel; in LEFT or RIGHT it is a
	 * drag offset added to that panel's open position. The current left edge picks which side
	 * panel to show and hide.
	 */
	public void move(int x) {
		int left = main_show_view.getView().getLeft();
		
		left_show_view.setViewFouse(false);
		right_show_view.setViewFouse(false);
		
		if(now_state == MAIN){
		
			if (left > 0) {
				if (move_state != MOVE_TO_LEFT) {
					move_state = MOVE_TO_LEFT;
				}
				Log.i(TAG,"从主界面滑动了左界面");
				left_show_view.getView().postInvalidate();
				left_show_view.getView().setVisibility(View.VISIBLE);
				this.right_show_view.getView().setVisibility(View.GONE);
			} else if (left < 0) {
				if (move_state != MOVE_TO_RIGHT) {
					move_state = MOVE_TO_RIGHT;
				}
				Log.i(TAG,"从主界面滑动了右界面");
				
				this.right_show_view.getView().setVisibility(View.VISIBLE);
				

				left_show_view.getView().setVisibility(View.GONE);
			} else {
				Log.i(TAG,"界面出现问题了，left=="+left);
				
				// At offset 0 neither side is exposed, so the side chosen by judge() decides which
				// panel becomes visible.
				if(isLeft){
					left_show_view.getView().setVisibility(View.VISIBLE);
					this.right_show_view.getView().setVisibility(View.GONE);
				}
				if(isRight){
					right_show_view.getView().setVisibility(View.VISIBLE);
					left_show_view.getView().setVisibility(View.GONE);
				}
				move_state = MOVE_TO_REST;
			}

			// Keeps the full screen width, so the panel shifts sideways without resizing.
			this.main_show_view.getView().layout(x, 0, screen_w + x, screen_h);
		}else{
			
			int width = (int) (screen_w * WIDTH_RATE);
			
			if(now_state == RIGHT){
				Log.i(TAG,"从右界面滑动了主界面");
				// Converts the drag into an absolute edge: with screen_w 1000, the open position
				// is -840, and a 300 px drag to the right puts the edge at -540.
				x = (int) (screen_w * RIGHT_WIDTH_RATE) * -1 + x;
				//右边滑动到左边时候，点击CLEAR按钮跳转到新的页面，重新刷新FRAGMENT
				this.main_show_view.getView().layout(x, 0, screen_w + x, screen_h);
				// With the right panel's clear flag set, the activity is replaced by a fresh
				// SideShowActivity that opens the first column, rebuilding its fragments.
				if(RightView.isClear && !activity.isFinishing()){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("id", thisAttID);
					bundle.putString("thisAttID",thisAttID+"");
					bundle.putInt("columnindex", 0);
					bundle.putInt("currentTab",  0);
					bundle.putString("activity", activityName);
					intent.putExtras(bundle);
					intent.setClass(mContext, SideShowActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				
			}else{
				Log.i(TAG,"从左界面滑动了主界面");
				// With screen_w 1000, the left-open edge is 640, so a 200 px drag to the left
				// moves it to 440.
				x = width + x;
				this.main_show_view.getView().layout(x, 0, screen_w + x, screen_h);
			}
		}
	}
	
	/**
	 * Gates drags that start from MAIN: a rightward drag counts only on the first column and a
	 * leftward one only when startPosition equals columnsize; any other drag is ignored.
	 */
	public void judge(int x){
		
		Log.i(TAG,"startPosition==="+startPosition+",columnsize==="+columnsize);
		//判断是否可以滑动
		if(x>0 && startPosition==0){
			Log.i(TAG,"可以从主界面滑动了左界面");
			isLeft=true;
			isRight=false;
			this.move(x);
		}else if(x<0 && startPosition==columnsize){
			Log.i(TAG,"可以从主界面滑动了右界面");
			isRight=true;
			isLeft=false;
			this.move(x);
		}
	}

	/**
	 * Only places children at rest; in LEFT or RIGHT state the snap methods redo the open layout.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (move_state == MOVE_TO_REST) {
			
			if(now_state == MAIN){
				int width = (int) (screen_w * WIDTH_RATE);
				int right_width = (int)(screen_w * RIGHT_WIDTH_RATE);
				
				this.main_show_view.getView().layout(0, 0, screen_w,screen_h);
				
				this.left_show_view.getView().layout(0, 0, width,screen_h);
				this.right_show_view.getView().layout(screen_w - right_width, 0, screen_w, screen_h);
				
			}else if(now_state == LEFT){
				moveToLeft(false);
			}else{
				moveToRight(false);
			}
			
		} 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		this.main_show_view.getView().measure(widthMeasureSpec, heightMeasureSpec);
		// A zero spec is UNSPECIFIED, so the side panels measure freely, and their widths are then
		// forced to the screen ratios.
		this.left_show_view.getView().measure(0, heightMeasureSpec);
		this.right_show_view.getView().measure(0, heightMeasureSpec);
		
		this.left_show_view.setWidth((int) (screen_w * WIDTH_RATE));
		this.right_show_view.setWidth((int) (screen_w * RIGHT_WIDTH_RATE));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * Decides whether a gesture is a tap, a vertical scroll passed to the children, or a
	 * horizontal drag of the panels. Children still receive DOWN and MOVE, and this view takes
	 * over the layout once the finger travels far enough sideways.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(isAimationMoving){
			return super.dispatchTouchEvent(ev);
		}
		
		int action = ev.getAction();
		float last_x = ev.getX();
		float last_y = ev.getY();
		
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				super.dispatchTouchEvent(ev);
				start_y = (int) last_y;
				move_x_v = 0;
				rmove_x_v = 0;
				// A second DOWN during one gesture, such as an extra finger, keeps the original
				// start_x.
				if (touch_state == TOUCH_STATE_REST) {
					touch_state = TOUCH_STATE_MOVING;
					start_x = (int)last_x;
					isMoved = false;
					move_state = MOVE_TO_REST;
				}
				break;
			}
	
			case MotionEvent.ACTION_UP: {
				if(touch_state==TOUCH_STATE_MOVING){
					// No horizontal drag happened, so the UP goes to the children as a tap.
					if(!isMoved){
						
						super.dispatchTouchEvent(ev);
						
						touch_state = TOUCH_STATE_REST;
						return false;
					}
					// 超出最小的移动距离就切换界面
					if(Math.abs((int)last_x - start_x) > min_distance){
						if(now_state == MAIN){
							if (move_state == MOVE_TO_LEFT) {
								// 滚到左边
								moveToLeft(false);
							}
							if(move_state == MOVE_TO_RIGHT){
								moveToRight(false);
							}
						}else{
							// L 或者 R
							moveToMain(false);
						}
						
						
					}else{
						// A short drag springs back to the state it started from.
						if(now_state == MAIN){moveToMain(false);}
						if(now_state == LEFT){moveToLeft(false);}
						if(now_state == RIGHT){moveToRight(false);}
					}
	
					move_state = MOVE_TO_REST;
				}
				
				
				
				// 其他的一律重置
				
				super.onTouchEvent(ev);
				
				touch_state = TOUCH_STATE_REST;
				break;
			}
	
			case MotionEvent.ACTION_MOVE: {
				int x = (int)last_x, y = (int)last_y;
				
				super.dispatchTouchEvent(ev);
				
				// 如果是上下或者不动,不防止事件传递
				if(!isMoved){
					// Until the gesture counts as horizontal, a mainly vertical move is left to
					// the children.
					if(Math.abs(y-start_y) > Math.abs(x-start_x))
					{
						super.onTouchEvent(ev);
						return true;
					}
					// 20 px of sideways travel marks the gesture as a drag; it stays one until the
					// next DOWN.
					if(Math.abs(x - start_x) > 20){
						isMoved = true;
					}
				}
				
				if(isMoved){
					if (touch_state == TOUCH_STATE_MOVING && Math.abs(x - start_x) > 10) {
						
						Log.d("msg","left:"+main_show_view.getView().getLeft());
						Log.d("msg","x:"+x);
						
						isMoved = true;
						int move_x = x - start_x;
						// Dragging further outward from an open side panel is dropped, and isMoved
						// is cleared so the panel stays put.
						if(move_x > 0 && now_state == LEFT){
							isMoved = false;
							break;
						}
						if(move_x < 0 && now_state == RIGHT){
							isMoved = false;
							break;
						}
						
						// keep moving here
						now_state = getNowState();
						if(now_state == MAIN){
							
							Log.i(TAG,"在主界面滑动move_x==="+move_x);
							Log.i(TAG,"start_y==="+start_y+",last_y==="+y+"start_x==="+start_x+",last_x==="+x);
							
							// From MAIN a drag counts only when y is at or below 0, or at or
							// beyond SplashActivity.sideTopHeight.
							if((y <= 0 || y >= SplashActivity.sideTopHeight) && (Math.abs(x - start_x) >= 10 || Math.abs(y - start_y) <= 50)){
								judge(move_x);
							}
							
						}else{
							move(move_x);
						}
					}
					
					// During a drag the event is not passed on from here.
					return false;
				}
				
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				touch_state = TOUCH_STATE_REST;
				break;
			}
			default:
				break;
		}
		
		// In MAIN, DOWN and MOVE that reach here are claimed, and other actions are dispatched
		// normally; with a side panel open, every event reaching here is claimed.
		if(now_state == MAIN){
			if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
				return true;
			}
			
			return super.dispatchTouchEvent(ev);
		}else{
			return true;
		}
	}


	public boolean getIsMoved(){
		return isMoved;
	}

	/**
	 * isMove false snaps at once: with screen_w 1000, left spans 0–1000, and main and right start
	 * at 640.
	 */
	public void moveToLeft(boolean isMove){
		left_show_view.setViewFouse(true);
		right_show_view.setViewFouse(false);
		main_show_view.setViewFouse(false);
		if(isMove == false){
			int widthLeft = (int) (screen_w * WIDTH_RATE);
			
			this.left_show_view.getView().layout(0, 0, screen_w, screen_h);
			this.right_show_view.getView().layout(widthLeft, 0, widthLeft*2, screen_h);
			this.main_show_view.getView().layout(widthLeft, 0, widthLeft + screen_w,screen_h);
		
			now_state = LEFT;
		}else{
			// Re-posts itself every 10 ms, sending a 1/5-width step while more than one step
			// remains and then the finishing message 11, which snaps to LEFT.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int move_x = (int) (screen_w * WIDTH_RATE / 5);
					int rest_width = (int) (screen_w * WIDTH_RATE - main_show_view.getView().getLeft());

					Message message = new Message();
					if(rest_width > move_x){
						message.what = MOVE_TO_LEFT;
						mHandler.sendMessage(message);
						
						mHandler.postDelayed(this, 10);
					}else{
						
						message.what = 11;
						mHandler.sendMessage(message);
						
						mHandler.removeCallbacks(this);
					}
				}

			}, 0);
		}
	}
	
	/**
	 * With screen_w 1000, move is -840: main spans -840–160, right spans 160–1000, and left sits
	 * off-screen at -680.
	 */
	public void moveToRight(boolean isMove){
		left_show_view.setViewFouse(false);
		right_show_view.setViewFouse(true);
		main_show_view.setViewFouse(false);
		
		if(isMove == false){
			int move = (int)(screen_w * RIGHT_WIDTH_RATE) * -1;
			this.left_show_view.getView().layout(screen_w + move * 2, 0, screen_w + move, screen_h);
			this.right_show_view.getView().layout(screen_w + move, 0, screen_w, screen_h);
			this.main_show_view.getView().layout(move, 0, screen_w + move, screen_h);
			now_state = RIGHT;
		}else{
			
			// Same stepping as moveToLeft, but measured from the -840 edge and ending with message
			// 12.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int move_x = (int) (screen_w * RIGHT_WIDTH_RATE / 5);
					int rest_width = (int) (screen_w * RIGHT_WIDTH_RATE + main_show_view.getView().getLeft());
					
					
					Message message = new Message();
					if(rest_width > move_x){
						message.what = MOVE_TO_RIGHT;
						mHandler.sendMessage(message);
						
						mHandler.postDelayed(this, 10);
					}else{
						
						message.what = 12;
						mHandler.sendMessage(message);
						mHandler.removeCallbacks(this);
					}
				}

			}, 0);
		}
	}
	
	/**
	 * Restores both side panels to visible, since move() hides one of them during a drag.
	 */
	public void moveToMain(boolean isMove){
		
		right_show_view.setViewFouse(false);
		left_show_view.setViewFouse(false);
		
		if(isMove == false){
			right_show_view.getView().setVisibility(View.VISIBLE);
			left_show_view.getView().setVisibility(View.VISIBLE);
			int widthLeft = (int) (screen_w * WIDTH_RATE);
			int widthRight = (int) (screen_w * RIGHT_WIDTH_RATE);
			this.main_show_view.getView().layout(0, 0, screen_w, screen_h);
			this.left_show_view.getView().layout(0, 0, widthLeft, screen_h);
			this.right_show_view.getView().layout(screen_w - widthRight, 0, screen_w, screen_h);
			now_state = MAIN;
		}else{
			
			int BIGGER = 0;
			move_x_v = 0;
			rmove_x_v = 0;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int leftmoveto_x = (int) (screen_w * WIDTH_RATE / 5);
					int rightmoveto_x = (int) (screen_w * RIGHT_WIDTH_RATE / 5);
					
					// Steps continue while the main edge is more than one left step (WIDTH_RATE/5)
					// from 0, whichever side it is on.
					int rest_width = Math.abs(main_show_view.getView().getLeft()) - BIGGER;
					
					Message message = new Message();
					if(rest_width > leftmoveto_x){
						message.what = MOVE_TO_REST;
						move_x_v += leftmoveto_x;
						rmove_x_v += rightmoveto_x;
						
						mHandler.sendMessage(message);
						mHandler.postDelayed(this, 10);
					}else{
						message.what = 10;
						mHandler.sendMessage(message);
						mHandler.removeCallbacks(this);
					}
				}
			}, 0);
		}
	}
	

	/**
	 * Must follow setData or setSideData: it builds the panels and then places them in the main
	 * position. onMeasure and onLayout use the panels, so this has to run before the first layout
	 * pass.
	 */
	public void initScreenSize(int width, int height) {
		this.screen_w = width;
		this.screen_h = height;
		setKeepScreenOn(true);
		// A third of the width, for example 333 for a 1000 px screen.
		min_distance = (int)((double)screen_w / 3);
		initView();
		initContent();
		moveToMain(false);
	}
	
	public int getNowState(){
		return this.now_state;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Nothing is written, so a view restored through CREATOR carries none of this instance's data
	 * or position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	
	public static final Parcelable.Creator<SideShowView> CREATOR = new Creator<SideShowView>() {  
        @Override  
        public SideShowView createFromParcel(Parcel source) {  
        	return new SideShowView(mContext);
        }  
  
        @Override
		public SideShowView[] newArray(int size) {  
            return new SideShowView[size];  
        }  
    };

	
	public void initContent(){
	}
	
	/**
	 * Runs the steps posted by the moveTo* runnables. Messages 1, 2 and 0 shift the main panel one
	 * step left-open, right-open or back to main; 11, 12 and 10 clear the animation flag and snap
	 * to LEFT, RIGHT or MAIN.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			
			// 加了锁
			synchronized (SideShowView.this) {

				isAimationMoving = true;
				
				int move_x = (int) (screen_w * WIDTH_RATE / 5);
				int rmove_x = (int) (screen_w * RIGHT_WIDTH_RATE / 5);

				int move_to = main_show_view.getView().getLeft();

				if (msg.what == MOVE_TO_LEFT) {
					move(move_to + move_x);
				}
				
				if (msg.what == 11) {
					isAimationMoving = false;
					moveToLeft(false);
				}
				
				if (msg.what == MOVE_TO_RIGHT) {
					move(move_to - rmove_x);
				}
				if (msg.what == 12) {
					isAimationMoving = false;
					moveToRight(false);
				}
				// move() reads its argument as an offset from the open position, so the
				// accumulated totals pull the edge toward 0: from LEFT, 640 minus move_x_v; from
				// RIGHT, -840 plus rmove_x_v.
				if (msg.what == MOVE_TO_REST) {
					if (now_state == LEFT) {
						move(-1 * move_x_v);
					} else {
						move(rmove_x_v);
					}
				}
				if (msg.what == 10) {
					isAimationMoving = false;
					moveToMain(false);
				}

			}
			
		};
	};
}
