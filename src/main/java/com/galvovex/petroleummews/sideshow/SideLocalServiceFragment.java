/*
 * Shows a local-services page for one parent column: a grid of service columns, a top list for the
 * first column, and a paged article list for a chosen child column. On creation it reads the
 * parent column from the fragment arguments and sets the grid width. It then runs a version check
 * that either rebuilds the grid from stored columns or starts a full column download. Background
 * threads and AsyncTasks fetch column and article files through ReaderHelper and then hand off to
 * the main-thread handlers. These handlers rebuild the grid, the tab bar or the list, depending on
 * whether the grid is visible. Loaded article lists are shared through DataAdapterFactory under
 * the parent column ID, and the paging cursor (last doc ID, row number, hasMore) lives in fields
 * that each load updates.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AndroidReader;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.LocalTopAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.MaintainService;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.provider.ColumnHelper;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.AdvertView;
import com.galvovex.petroleummews.view.FooterView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 本地服务栏目
 */
public class SideLocalServiceFragment extends BaseFragment{
	private String TAG = "SideLocalServiceFragment";
	private Context mContext;
	private Activity activity;
	private HomeSideShowView myMoveView;
	public static ScheduledExecutorService scheduledExecutor;
	/**
	 * Copied from ReaderApplication.siteid in onCreateView; used as the site key for every column
	 * lookup and download.
	 */
	private int siteID = 0;
	/**
	 * lastColumnID and lastColumnIndex remember the previous selection; initlLocalGride and
	 * initColumnTab copy them into thisColumnID and thisColumnIndex and write the chosen column's
	 * ID back.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Paging cursor sent with the next-page request: the fileId of the last loaded item, and the
	 * loaded count minus one.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	/**
	 * Parsed from the "hasMore" entry of the last loaded article map; decides whether the "more"
	 * footer stays attached.
	 */
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private NewsAdapter newsAdapter = null;
	private LocalTopAdapter topAdapter = null;
	private GridView localGride = null;
	private SideLocalGridAdapter gridAdapter = null;
	private SideListColumnPageLocalAdapter listColumnPageAdapter = null;
	private FooterView footerView = null;
	/**
	 * Tell the main handler which rebuild to run after a download finishes; the handler clears
	 * them once it has used them.
	 */
	private boolean isDownColumns = false;
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View columnView = null;
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Stored version of the current column, set by getVersionByColumn and reset to 0 before
	 * first-time article downloads; DocsDownThread keeps its own copy taken at construction.
	 */
	private long columnVersion = 0;
	private Toast oToast = null;
	/**
	 * True while a column download started by MyColumnVersionTask is pending; onResume checks it
	 * so it does not start a second ColumnsDownThread, and the main handler clears it.
	 */
	private boolean isCreateDownLoad = false;
	private SharedPreferences readerMsg;
	//父栏目ID
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	//下拉刷新
	private NewsListViewRefresh mListViewRefresh = null;
	private AdvertView mAdverView = null;
	private String activitytype;
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * May first be set from the toolbar XML in GetItemListPara, then overwritten in onCreateView
	 * from activitytype whenever the grid view exists.
	 */
	private int m_ColumnNum = 4;	//默认是按四列模式显示
	private String m_ItemOrizontation = null;	
	private ReaderApplication readApp = null;
	private TabBarView mTabBarView = null;
	private int thisColumnTopNum;//置顶的条数
	/**
	 * Static flag set true in onCreateView and false in onDestroy, readable by other classes.
	 */
	public static boolean isLocalTopRunning = false;//本地服务置顶图片是否正在轮换
	/**
	 * Start out different (0 and -1) and are both set by MyColumnVersionTask before its
	 * onPostExecute compares them.
	 */
	private long oldVersion = 0l;
	private long newVersion = -1l;
	private View view;

