/*
 * Builds the member center screen: it inflates the layout, finds the header views and the tab bar,
 * fills the bar with four tab labels, and swaps a child fragment into the side container for each
 * tab the user picks. The first tab's fragment is always put in place when the view is created. A
 * FragmentManager must be handed in through setFragmentManager before onCreateView runs, because
 * the initial swap and every tab callback use it. onCreate also expects an arguments bundle with a
 * parcelable under "myMoveView".
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.view.MemberCenterBarView;

import java.util.ArrayList;

public class MemberCenterFragment extends BaseFragment{
	//用户头像
	private ImageView userPhoto;
	//用户姓名
	private TextView userName;
	//更改密码
	private ImageView userNameChange;
	//用户币数
	private TextView userCurrency;
	//点击兑换区
	private RelativeLayout userConvertible;
	//导航自定义View
	private MemberCenterBarView mTabBarView = null;
	//导航数据
	private ArrayList<String> datas = new ArrayList<String>();
	/**
	 * lastBarIndex is the tab the bar should start on; initColumnTab resets it to 0 and clamps it
	 * into the label range to get thisBarIndex, which is passed to the bar.
	 */
	private int lastBarIndex = 0;
	private int thisBarIndex = 0;
	
	private Activity activity;
	private Context mContext;
	
	private ReaderApplication readApp = null;
	
	/**
	 * Set only through setFragmentManager; every child fragment swap begins its transaction on
	 * this manager, so it must be set before the view is created.
	 */
	private FragmentManager fm;
	
	private HomeSideShowView myMoveView;
	
	private View view;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		mContext = getActivity();
		activity = getActivity();
		
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		
		// getArguments() must be non-null and hold this key, or onCreate fails before any view
		// exists.
		myMoveView = getArguments().getParcelable("myMoveView");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState) {
		view = pInflater.inflate(R.layout.member_center_activity, pContainer, false);
		
		// initView must run first because initColumnTab calls the tab bar it looks up; showMyInfor
		// runs last so the first tab's content fills the container.
		initView();
		loadingData();
		
		showMyInfor();
		return view;
	}
	
	/**
	 * 初始化FragmentManger
	 * 
	 * @param manager
	 */
	public void setFragmentManager(FragmentManager manager){
		fm = manager;
	}
	
	/**
	 * 显示我的信息
	 */
	private void showMyInfor(){
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.member_center_side_container, new MyInforFragment());
		transaction.commit();
	}
	
	private void loadingData(){
		initColumnTab();
	}
	
	private void initColumnTab(){
		// Clearing first keeps the list at exactly four labels even when onCreateView runs again
		// on the same instance.
		datas.clear();
		datas.add(0, "我的消息");
		datas.add(1, "我的白宝库");
		datas.add(2, "我的报料");
		datas.add(3, "我的活动");
		
		lastBarIndex = 0;
		// Clamp example: with four labels and lastBarIndex 0, thisBarIndex is 0; a lastBarIndex of
		// 5 would give 3, the last tab.
		if (datas != null && datas.size() != 0) {
			if (lastBarIndex >= datas.size()) {
				thisBarIndex = datas.size() - 1;
			} else {
				thisBarIndex = lastBarIndex;
			}
		}

		mTabBarView.setTabBar(mContext, datas, thisBarIndex,new BaseActivity.ColumnCallBack() {
			@Override
			public void callBack(int position) {
				// The position is turned back into its label, and the label picks the fragment;
				// any label other than the first three falls through to MyActivityFragment. Each
				// pick builds a new fragment instance and replaces whatever is in the container.
				String tab = datas.get(position);
				FragmentTransaction transaction = fm.beginTransaction();
				if(tab.equals("我的消息")){
					transaction.replace(R.id.member_center_side_container, new MyInforFragment());
				}else if(tab.equals("我的白宝库")){
					transaction.replace(R.id.member_center_side_container, new MyHundredFragment());
				}else if(tab.equals("我的报料")){
					transaction.replace(R.id.member_center_side_container, new MyDiscloseFragment());
				}else{
					transaction.replace(R.id.member_center_side_container, new MyActivityFragment());
				}
				transaction.commit();	
			}
		});
	}
	
	/**
	 * All lookups run against the view inflated in onCreateView, so this is only valid after
	 * inflation.
	 */
	private void initView(){
		userPhoto  = (ImageView) view.findViewById(R.id.member_center_top_userphoto);
		userName = (TextView) view.findViewById(R.id.member_center_top_username);
		userNameChange = (ImageView) view.findViewById(R.id.member_center_top_change);
		userCurrency = (TextView) view.findViewById(R.id.member_center_top_currency);
		userConvertible = (RelativeLayout) view.findViewById(R.id.member_center_top_convertible);
		mTabBarView = (MemberCenterBarView) view.findViewById(R.id.member_center_bar);
	}
}
