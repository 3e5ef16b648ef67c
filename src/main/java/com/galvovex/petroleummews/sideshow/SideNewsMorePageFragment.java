/*
 * Hosts one swipeable page per chosen news column under a parent column, and keeps the shared tab
 * bar and title in step with it. onCreate reads the parent column from the arguments. onCreateView
 * builds the pager and starts GetColumnsTask, then calls initData with the columns already stored
 * on the device. The task refreshes the chosen and unchosen column files from the server, and it
 * reruns initData if no pages were built. Much of the state is static (columns, viewPager,
 * thisColumnIndex, onClickIndex, titleName), so static methods such as changCityName and reResume
 * act on whichever instance assigned them last.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.FirstQuickCustomizeActivity;
import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;
import com.galvovex.petroleummews.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.petroleummews.adapter.MyGridViewAdapter;
import com.galvovex.petroleummews.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.galvovex.petroleummews.bean.ChannelItem;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.Weather;
import com.galvovex.petroleummews.bean.dao.ChannelManage;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.SharedPreferencesUtils;
import com.galvovex.petroleummews.digital.model.ACache;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.view.DataColumnHeaderView;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.MyGridView;
import com.galvovex.petroleummews.view.TabBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SideNewsMorePageFragment extends BaseFragment {

	/**
	 * Log tag shared by this class and its inner tasks and listener.
	 */
	private static String TAG = SideNewsMorePageFragment.class.getSimpleName();
	private HomeSideShowView myMoveView;
	private MyGridView mGridView;

	/**
	 * Id of the parent column, read from the "thisAttID" argument; it is static, so the last
	 * instance created sets it for every caller.
	 */
	public static int theParentColumnId;
	private String theParentColumnName = "";
	private static Context mContext;

	/**
	 * Subscription column.
	 */
	private Column subscribeColumn; // 订阅栏目、
	private ArrayList<Column> subscribeColumns = new ArrayList<Column>(); // 父栏目下订阅栏目的子栏目列表(0个或多个)、
	/**
	 * Column list in page order, each entry backing the fragment at the same index in
	 * fragmentList; static so changCityName and reResume can index into it.
	 */
	public static ArrayList<Column> columns = new ArrayList<Column>();
	private int currentPosition = 0;
	private int currentColumnId;

	public static ViewPager viewPager;
	private DMXAFragmentPagerAdapter pagerAdapterold;
	private SideNewsMorePageFragmentPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragmentList;
	private List<Fragment> subscribeFragmentList; // 订阅下的新闻碎片
	private Activity activity;
	private FragmentActivity fragmentActivity;
	private static ReaderApplication readApp;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout show_left_bn;
	private View show_right;
	/**
	 * Static tab and page state read and written from outside this class; onClickIndex is -1 when
	 * no page switch is pending.
	 */
	public static int chosePosition = -1;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int subscribeColumId = 0;
	private int thisColumnID = 0;
	private Column currentColumn = null;
	private int coverFlowParentColumnId = 0;
	private int subscribeColumnId = -1;
	public static int thisColumnIndex = 0;
	public static int onClickIndex = -1;
	public static boolean isFirstComeIn;
	public static int currentIndex;

	/**
	 * Preferences file named "subscribeColumnId"; here it only holds "last_installed_time", used
	 * by firstCustomizeColumns.
	 */
	private SharedPreferences settings;
	private SharedPreferences helpMsg; // 帮助信息对应的preferences文件
	private SharedPreferences.Editor localEditor;
	private boolean isShowCustomizeActivity = false;
	private TabBarView tabBarView;
	/**
	 * Becomes true once initData has built the pages, so GetColumnsTask.onPostExecute does not
	 * rebuild them a second time.
	 */
	private boolean isHasData = false;
	public static String titleName;
	private MyGridViewAdapter gridViewAapter;

	//-------------大数据试点
	protected boolean isLoadingDigital;//大数据试点
	private String dataStr="";
	/**
	 * Rows parsed from the "shares" array by GetDataColumnTopTask, one map per JSON object, then
	 * handed to DataColumnHeaderView.
	 */
	private ArrayList<HashMap<String,Object>> shareList=new ArrayList<>();

	/**
	 * The arguments must be present and carry a "myMoveView" parcelable, because every child
	 * fragment built in getDMXAFragment is passed that view. The activity is also registered with
	 * the application here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = getActivity();
		fragmentActivity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);

		myMoveView = getArguments().getParcelable("myMoveView");

		getParentColumnInfo();
		HomeSideShowActivity.isMainView = true;
		isFirstComeIn = true;

		isHasData = false;


		settings = mContext.getSharedPreferences("subscribeColumnId",
				Context.MODE_PRIVATE);

		helpMsg = mContext.getSharedPreferences("helpMsg",
				Context.MODE_PRIVATE);

	}

	/**
	 * 获取传递过来的参数
	 */
	private void getParentColumnInfo() {
		// A missing "thisAttID" gives parent id 0, and a missing name gives an empty string; the
		// name is trimmed so that stray spaces do not reach the child fragments.
		Bundle bundle = getArguments();
		theParentColumnId = bundle.containsKey("thisAttID") ? bundle
				.getInt("thisAttID") : 0;
		theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle
				.getString("theParentColumnName") : "";
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim();
		}

	}

	/**
	 * initView must run before initData, because initData fills fragmentList and sets the adapter
	 * on the viewPager that initView creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_newsmorepage, container,
				false);

		initView(view); // 初始化页面

		Log.d(TAG, "onCreateView");

		// 获取栏目
		new GetColumnsTask().execute();

		initData();
		return view;
	}




	/**
	 * Loads the locally chosen columns, drops those without permission, renames the local column,
	 * then builds one fragment per column and sets the first as title and selected tab.
	 */
	private void initData() {
		columns = ReaderHelper.getCustomChosenColumns(mContext,
				theParentColumnId);
		columns = getShowColumn(columns);
		Log.i(TAG, "initData:columns.size===" + columns.size());
		for (int i = 0; i < columns.size(); i++) {
			Log.i(TAG, "AAA---getColumnsByAttId->"+columns.get(i).getColumnName());
		}
		// Only the first column named "本地" is renamed: to the saved location without a trailing
		// "市" (for example "苏州市" becomes "苏州"), or to "南京" when no location is saved.
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			if (column != null) {
				if (column.getColumnName().equals("本地")) {
					if (StringUtils.isBlank(readApp.savedLocName)) {
						column.setColumnName("南京");
					} else {
						if(readApp.savedLocName.endsWith("市")){
							column.setColumnName(readApp.savedLocName.substring(0, readApp.savedLocName.length()-1));
						}
						else{
							column.setColumnName(readApp.savedLocName);
						}
					}
					columns.set(i, column);
					break;
				}
			}
		}

		// A pending login-state change counts as no data. compareLocalAndService then rewrites the
		// column files and clears the flag, and onPostExecute calls initData again.
		if (columns != null && columns.size() > 0&&!ReaderApplication.loginStateChange) {

			isHasData = true;

			// 获取每条栏目的fragment并放入fragmentList列表中
			for (int i = 0; i < columns.size(); i++) {
				Fragment fragment = getColumnFragmentOfPosition(i);
				fragmentList.add(fragment);
			}
			// 适配fragmentList
			pagerAdapter = new SideNewsMorePageFragmentPagerAdapter(
					fragmentActivity.getSupportFragmentManager(), fragmentList);
			// 设置viewPager的适配器
			viewPager.setAdapter(pagerAdapter);

			titleName = columns.get(0).getColumnName();

			initColumnTab();

			//统计
			ReaderApplication.getInstace().eventSubmitUtil.submitColumnClickEvent(columns.get(0).getFullNodeName());
		} else {

			isHasData = false;
			Toast.makeText(mContext, "正在加载数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies a page index left pending in onClickIndex, but only if it differs from the current
	 * index and falls inside columns. It then consumes the index by resetting it to -1.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.i(TAG, "SideNewsMorePageFragment==onResume");

		Log.i(TAG, "thisColumnIndex==" + thisColumnIndex);
		if (onClickIndex != -1 && onClickIndex != thisColumnIndex
				&& onClickIndex < columns.size()) {
			Log.i(TAG,
					"从自定义栏目出来，应该显示的index===" + onClickIndex);
			thisColumnIndex = onClickIndex;
			viewPager.setCurrentItem(onClickIndex);
			readApp.thisColumnID = columns.get(onClickIndex).getColumnID();
			onClickIndex = -1;

		}
	}


	private void initView(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.newsmorepage_vp);
		// Keeps up to three pages on each side of the current page alive rather than recreating
		// their fragments.
		viewPager.setOffscreenPageLimit(3);// 设置viewPager缓存页面的数量
		fragmentList = new ArrayList<Fragment>();
		subscribeFragmentList = new ArrayList<Fragment>();
		// 监听viewPager的滑动事件
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}



	/**
	 * Static map from a key to a stored index, shared by all instances through getIndexs and
	 * setIndexs.
	 */
	private static HashMap<Integer, Integer> indexs = new HashMap<Integer, Integer>();

	/**
	 * Returns the stored index for key, or -1 when the key was never set.
	 */
	public static int getIndexs(int key) {
		if (indexs != null && indexs.size() > 0 && indexs.containsKey(key)) {
			return indexs.get(key);
		}
		return -1;
	}

	public static void setIndexs(int key, int value) {
		// Adds the key or updates its stored index.
		if (indexs != null) {

			indexs.put(key, value);
		}
	}

	/**
	 * 设置帮助
	 */
	private boolean isShowHelp() {
		// Returns true only when "isGetNewColumn" in helpMsg equals 1, and in that case also saves
		// "showHelp" as 0 to the same file.
		boolean flag = false;
		HashMap<String, Object> map = new HashMap<String, Object>();
		int isGetNewColumn = helpMsg.getInt("isGetNewColumn", 0);
		if (isGetNewColumn == 1) {
			map.put("showHelp", 0);
			SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
			flag = true;
		}
		return flag;
	}

	/**
	 * 第一次安装?
	 */
	private boolean isShowFirstQuickCustomize() {
		// Only the exact resource value "no" turns this off; any other text, including "No",
		// returns true.
		boolean state = true;
		String result = getString(R.string.isFirstQuickCustomize);
		if (result != null && "no".equals(result)) {
			state = false;
		}
		return state;
	}

	/**
	 * Filters columnThouther down to the ids in the cached permission list
	 * "cache_Permission_Column_Id_", keeping columnThouther's order. With no cache entry the input
	 * list is returned unchanged. For example, cached ids ["3","7"] and input ids [7,5,3] give
	 * [7,3]. A column is added once for each permission entry whose "id" matches it.
	 */
	private ArrayList<Column> getShowColumn(ArrayList<Column> columnThouther) {
		ArrayList<Column> columns = new ArrayList<Column>();

		String columnIdStr = ACache.get(
				ReaderApplication.applicationContext).getAsString(
				"cache_Permission_Column_Id_");
		Log.d(TAG, "columnIdStr=== " + columnIdStr);
		if (StringUtils.isBlank(columnIdStr)) {
			return columnThouther;
		} else {
			ArrayList<Map<String, String>> columnIdList = GsonUtils
					.string2ArrayListMap(columnIdStr);

			Log.d("COLSID", columnIdList.toString());
			Log.d("COLSID", columnThouther.toString());

			if (columnIdList != null) {
				for (Column ci : columnThouther) {
					for (Map<String, String> m : columnIdList) {
						if (m.get("id").equals("" + ci.columnID))
							columns.add(ci);
					}
				}
			}
			Log.d("COLSID", "getShowColumn=== " + columns.toString());
			return columns;
		}

	}

	/**
	 * 获取栏目
	 */
	private void compareLocalAndService() {

		// Builds the chosen list from the server's copy of each locally chosen column, kept in
		// local order. For example, local ids [3,1] and server ids [1,2,3] give chosen [3,1] and
		// unchosen [2].
		ArrayList<Column> servceColumns = ReaderHelper
				.getServiceColumns(mContext, ReaderApplication.siteid, theParentColumnId);

		servceColumns = getShowColumn(servceColumns);

		Log.d(TAG, "1 permissionServceColumns == " + servceColumns.size() + " == "
				+ servceColumns.toString());

		ArrayList<Column> localChosenColumns = ReaderHelper
				.getCustomChosenColumns(mContext, theParentColumnId);

		Log.d(TAG, "2 localChosenColumns == " + localChosenColumns.size() + " == "
				+ localChosenColumns.toString());

		Log.i(TAG, "localChosenColumns.size: " + localChosenColumns.size());

		ArrayList<Column> newcolumns = new ArrayList<Column>();
		for (Column column : localChosenColumns) {
			for (Column serverColumn : servceColumns) {

				if (column.getColumnID() == serverColumn.getColumnID()) {
					newcolumns.add(serverColumn);
				}
			}
		}
		Log.d(TAG, "3 newcolumns == " + newcolumns.size() + " == "
				+ newcolumns.toString());


		// After a login or logout the local choice is discarded, so the else branch below makes
		// every permitted server column chosen.
		if (ReaderApplication.loginStateChange){
			newcolumns.clear();
			isHasData=false;
			ReaderApplication.loginStateChange=false;
		}


		if (newcolumns.size() > 0) {//登录、退出登录，->newcolumns清空 执行else中的逻辑

			for (Column newcolumn : newcolumns) {
				// The entries in newcolumns are the same objects taken from servceColumns, so each
				// remove finds its column; what is left becomes the unchosen list.
				servceColumns.remove(newcolumn);
			}

			Log.d(TAG, "4 permissionServceColumns == " + servceColumns.size() + " == "
					+ servceColumns.toString());


		} else {

			for (Column serverColumn : servceColumns) {
				newcolumns.add(serverColumn);
			}

			Log.d(TAG, "5 newcolumns == " + newcolumns.size() + " == "
					+ newcolumns.toString());

			for (Column newcolumn : newcolumns) {
				servceColumns.remove(newcolumn);
			}

			Log.d(TAG, "6 permissionServceColumns == " + servceColumns.size() + " == "
					+ servceColumns.toString());

		}


		Log.i(TAG, "servceColumns.size: " + servceColumns.size());
		Log.i(TAG, "newcolumns.size: " + newcolumns.size());
		// 序列化
		String json1 = GsonUtils.arrayList2String(newcolumns);
		Log.d(TAG, "newcolumns == " + json1);

		// Both lists are saved as JSON under "<parentId>/CustomColumn", as files "chosenColumn"
		// and "unChosenColumn", which getCustomChosenColumns presumably reads back on the next
		// load.
		boolean results1 = FileUtils
				.writeFile(mContext, theParentColumnId + File.separator
						+ "CustomColumn", "chosenColumn",
						json1.getBytes(), FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "AAA--side-more--results-chosen:" + results1);

		String json2 = GsonUtils.arrayList2String(servceColumns);
		boolean results2 = FileUtils
				.writeFile(mContext, theParentColumnId + File.separator
						+ "CustomColumn", "unChosenColumn",
						json2.getBytes(), FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "AAA--side-more--results-unchosen:" + results2);

	}


	/**
	 * Rebuilds every page from the stored chosen columns, for example after they were changed
	 * elsewhere. If columns comes back empty, the existing pages and tab bar are left as they are.
	 */
	public void resetViewPage() {
		columns.clear();
		columns = ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId);

		Log.i(TAG, "1 resetViewPage===" + columns.size() + columns.toString());
		columns = getShowColumn(columns);
		Log.i(TAG, "2 resetViewPage===" + columns.size() + columns.toString());

		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			Log.i(TAG, "columns[" + i + "]===" + column.toString());
			if (column != null) {
				if (column.getColumnName().equals("本地")) {
					if (StringUtils.isBlank(readApp.savedLocName)) {
						column.setColumnName("南京");
					} else {
						if(readApp.savedLocName.endsWith("市")){
							column.setColumnName(readApp.savedLocName.substring(0, readApp.savedLocName.length()-1));
						}
						else{
							column.setColumnName(readApp.savedLocName);
						}
					}
					columns.set(i, column);
					break;
				}
			}
		}

		int showIndex = 0;
		if (columns.size() > 0) {
			// 获取每条栏目的fragment并放入fragmentList列表中

			fragmentList.clear();
			for (int i = 0; i < columns.size(); i++) {
				Fragment fragment = getColumnFragmentOfPosition(i);
				fragmentList.add(fragment);
			}

			Log.i("BBB", "BBB---viewpage fragmentList--"
					+ fragmentList.size());

			if (viewPager != null && pagerAdapter != null) {
				// 适配fragmentList
				pagerAdapter.setFragments(fragmentList);

				// The stored adapter index is used when it is below the fragment count,
				// otherwise page 0 is used.
				if (CustomAboveColumnAdapter.currentIndex < fragmentList
						.size()) {
					// For example, with five fragments a stored index of 2 shows page 2, while a
					// stored index of 6 falls back to page 0.
					showIndex = CustomAboveColumnAdapter.currentIndex;
				}
				viewPager.setCurrentItem(showIndex);
				pagerAdapter.notifyDataSetChanged();
				Log.i("BBB", "BBB---viewpage fragments--"
						+ pagerAdapter.getCount());
			}

			Log.i(TAG, "BBB-resetViewPage()" + onClickIndex);
			// 初始化栏目
			setTabBar(showIndex);

		}
	}

	/**
	 * Rebuilds the shared tab bar for the current columns with index selected. A tab click
	 * switches the page without animation and records the column id in readApp.thisColumnID.
	 */
	private void setTabBar(int index) {
		HomeMainView.mTabBarView.clearTabBarView();
		HomeMainView.mTabBarView.setTabBar(mContext, columns, index,
				theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {

					@Override
					public void callBack(int index) {// 点击栏目后，的回调函数。一般是修改引索

						int nowState = myMoveView.getNowState();
						// While myMoveView reports state 1 or 2, a tab click only moves it back to
						// main, and the page does not change.
						if (nowState == 1 || nowState == 2) {
							myMoveView.moveToMain(true);
							return;
						}
						Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
						thisColumnIndex = index;

						viewPager.setCurrentItem(index, false);

						readApp.thisColumnID = columns.get(index).getColumnID();

					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			String s = String.valueOf(getActivity()
					.getSupportFragmentManager());
			Field childFragmentManager = Fragment.class
					.getDeclaredField("" + s);
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取订阅栏目Id Defuult为0
	 */
	private void getSubscribeColumId() {
		// Stores the id of the last column named "订阅"; if no column has that name,
		// subscribeColumId keeps its previous value, 0 at start.
		for (Column column : columns) {
			if (column.getColumnName().equals("订阅")) {
				subscribeColumId = column.columnID;
			}
		}
	}

	/***
	 * 注意看使用后有没有关闭,防止数据流未关闭
	 */
	private ArrayList<Column> deserializeLocalColumns() {
		// Reads a serialized column list from "FounderReader/<subscribeColumId>" under a name
		// built from "getColumns" plus "_subscribe". Any read or class error is logged and an
		// empty list is returned. The stream is closed in finally whether or not the read
		// succeeded.
		ArrayList<Column> subscribeColumnList = new ArrayList<Column>();

		String jsonStr = ReaderHelper.getColumnFileName("getColumns",
				ReaderApplication.siteid, subscribeColumId) + "_subscribe";

		String columnDirPath = "FounderReader" + File.separator
				+ subscribeColumId;
		File subscribeFile = FileUtils.getFile(mContext, columnDirPath,
				jsonStr, FileUtils.getStorePlace());

		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(subscribeFile));

			subscribeColumnList = (ArrayList<Column>) in.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return subscribeColumnList;
	}

	/**
	 * 初始化栏目
	 */
	private void initColumnTab() {
		// lastColumnIndex is reset to 0 first, so with a non-empty list the else branch always
		// selects index 0 and records its id in lastColumnID before building the tab bar.
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {
			return;
		}
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = columns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		if (lastColumnIndex >= columns.size()) {
			thisColumnIndex = columns.size() - 1;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}
		setTabBar(thisColumnIndex);
	}

	/**
	 * 首次安装? 第一次选择卡目操作
	 */
	private void firstCustomizeColumns() {
		// Opens FirstQuickCustomizeActivity when the installed package file is newer than the
		// saved "last_installed_time", which is updated first so that the next call does not open
		// it again. For example, a saved 0 and a file time of 1000 open it once.
		if (columns == null || columns.size() == 0) {
			return;
		}
		PackageManager manager = mContext.getPackageManager();
		ApplicationInfo info;
		try {
			info = manager.getApplicationInfo(mContext.getPackageName(), 0);
			String sourceDir = info.sourceDir;
			long newPackageLastTime = new File(sourceDir).lastModified();
			if (newPackageLastTime > settings.getLong("last_installed_time", 0)) { // 最新安装包的时间大于上次保持历史纪录在preference中的时间
				isShowCustomizeActivity = true;
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong("last_installed_time", newPackageLastTime);
				editor.commit();
			} else {
				isShowCustomizeActivity = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (isShowCustomizeActivity) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("theParentColumnId", theParentColumnId);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), FirstQuickCustomizeActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Picks the fragment class by column style: 202 and the default case build
	 * SideNewsCurrentColumnFragment, 209 builds SideChannelFragment, and 205 builds
	 * SideXHNewsLocCurrentColumnFragment. The arguments differ by branch: style 205 passes the
	 * column's own id as "theParentColumnID" and no myMoveView, and the default case passes the
	 * parent's name rather than the column's.
	 */
	public Fragment getDMXAFragment(Column column) {
		Fragment fragment = null;
		Bundle bundle;
		if (column.getColumnStyle() == 202) {
			fragment = new SideNewsCurrentColumnFragment();
			bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putSerializable("column", column);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putParcelable("myMoveView", myMoveView);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putBoolean("needIndecator", true);
			fragment.setArguments(bundle);
		}
		else if (column.getColumnStyle() == 209) {
			fragment = new SideChannelFragment();
			bundle = new Bundle();
			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putInt("thisAttID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putParcelable("myMoveView", myMoveView);
			bundle.putBoolean("needIndecator", true);
			bundle.putSerializable("column",column);
			fragment.setArguments(bundle);
		}
		else if (column.getColumnStyle() == 205) {
			fragment = new SideXHNewsLocCurrentColumnFragment();
			bundle = new Bundle();
			bundle.putInt("theParentColumnID", column.getColumnID());
			bundle.putString("theParentColumnName", column.getColumnName());
			bundle.putSerializable("column", column);
			bundle.putBoolean("isShowTitleBar",true);
			bundle.putBoolean("needIndecator", false);// 嵌套的不需要识别滑动事件
			fragment.setArguments(bundle);
		}
		else {
			fragment = new SideNewsCurrentColumnFragment();
			bundle = new Bundle();

			bundle.putInt("theParentColumnID", theParentColumnId);
			bundle.putBoolean("isShowTitleBar", true);
			bundle.putBoolean("needIndecator", true);
			bundle.putString("theParentColumnName", theParentColumnName);
			bundle.putSerializable("column", column);
			bundle.putParcelable("myMoveView", myMoveView);
			fragment.setArguments(bundle);
		}
		return fragment;

	}

	/**
	 * Index of the page last reported by onPageSelected, 0 until the first page change.
	 */
	public int getCurrentPosition() {
		return this.currentPosition;
	}

	/*
	 * 页卡切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i(TAG, "onPageScrollStateChanged:State==>" + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Keeps the title and tab bar in step with the selected page, starts a weather load for
		 * style 205 or a share-data load for style 212, and submits a click event for the column.
		 */
		@Override
		public void onPageSelected(int position) {
			currentPosition = position;

			titleName = columns.get(position).getColumnName();

			HomeMainView.mTabBarView.freshAnimalScroll(position);

			if(columns.get(position).getColumnStyle()==205){
				MyGetWeatherAsyncTask weatherTask = new MyGetWeatherAsyncTask();
				weatherTask.execute();
			}

			//大数据试点
			if(columns.get(position).getColumnStyle()==212){//大数据试点
				GetDataColumnTopTask task=new GetDataColumnTopTask();
				task.execute();
			}

			//统计
			readApp.eventSubmitUtil.submitColumnClickEvent(columns.get(position).getFullNodeName());

			HomeMainView.setTitleStyle(HomeMainView.TitleStyle.MainPageWithTitle);
		}

	}// END MyOnPageChangeListener
	
	/**
	 * 按orderId排序频道
   	 */
	class ComparatorChannel implements Comparator{  
		  
		/**
		 * Orders channels by their numeric orderId, ascending. A missing, empty or "null" orderId
		 * counts as 0, so "3" against null gives 3 > 0 and returns 1. Any other non-numeric text
		 * makes parseInt throw NumberFormatException.
		 */
		public int compare(Object arg0, Object arg1) {  
			ChannelItem channel0 = (ChannelItem) arg0;

			ChannelItem channel1 = (ChannelItem) arg1;
			int order0 = 0;
			int order1 = 0;
			if (checkValue(channel0.getOrderId())) {
				order0 = Integer.parseInt(channel0.getOrderId());
			}

			if (checkValue(channel1.getOrderId())) {
				order1 = Integer.parseInt(channel1.getOrderId());
			}

			if (order0< order1) {
				return -1;
			} else if (order0 == order1) {
				return 0;
			} else {
				return 1;
			}
		}    
	}
	
	/**
	 * False for null, empty, or "null" in any letter case, such as "NULL"; true for all other
	 * strings, including blanks such as " ".
	 */
	public boolean checkValue(String value) {
		if (value != null && !"null".equalsIgnoreCase(value)
				&& !"".equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Converts a column to a channel item, passing order as a string and "0" as the third
	 * argument.
	 */
	public ChannelItem columnToChannelItem(Column c, int order) {

		return ChannelManage.getInstance().columnToChannel(c, order + "", "0");
	}


	/**
	 * Refreshes the stored column files off the main thread, then builds the pages on the main
	 * thread if initData found none.
	 */
	private class GetColumnsTask extends android.os.AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {


			// When the first-customize resource is "no" the refresh always runs; otherwise it runs
			// only when isShowHelp returns false.
			if (!isShowFirstQuickCustomize()) {
				Log.i(TAG, "isShowFirstQuickCustomize: " + !isShowFirstQuickCustomize());
				int result = ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, ReaderApplication.siteid,
						theParentColumnId, 0L);

				Log.i(TAG, "result: " + result);
				compareLocalAndService();
			} else {
				if (!isShowHelp()) {
					ReaderHelper.columnsDocGenerate(mContext,
							readApp.columnServer, ReaderApplication.siteid,
							theParentColumnId, 0L);
					compareLocalAndService();
				}
			}

			return null;
		}

		/**
		 * Runs on the main thread, so initData can touch viewPager here. isHasData stops a second
		 * build when the first initData call already had data.
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.i(TAG, "重新加载数据 " + isHasData);
			Log.i(TAG, "重新加载数据 " + ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId).size());

			if (!isHasData) {

				initData();

				isHasData = true;
			}
		}
	}

	public void setPage(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Refreshes the first page only when it is a SideNewsMainColumnFragment.
	 */
	public void refreashMainView() {
		if (fragmentList != null && fragmentList.size() > 0) {
			if (fragmentList.get(0) instanceof SideNewsMainColumnFragment) {
				((SideNewsMainColumnFragment) fragmentList.get(0)).refreash();
			}

		}
	}

	/**
	 * Returns null for an index past the end of columns; callers add that null to fragmentList
	 * unchanged.
	 */
	public Fragment getColumnFragmentOfPosition(int position) {
		if (columns == null || position > columns.size() - 1) {
			return null;
		}
		return getDMXAFragment(columns.get(position));
	}

	/**
	 * With a non-blank city, renames the first style-205 column (dropping a trailing "市", so "南京市"
	 * becomes "南京"), makes it the title and jumps to it. A blank city, or no style-205 column,
	 * shows column 0 instead, which needs columns to be non-empty.
	 */
	public static void changCityName(String city){
		if(!StringUtils.isBlank(city)){
			for (int i = 0; i < columns.size(); i++) {
				Column column = columns.get(i);
				if (column != null) {
					if (column.getColumnStyle() == 205) {
						if (!StringUtils.isBlank(city)) {
							if(city.endsWith("市")){
								column.setColumnName(city.substring(0, city.length()-1));
							}
							else{
								column.setColumnName(city);
							}
						} else {
							column.setColumnName("南京");
						}
						columns.set(i, column);
						titleName = columns.get(i).getColumnName();
						HomeMainView.setHomeTitle(titleName);
						viewPager.setCurrentItem(i, false);
						return;
					}
				}
			}
		}

		titleName = columns.get(0).getColumnName();
		HomeMainView.setHomeTitle(titleName);
		viewPager.setCurrentItem(0, false);
	}

	public static void reResume() {

		// Like onResume, this bounds-checks onClickIndex; it also syncs
		// CustomAboveColumnAdapter.currentIndex. An index beyond the columns leaves it pending.
		if (onClickIndex != -1 && onClickIndex != thisColumnIndex) {
			Log.i(TAG, "从自定义栏目出来，应该显示的index===" + onClickIndex);
			// The tab bar scrolls to onClickIndex even when the index is out of range and the page
			// switch below is skipped.
			HomeMainView.mTabBarView.freshAnimalScroll(onClickIndex);

			if (onClickIndex < columns.size()) {
				thisColumnIndex = onClickIndex;
				viewPager.setCurrentItem(onClickIndex);
				CustomAboveColumnAdapter.currentIndex = onClickIndex;
				readApp.thisColumnID = columns.get(onClickIndex).getColumnID();

				onClickIndex = -1;

				Log.i(TAG,
						"BBB-reResume()" + onClickIndex);
			}

		}
	}


	/**
	 * Fetches share data from the shares_data_url resource. It copies "date" into dataStr and each
	 * object in "shares" into a key-to-value map in shareList.
	 */
	private class GetDataColumnTopTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			HttpUtils httpUtils=new HttpUtils();
			String urlStr=mContext.getString(R.string.shares_data_url);

			Map<String, Object> dataMap = httpUtils.doRequestGet(urlStr);
			if(dataMap!=null&&dataMap.size()>0){
				dataStr=(String) dataMap.get("date");
				try {
					JSONArray shares = (JSONArray) dataMap.get("shares");
					// shareList is cleared only after a non-empty response, so a failed request
					// leaves the previous rows in place. A parse error keeps the rows read before
					// it.
					shareList.clear();
					for(int i = 0;i<shares.length();i++){//解析

						HashMap<String, Object> hashMap = new HashMap<>();
						 JSONObject o = (JSONObject) shares.get(i);

						Iterator it = o.keys();//获取当前对象所有key值
						while(it.hasNext()){
							String key = it.next().toString();
							hashMap.put(key,o.get(key));
						}
						shareList.add(hashMap);
					}
				} catch (Exception e) {
					Log.i(TAG, "doInBackground: 进入异常处理");
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void s) {

			DataColumnHeaderView.setDataTimeText(dataStr);
			DataColumnHeaderView.setShareData(shareList);
		}
	}

	/**
	 * Loads weather for the saved location on a background thread and passes it, with the day or
	 * night flag, to LocHeaderView.
	 */
	private class MyGetWeatherAsyncTask extends android.os.AsyncTask<Void, Void, Weather> {

		/**
		 * Computed in doInBackground and read in onPostExecute, so the flag matches the weather
		 * fetched in the same run.
		 */
		boolean isDay;
		Weather result;
		/**
		 * 此方法运行在子线程中
		 *
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Weather doInBackground(Void... params) {

			isDay =ReaderHelper.getCurrentIsDay(activity);
			result =ReaderHelper.getLocalWeather(readApp.weatherServer,ReaderHelper.getWeatherCode(readApp.savedLocName));

			Log.i(TAG, "result===" + result);
			return result;
		}

		/**
		 * 此方法运行在主线程中
		 *
		 */
		@Override
		protected void onPostExecute(Weather result) {

			// A null weather result leaves the header as it is, and data is only pushed once
			// LocHeaderView.mContext has been set.
			if(result == null){
				return;
			}

			if(LocHeaderView.mContext!=null){
				LocHeaderView.setWeatherData(isDay, result);
			}

		}
	}
}