	/**
	 * Receives -1 from ColumnsDownThread on failure. Any other code (1 from ColumnsDownThread, -2
	 * from DocsDownThread) takes the success path. An invisible grid means child-column list mode,
	 * so the list or the tabs are rebuilt instead of the grid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) {
				if (localGride.getVisibility() == View.INVISIBLE) {
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;
					} else {
						setListView();
						setProgressBar(false);
					}
				} else {
					if (isDownColumns) {
						initlLocalGride();
						if (activitytype != null&&(activitytype.equals("SquaredPage")||(activitytype.equals("SquaredPage4")))) {
							setTopView();
						}
						isDownColumns = false;
						setProgressBar(false);
					}
				}
			} else {
				// On failure the progress view is hidden; in list mode the list is hidden too
				// because nothing was loaded into it.
				setProgressBar(false);
				if (localGride.getVisibility() == View.INVISIBLE) {
					listView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Main-thread target of DownLoadColumnsByVersion; rebuilds the grid and top list when the grid
	 * shows, otherwise clears and rebuilds the child-column tab bar.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (localGride.getVisibility() == View.VISIBLE ) {
				initlLocalGride();
				
				if (activitytype != null&&(activitytype.equals("SquaredPage")||(activitytype.equals("SquaredPage4")))) {
					setTopView();
				}
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be present and carry "myMoveView"; the click handlers and adapters
		// below all call into it.
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		if (activity instanceof BaseSlidingFragmentActivity) {
			BaseSlidingFragmentActivity sfContentActivity = (BaseSlidingFragmentActivity) activity;
			sfContentActivity.getSlidingMenu().setTouchModeAbove(0);
		}
		view = inflater.inflate(R.layout.side_activity_local_service, container, false);
		// Shared static flags set before the views are built; isLocalTopRunning is cleared again
		// in onDestroy.
		HomeSideShowActivity.isMainView = true;
		isLocalTopRunning = true;
		initView();
		siteID = ReaderApplication.siteid;
		// Needs readApp, which initView sets, so initView must run first.
		getParentColumnInfo();
		activitytype = getArguments().getString("activitytype");
		
		// Runs with the argument value of activitytype, before the next line replaces it, so its
		// XML fallback sees the passed type.
		GetItemListPara(theParentColumnId); 
 		// The argument value is replaced here, so the column count below is always 4 when the grid
 		// exists, and every later squared-page check takes the squared path.
 		activitytype = "SquaredPage4";
		GridView gview=(GridView)view.findViewById(R.id.main_local_gridview);
		if (gview!=null) {
			if(activitytype != null && activitytype.equals("SquaredPage"))
				m_ColumnNum = 3;
			else if(activitytype != null && activitytype.equals("SquaredPage4"))
				m_ColumnNum = 4;
			else
				m_ColumnNum = 1;
			gview.setNumColumns(m_ColumnNum);
		}
		//判断板块是否有改变
		MyColumnVersionTask myColumnVersionTask = new MyColumnVersionTask();
		// Checks the stored column version against the server and then either downloads columns or
		// fills the grid from stored data.
		myColumnVersionTask.execute();
		
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		MobclickAgent.onPause(activity);
		// The toast is cancelled so it does not stay on screen after the fragment is paused.
		if (oToast != null)
			oToast.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		SideLocalServiceFragment.isLocalTopRunning = false;
			// The static executor is shut down only if some code has set it; this fragment does
			// not create it here.
			if (scheduledExecutor != null) {
				scheduledExecutor.shutdown();
			}
	}

	/**
	 * Binds views and the grid click handler; must run before any method that touches listView,
	 * localGride, footerView or columnHelper.
	 */
	private void initView() {
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
 
		readerMsg = activity.getSharedPreferences("readerMsg",
		Context.MODE_PRIVATE);
		
		mTabBarView = (TabBarView) view.findViewById(R.id.main_column); 
		mTabBarView.SetMyMoveView(myMoveView);
		
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		listView.initColumnDateInfo(readerMsg, mContext);
		
		localGride = (GridView) view.findViewById(R.id.main_local_gridview);
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);

