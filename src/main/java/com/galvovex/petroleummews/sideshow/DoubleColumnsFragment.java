/*
 * Fragment that shows a set of child column lists as pages, switched by a two-button radio bar.
 * onCreate reads this column's and its parent's IDs and names from the arguments and looks up
 * columnType. This must happen before onCreateView, because initView reads columnType to pick the
 * button icons. ColumnsAsyncTask then refreshes the column document in the background. On the main
 * thread it picks the server or local column list, labels the buttons with the first two names,
 * and builds one SideNewsCurrentColumnFragment per column for the ViewPager. Swiping is disabled,
 * so pages change only through the radio buttons. That keeps checkedRadioBtnId and currentItem in
 * step with the visible page.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.util.YxyUtils;

import java.util.ArrayList;
import java.util.List;

public class DoubleColumnsFragment extends BaseFragment {

	private Context context;
	private Activity activity;

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton leftBtn;
	private RadioButton rightBtn;
	private int currentItem;
	private int checkedRadioBtnId;

	/**
	 * These start unequal, but doInBackground overwrites both before onPostExecute compares them.
	 */
	private long oldVersion = 0;
	private long newVersion = -1;
	private List<Fragment> fragmentList;
	private ReaderApplication readApp;
	private int siteID;
	private int theParentColumnId;
	private String theParentColumnName;
	private int thisColumnID;
	String columnType;
	ArrayList<Column> columns;
	private HomeSideShowView myMoveView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		this.activity = getActivity();

		this.readApp = (ReaderApplication) activity.getApplication();
		this.readApp.addActivity(activity);
		siteID = ReaderApplication.siteid;

		// The left tab is the initial choice, matching currentItem's default of 0.
		checkedRadioBtnId = R.id.radiobtn_left;
		HomeSideShowActivity.isMainView = false;

		getColumnInfo();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doublecolumns, container, false);
		initView(view);
		
		new ColumnsAsyncTask().execute();
		return view;
	}

	private void initView(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.doublecolumns_vp);
		viewPager.setCurrentItem(currentItem);
		radioGroup = (RadioGroup) view.findViewById(R.id.doublecolumns_rg);
		radioGroup.setBackgroundColor(Color.WHITE);
		// The stored choice is restored before the listener is attached, so this check does not
		// fire onCheckedChanged.
		radioGroup.check(checkedRadioBtnId);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Besides switching the page, it records the choice in fields that outlive the
				// view, so initView can restore it when the view is recreated.
				switch (checkedId) { // 根据id判断选择的是哪个单选框
				case R.id.radiobtn_left:
					checkedRadioBtnId = R.id.radiobtn_left;
					viewPager.setCurrentItem(0);
					currentItem = 0;// 页卡号
					break;
				case R.id.radiobtn_right:
					checkedRadioBtnId = R.id.radiobtn_right;
					viewPager.setCurrentItem(1);
					currentItem = 1;// 页卡号
					break;
				}
			}
		});
		
		leftBtn = (RadioButton) view.findViewById(R.id.radiobtn_left);
		rightBtn = (RadioButton) view.findViewById(R.id.radiobtn_right);
		// dimRight is dimLeft plus dip2px(25), so the icon's width (dimRight minus dimLeft) equals
		// its height dimBottom: a square shifted right by dip2px(30).
		final int dimLeft = YxyUtils.dip2px(context, 30);
		final int dimRight = YxyUtils.dip2px(context, 25)+dimLeft;
		final int dimBottom = YxyUtils.dip2px(context, 25);
		
		Drawable left = null;
		Drawable right = null;
		Resources res = getResources();
		// Only these two column types get icons; for any other type, left and right stay null and
		// the buttons are left without drawables.
		if(columnType.equals("AudioVisualPage")){
			left = res.getDrawable(R.drawable.video_btn_selector);
			right = res.getDrawable(R.drawable.radio_btn_selector);
		} else if(columnType.equals("InteractPage")) {
			left = res.getDrawable(R.drawable.interact_btn_selector);
			right = res.getDrawable(R.drawable.question_btn_selector);
		}
		if(left != null && right != null) {
			left.setBounds(dimLeft, 0, dimRight, dimBottom);
			right.setBounds(dimLeft, 0, dimRight, dimBottom);
			leftBtn.setCompoundDrawables(left, null, null, null);
			rightBtn.setCompoundDrawables(right, null, null, null);
		}
		
		// 禁止手势滑动切换页卡
		viewPager.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch stops the ViewPager from swiping between pages.
				return true;
			}
		});
	}

	private void getColumnInfo() {
		Bundle bundle = getArguments();
		// Missing argument keys fall back to 0 for IDs and to an empty name.
		theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle
				.getInt("theParentColumnID") : 0;
		thisColumnID = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
		theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle
				.getString("theParentColumnName") : "";
				
		// The type is looked up under the "ColumnType" key, using this column's ID as a string, in
		// readApp.map_map_Id_Url.
		columnType = PListTypeXmlParser.GetValueById(thisColumnID + "", "ColumnType", context, readApp.map_map_Id_Url);
		System.out.println(theParentColumnId+"~~~"+thisColumnID+"~~~"+theParentColumnName+"~~~"+columnType);
	}
	
	/**
	 * Each page gets this fragment's column as its parent, the child column's ID, name and object,
	 * the shared myMoveView, and this fragment's columnType as parentColumnType.
	 */
	private Fragment getFragment(String columnType, int columnId, Column column){
		Fragment doublecolumnssidesFragment = new SideNewsCurrentColumnFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("theParentColumnID", thisColumnID);
		bundle.putInt("thisAttID", columnId);
		bundle.putString("theParentColumnName", column.getColumnName());
		bundle.putParcelable("myMoveView", myMoveView);
		// 传递父栏目类型
		bundle.putString("parentColumnType", columnType);
		bundle.putSerializable("column", column);
		doublecolumnssidesFragment.setArguments(bundle);
		return doublecolumnssidesFragment;
	}
	
	private class ColumnsAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread: it reads the stored version, regenerates the column
			// document from columnServer with it, then reads the server's version.
			oldVersion = ReaderHelper.getColumnVersionByType(context, siteID, thisColumnID);
			ReaderHelper.columnsDocGenerate(context, readApp.columnServer, siteID, thisColumnID, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(context, siteID, thisColumnID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Differing versions select the server list; equal ones select the local list. For
			// example, old 3 and new 5 load ReaderHelper.getServiceColumns.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(context, siteID, thisColumnID);
			} else {
				columns = ReaderHelper.getColumnsByAttId(context, siteID, thisColumnID);
			}
			
			// The bar appears only with at least two columns, labelled with the first two names.
			// Any further columns still get pages but no button. With a single column the bar is
			// hidden and only one page exists.
			if(columns != null && columns.size() > 1){
				radioGroup.setVisibility(View.VISIBLE);
				if(columns != null || columns.size() > 0) {
					leftBtn.setText(columns.get(0).getColumnName());
					rightBtn.setText(columns.get(1).getColumnName());
				}
			}else{
				radioGroup.setVisibility(View.GONE);
			}
			fragmentList = new ArrayList<Fragment>();
			// The null guard in the loop condition leaves fragmentList empty when no columns were
			// returned.
			for (int i = 0; columns != null && i < columns.size(); i++) {
				
				int columnID = columns.get(i).getColumnID();
				Fragment fragment = getFragment(columnType,columnID,columns.get(i));
				fragmentList.add(fragment);

			}
			// The child fragment manager is used because the pages are nested inside this
			// fragment.
			viewPager.setAdapter(new DMXAFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		}
	}
}