		footerView = new FooterView(mContext);
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView
				.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);
		


		localGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// While the side view reports state 1 or 2, a tap only moves it back to main and
				// opens nothing.
				int nowState = myMoveView.getNowState();
				if(nowState == 1 || nowState == 2) {
					myMoveView.moveToMain(true);
					return;
				}
				
				// Grid position p opens columns entry p+1; for example, the first cell opens
				// columns.get(1), so columns needs at least position+2 entries.
				currentColumn = columns.get(position + 1);
				thisColumnID = currentColumn.getColumnID();
				// 是否是外部网页类型
				if (mContext != null&&currentColumn.getColumnType() == 206) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("thisAttID",String.valueOf(thisColumnID));
					bundle.putString("url", currentColumn.getColumnValue());
					bundle.putParcelable("myMoveView", myMoveView);
					intent.putExtras(bundle);
					intent.setClass(activity, SideOutWebViewActivity.class);
					// With isColumnThree set, FLAG_ACTIVITY_CLEAR_TOP is used so an existing
					// instance is brought forward with the activities above it cleared.
					if(readApp.isColumnThree){
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);}
					readApp.thisAttName = currentColumn.getColumnName();
	                startActivity(intent);
				}
				else if(mContext != null&& currentColumn.getColumnType() == 213)
				{
					// Column type 213 builds a signed query: the fixed from parameter, then
					// mobile=phone if logged in with a non-blank phone. The MD5 of that string is
					// added as sign, and the whole string is appended directly to the column value
					// with no separator.
					String url=currentColumn.getColumnValue();
					StringBuffer sb = new StringBuffer();
					sb.append("from=cnpc");
					
					if (ReaderApplication.isLogin) {
						String phone = Account.checkAccountInfo().getPhone();
						if (!StringUtils.isBlank(phone)) {
							sb.append("&");
							sb.append("mobile");
							sb.append("=");
							sb.append(phone);
						}
					}
					// The digest covers only the parameters built so far, so it is taken before
					// the sign parameter itself is appended.
					String strMd5=MD5Util.encryptMD5(sb.toString());

					sb.append("&");
					sb.append("sign");
					sb.append("=");
					sb.append(strMd5);
					
					url=url+sb;
					Log.i(TAG, "url="+url);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("thisAttID",String.valueOf(thisColumnID));
					bundle.putString("URL", url);
					bundle.putParcelable("myMoveView", myMoveView);
					intent.putExtras(bundle);
					intent.setClass(activity, SideOutWebViewActivity.class);
					if(readApp.isColumnThree){
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);}
					readApp.thisAttName = currentColumn.getColumnName();
	                startActivity(intent);
				
					
				}
				
				
				else if(currentColumn.getColumnName().equals("维修服务")||currentColumn.getColumnName().equals("保洁服务")||currentColumn.getColumnName().equals("特色服务"))
				{					
					//读取maintainService
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("thisAttID", thisColumnID+"");
					bundle.putString("notAgainShowTitleBar", "true");
					bundle.putParcelable("myMoveView", myMoveView);
					intent.putExtras(bundle);
					intent.setClass(activity.getBaseContext(),MaintainService.class);
					readApp.thisAttName = currentColumn.getColumnName();
	                
	                startActivity(intent);
				}
				else {
					// 读取SideNewsListActivity
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("thisAttID",thisColumnID+"");
					bundle.putString("notAgainShowTitleBar", "true");
					bundle.putParcelable("myMoveView", myMoveView);
					intent.putExtras(bundle);
					intent.setClass(activity.getBaseContext(),SideNewsListActivity.class);
					readApp.thisAttName = currentColumn.getColumnName();
	                startActivity(intent);
				}
			
			}
		});
	}

	/**
	 * true shows only the progress view; false shows the list and the column bar and hides the
	 * progress view.
	 */
	private void setProgressBar(boolean flag) {
		if (flag) {
			listView.setVisibility(View.GONE);
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取父栏目相关参数：ParentColumnId、ParentColumnName
	 */
	private void getParentColumnInfo() {
		// Three-level mode reads parentColumnId and parentColumnName from the arguments; otherwise
		// the parent ID comes from thisAttID (0 if absent), and the name stays empty.
		if (readApp.isColumnThree) {
			if (activity.getIntent() != null) {
				Bundle bundle = getArguments();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		}
		// 一般的三级联动，设置父栏目参数
		else {
			Bundle bundle = getArguments();
			if (bundle.containsKey("thisAttID"))
				theParentColumnId = bundle.getInt("thisAttID");  
			else
				theParentColumnId = 0;
		}
	}
	/**
	 * Looks up the toolbar XML entry whose id equals the given column ID and takes its column
	 * count and item orientation from it.
	 */
	private void GetItemListPara(int iColumnId) {
		int nItemSize;

		// The parsed XML list is cached in itemsList, so the resource is parsed only on the first
		// call.
		if(itemsList == null)	{
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
		}
		
		if(itemsList == null)	{
			return;
		}

		nItemSize = itemsList.size();

		for (int i = 0; i < nItemSize; i++) {
			HashMap<String, String> map = itemsList.get(i);
			
			if (map == null) {
				continue;
			}

			try {
				// A missing or non-numeric id, or a bad numColumn, throws into the catch. That
				// only applies the type-based default if m_ColumnNum is not positive, and then the
				// loop continues with the next item.
				int id = Integer.parseInt(map.get("id"));

				if (iColumnId == id) {
					// The first matching entry wins; the loop stops there.
					m_ColumnNum = Integer.valueOf(map.get("numColumn"));
					m_ItemOrizontation = map.get("itemOrizontation");
					break;
				}
			} catch (Exception localException3) {
				localException3.printStackTrace();
				if(m_ColumnNum <= 0){
					//在xml无配置时用默认值
					if(activitytype != null && activitytype.equals("SquaredPage"))
						m_ColumnNum = 3;
					else if(activitytype != null && activitytype.equals("SquaredPage4"))
						m_ColumnNum = 4;
					else
						m_ColumnNum = 1;
				}
			}
		}

		
	}
	/**
	 * 设置本地服务栏目的图标
	 */
	private void initlLocalGride() {
		// Resetting lastColumnIndex to 0 makes the non-empty path below always pick index 0 as the
		// current grid column.
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {
			return;
		}
		

		// 获取thisColumnID
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = columns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		// 获取thisColumnIndex
		if (lastColumnIndex >= columns.size()) {
			thisColumnIndex = columns.size() - 1;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}
//判断设置排列模式
if(activitytype != null)
{
	// Squared page types use SideLocalGridAdapter; any other non-null type uses the list-style
	// adapter. With a null type no adapter is set.
	if(activitytype.equals("SquaredPage") || activitytype.equals("SquaredPage4"))
	{
		 gridAdapter = new SideLocalGridAdapter(mContext, columns, thisColumnIndex);
		 gridAdapter.setActivityType(activitytype);
		localGride.setAdapter(gridAdapter);
		// Orientation is applied only when the XML supplied one: "vertical" sets vertical items,
		// and any other value sets horizontal items.
		if(m_ItemOrizontation != null)
		{
			if("vertical".equals(m_ItemOrizontation)) //纵向排列
				gridAdapter.setHorizontalItem(false);
			else 
				gridAdapter.setHorizontalItem(true); //横向排列
		}
	}
	else
	{
		listColumnPageAdapter = new SideListColumnPageLocalAdapter(mContext, columns, thisColumnIndex, activitytype);
		localGride.setAdapter(listColumnPageAdapter);
	}
	
	
}

	

	}

	/**
	 * 获取Column版本号
	 * @param column
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Synchronized on the fragment, as updateColumnVersion is, so the open/select/close and
		// open/update/close sequences on columnHelper do not interleave between these two methods;
		// an unknown column gives version 0.
		if (null == column)
			return;
		columnHelper.open();
		Column tempColumn = columnHelper.select(column);

		if (null != tempColumn) {
			columnVersion = tempColumn.getColumnVersion();
		} else {
			columnVersion = 0;
		}
		columnHelper.close();
	}

	/**
	 * 更新Column版本号
	 * @param column
	 * @param version
	 */
	public synchronized void updateColumnVersion(Column column, int version) {
		// Stores the given version for the column, creating the record if needed; a null column is
		// ignored.
		if (null == column)
			return;
		columnHelper.open();
		columnHelper.updateOrCreate(column, version);
		columnHelper.close();
	}
	/**
	 * 置顶轮换图设置
	 */
	private void setTopView(){
		// Loads the first 20 stored articles (start 0) of the first grid column, saves their
		// version (0 when nothing loaded), and publishes the list under the parent column ID.
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,
				columns.get(0).getColumnID(), 0, 20,
				FileUtils.getStorePlace(), theParentColumnId);
		if(null != map)
			updateColumnVersion(columns.get(0), MapUtils.getInteger(map, "version"));
		else 
			updateColumnVersion(columns.get(0), 0);
		DataAdapterFactory.setDataList(activity,
				ReaderHelper.getColumnArticalsList(map), theParentColumnId);
		ArrayList<HashMap<String, String>> tempListColumn = DataAdapterFactory
				.getDataList(activity, theParentColumnId);
		// 数据为空时不更新列表
		if(tempListColumn == null || tempListColumn.size() == 0){
			return;
		}
		// 设置当前显示条数
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
				.getDataList(activity, theParentColumnId).size());

		readApp.currentCounter = DataAdapterFactory
				.getCurrentCounter(activity);
		
		if (tempListColumn != null && readApp.currentCounter > 0) {
			// Example: 20 loaded items give counter 20, row number 19, and the last doc ID from
			// item 19's fileId.
			thisRowNumber = readApp.currentCounter - 1;
			HashMap<String, String> hashMap = tempListColumn.get(thisRowNumber);
			if (hashMap != null && hashMap.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(hashMap.get("fileId")
						.toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		thisColumnTopNum = columns.get(0).getColumnTopNum();
		topAdapter = new LocalTopAdapter(activity,
				DataAdapterFactory.getDataList(activity, theParentColumnId),
				theParentColumnId, theParentColumnName,columns.get(0).getColumnID(),thisColumnTopNum);
		topAdapter.setMyMoveView(myMoveView);
		listView.setAdapter(topAdapter);
		// The top list never shows the "more" footer.
		listView.removeFooterView(footerView);
		topAdapter.setData(DataAdapterFactory.getDataList(activity,
				theParentColumnId));
		topAdapter.notifyDataSetChanged();
	}
	/**
	 * 初始化子栏目Tab
	 */
	private void initColumnTab() {
		// Keeps the current index as the wanted one and clamps it to the child list; for example,
		// index 5 with 3 child columns becomes 2.
		lastColumnIndex = thisColumnIndex;
		if (childColumns == null || childColumns.size() == 0) {
			return;
		}

		// 获取thisColumnID
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = childColumns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		// 获取thisColumnIndex
		if (lastColumnIndex >= childColumns.size()) {
			thisColumnIndex = childColumns.size() - 1;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}

		// A single child column is loaded directly without a tab bar; two or more get tabs whose
		// clicks run columnClick.
		if (childColumns.size() == 1) {
			columnClick(childColumns, 0);
			listView.setSelection(0);
		} else {
			mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex,theParentColumnId,myMoveView, new BaseActivity.ColumnCallBack() {
				@Override
				public void callBack(int index) {
					int nowState = myMoveView.getNowState();
					if(nowState == 1 || nowState == 2) {
						myMoveView.moveToMain(true);
						return;
					}
					
						columnClick(childColumns, index);
					listView.setSelection(0);
				}
			});
		}

	}
	/**
	 * Makes the column at index current, publishes its ID and name on readApp, resets paging, logs
	 * the click, shows stored articles, and then downloads fresh ones in the background.
	 */
	private void columnClick(final ArrayList<Column> Columns, int index) {
		if (Columns == null) {
			return;
		}

		// 获取thisColumnID
		currentColumn = Columns.get(index);
		thisColumnID = Columns.get(index).getColumnID();
		thisColumnName = Columns.get(index).getColumnName();
		thisColumnTopNum=Columns.get(index).getColumnTopNum();
		thisColumnIndex = index;
		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName = thisColumnName;

			thisLastdocID = 0;
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			
			// Analytics key is parentID-index; for example, parent 12 and tab 3 give "12-3".
			String statKey = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", statKey);
		
			listView.setDateByColumnId(thisColumnID);
			// Stored data is shown at once; DocsDownThread then sends -2, and the handler renders
			// again from the refreshed files.
			setListView();
			//下载数据
			getVersionByColumn(currentColumn);
			new Thread(new DocsDownThread(thisColumnID, columnVersion)).start();
		

	}
	/**
	 * Rebuilds the news list from the first 20 stored articles of thisColumnID and sets the paging
	 * cursor and footer from them.
	 */
	private void setListView() {
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,
				thisColumnID, 0, 20,
				FileUtils.getStorePlace(), theParentColumnId);
		if(null != map)
			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		else 
			updateColumnVersion(currentColumn, 0);
		//获取hasMore参数
		if (map != null && map.containsKey("hasMore")) {
			// Boolean(String) is true only for "true", ignoring case; any other value, or no
			// entry, means no more pages.
			isHashMore = new Boolean(String.valueOf(map.get("hasMore"))).booleanValue();
		} else {
			isHashMore = false;
		}
		DataAdapterFactory.setDataList(activity,
				ReaderHelper.getColumnArticalsList(map), theParentColumnId);
		ArrayList<HashMap<String, String>> tempListColumn = DataAdapterFactory.getDataList(activity, theParentColumnId);

		// 设置当前显示条数
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
				.getDataList(activity, theParentColumnId).size());

		readApp.currentCounter = DataAdapterFactory
				.getCurrentCounter(activity);
		if (tempListColumn != null && readApp.currentCounter > 0) {
			thisRowNumber = readApp.currentCounter - 1;
			HashMap<String, String> hashMap = tempListColumn.get(thisRowNumber);
			if (hashMap != null && hashMap.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(hashMap.get("fileId")
						.toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter gets columns.get(thisColumnIndex), so thisColumnIndex must also be a valid
		// index into columns, not only into childColumns.
		newsAdapter = new NewsAdapter(activity, DataAdapterFactory.getDataList(
				activity, theParentColumnId), theParentColumnId,
				theParentColumnName,thisColumnTopNum,theParentColumnId,columns.get(thisColumnIndex));


		// The footer is added only when the count is not 1, so repeated calls do not attach it
		// twice.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}


		listView.setAdapter(newsAdapter);
		newsAdapter.setData(DataAdapterFactory.getDataList(activity,
				theParentColumnId));
		newsAdapter.notifyDataSetChanged();

		// 更多按钮，下载更多数据
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNextData();
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 更多按钮，响应事件
	 */
	private void getNextData() {
		// Loads the next 20 articles after the current cursor on a worker thread, then appends
		// them to the shared list on the main thread.
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);

		// Created on the calling (main) thread, so the append and the adapter refresh run on the
		// UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,
						readApp.thisAttName);

				setProgressBar(false);
				
				HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
				if (map != null && map.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(map.get("hasMore"))).booleanValue();
				} else {
					isHashMore = false;
				}
				
				ArrayList<HashMap<String, String>> listOld = DataAdapterFactory
						.getDataList(activity, theParentColumnId);
				// Only a non-empty page moves the cursor; an empty page just refreshes the adapter
				// and the footer state.
				int size = ReaderHelper.getColumnArticalsCount(map);
				if (size > 0) {
					ArrayList<HashMap<String, String>> listTemp = ReaderHelper
							.getColumnArticalsList(map);

					if (listTemp != null && listOld != null) {
						listOld.addAll(listTemp);
						DataAdapterFactory.setDataList(activity, listOld,theParentColumnId);
						// 设置当前条目
						DataAdapterFactory.setCurrentCounter(activity,
								listOld.size());
					}
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(activity);
					// Example: 20 old plus 20 new items give counter 40, row number 39, and the
					// last doc ID from the last new item's fileId.
					thisRowNumber = readApp.currentCounter - 1;
					thisLastdocID = Integer.parseInt(listTemp.get(size - 1).get("fileId"));
				}

				newsAdapter.setData(listOld);
				newsAdapter.notifyDataSetChanged();
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}
			}

		};

		new Thread() {
			@Override
			public void run() {
				// Logged-in requests also send the user name, password, app ID and customer ID.
				if(LoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID,
							columnVersion, thisLastdocID,thisRowNumber, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, thisColumnID,
							columnVersion, thisLastdocID,thisRowNumber, 20,
							theParentColumnId);
				}
				
				// Reads back the stored page that starts after thisLastdocID, which the request
				// above wrote.
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
						mContext, thisColumnID, thisLastdocID,
						20, FileUtils.getStorePlace(), theParentColumnId); 
				Message message = handler.obtainMessage(0, map);
				handler.sendMessage(message);
			}
		}.start();
	}
	@Override
	public void onResume() {
		super.onResume();
			Log.i(TAG, "onResume");
			MobclickAgent.onResume(activity);
			// Only the grid mode reloads here; with stored columns present it checks the column
			// version in the background, otherwise it shows progress and downloads.
			if(localGride.getVisibility() == View.VISIBLE) { 
				//获取列表
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if(columns != null && columns.size() > 0) {
					long version = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
					new Thread(new DownLoadColumnsByVersion(version, thisColumnIndex)).start();
				} else {
				//展开状态
				setProgressBar(true);
				//判断是否存在栏目文件，不存在则去下载
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if (columns == null || columns.size() == 0) {
					//判断网络是否存在
					if (InfoHelper.checkNetWork(mContext)) {
						// Skipped while MyColumnVersionTask already has a column download pending.
						if (!isCreateDownLoad) {
							new Thread(new ColumnsDownThread()).start();
						} 
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					initlLocalGride();
					MyColumnVersionTask1 myColumnVersionTask1 = new MyColumnVersionTask1();
					myColumnVersionTask1.execute();
				}
				}
				
			}
	}
	/**
	 * 栏目内容下载线程
	 */
	class ColumnsDownThread implements Runnable {
		/**
		 * Stays -1 unless columns were found and their first column's articles were requested;
		 * without a network only -1 is sent.
		 */
		int flag = -1;

		@Override
		public void run() {
			
			if (InfoHelper.checkNetWork(mContext)) {
				// 下载栏目信息文件
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0L);
				// 获取栏目列表，数据的最初状态
				final ArrayList<Column> downColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if (downColumns == null || downColumns.size() == 0) {
					flag = -1;
				} else {
					// 获取当前栏目ID
					int thisColumnID = downColumns.get(0).getColumnID();
					columnVersion = 0;
					if(LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, thisColumnID,
								columnVersion, 0, 0,20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, thisColumnID,
								columnVersion, 0, 0, 20, theParentColumnId);
					}
					flag = 1;
				}
				// Posted before sendEmptyMessage on the same handler queue, so columns is set on
				// the main thread before handleMessage runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						columns = downColumns;
						if (downColumns != null && downColumns.size() > 0) {
							currentColumn = downColumns.get(0);
						}
					}
				});
				// Set only when the network was available; the handler reads it to decide whether
				// to rebuild the grid.
				isDownColumns = true;
			}
			handler.sendEmptyMessage(flag);
		}
	}

	/**
	 * 文章内容下载线程
	 */
	class DocsDownThread implements Runnable {

		private int columnID;
		private long columnVersion;

		public DocsDownThread(int columnID, long columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		@Override
		public void run() {
			// Sends -2 even without a network, so the handler still re-renders the list from
			// stored files.
			if (InfoHelper.checkNetWork(mContext)) {
				if(LoginActivity.isLogin) {
					Log.i("KKKKKKKKKKKKKK", "登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.i("KKKKKKKKKKKKKK", "非登录22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							readApp.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}

	}

	/**
	 * Pull-to-refresh task: re-downloads one column's first 20 articles, refreshes the child
	 * columns, and renders the list for results 0 or 1.
	 */
	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			Integer result = -1;
			// Expects the first parameter map to hold "columnId" and "columnVersion".
			int size = params.clone().length;
			if(InfoHelper.checkNetWork(mContext) && size > 0) {
				int columnId = params.clone()[0].get("columnId");
				int columnVersion = params.clone()[0].get("columnVersion");
				if(LoginActivity.isLogin) {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					result = ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
				
			}
			// Runs UpdateColumnsByVersion on this background thread, then re-reads childColumns to
			// refresh the top count.
			long version = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
			new UpdateColumnsByVersion(version, thisColumnIndex).update();
			//更新置顶数
			childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			
			// thisColumnIndex must be a valid index into the re-read child column list.
			Column column = childColumns.get(thisColumnIndex);
			thisColumnTopNum = column.getColumnTopNum();
			try {
				// A one-second pause before onPostExecute ends the refresh animation.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// -1 (no network or failed download) only stops the progress bar; 0 and 1 also rebuild
			// the list; other codes do nothing.
			switch(result) {
				case -1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView();
					break;
				case 1:
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);
					setListView();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 控制下载子栏目时的版本号问题
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private long version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int ret = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				// A return of 0 is treated as success; any other value ends the thread without
				// signalling.
				if (ret == 0) {
					if (localGride.getVisibility() == View.VISIBLE) {
						// 展开状态重新获取列表
						columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
					} else {
						// 收缩状态重新获取列表
						childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
						if (childColumns != null) {
							Log.i("aoa", "childColumns-------" + childColumns.size());
						}
					}
					// Checks columns even in list mode, where only childColumns was reloaded.
					if (columns == null || columns.size() == 0) {
						handlerRefreash.sendEmptyMessage(index);
						return;
					}
					// 发请求，更新XML文件
					currentColumn = columns.get(0);
					// 获取当前栏目ID
					int thisColumnID = currentColumn.getColumnID();
					if(LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, thisColumnID,
								columnVersion, 0, 0, 20, theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer, thisColumnID,
								columnVersion, 0, 0, 20, theParentColumnId);
					}
					// The index is passed as the message code; handlerRefreash does not read it.
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}

	}

	/**
	 * Same column refresh as DownLoadColumnsByVersion, but run synchronously on the caller's
	 * thread; it only replaces childColumns on success.
	 */
	class UpdateColumnsByVersion {
		private long version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(long version, int index) {
			this.version = version;
			this.index = index;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int ret = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, version);
				if (ret == 0) {
					// 下载成功则获取列表，失败则不获取
					childColumns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
			}
		}
	}

	/**
	 * Requests the column file using the stored version, then compares the stored and server
	 * versions to choose which column list to load.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
	        oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, siteID, theParentColumnId, oldVersion);		
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Differing versions load the service column list; equal ones load the stored list.
			if((oldVersion != newVersion)) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				
			}
			
			if(columns == null || columns.size() == 0) {
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				// Marks the download as pending so onResume does not start a second one before the
				// handler clears it.
				isCreateDownLoad = true;
				new Thread(new ColumnsDownThread()).start();
			} else {
		       initlLocalGride();
		       MyColumnVersionTask1 myColumnVersionTask1 = new MyColumnVersionTask1();
			   myColumnVersionTask1.execute();
			}
			listView.setSelection(0);
		}
	}
	/**
	 * Re-downloads the first column's first 20 articles with version 0, then shows the top list
	 * for squared page types.
	 */
	private class MyColumnVersionTask1 extends AsyncTask<Void, Void, Void> {
		

		@Override
		protected Void doInBackground(Void... args) {
			if (columns == null || columns.size() == 0) {
				return null;
			}
			currentColumn = columns.get(0);// 获取当前栏目ID
			int thisColumnID = currentColumn.getColumnID();
			// The shared field is reset to 0 so this request fetches the full first page.
			columnVersion = 0;
			ReaderApplication.isManualFlush = true;
			if(LoginActivity.isLogin) {
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion,0, 0,20,  theParentColumnId, LoginActivity.userName, LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
			} else {
				ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer, thisColumnID, columnVersion, 0, 0,20,  theParentColumnId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (activitytype != null&&(activitytype.equals("SquaredPage")||(activitytype.equals("SquaredPage4")))) {
				setTopView();
			}
		}
	}
}
