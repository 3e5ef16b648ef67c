/*
 * Shows the news columns under one parent column as swipeable pages with a tab strip, and lets the
 * user pick and reorder those columns in a popup. The arguments supply the parent column and a
 * shared side-menu view. The chosen list is read from local files, filtered by a cached permission
 * list, and turned into one page fragment per column. A background task then refreshes the column
 * files from the server, and rebuilds the pages only if the first load found nothing. Edits made
 * in the popup are written straight back to the same chosen/unchosen files. The pages are rebuilt
 * when the popup closes.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.FirstQuickCustomizeActivity;
import com.galvovex.petroleummews.activity.MeActivity;
import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;
import com.galvovex.petroleummews.adapter.CustomUnderColumnAdapter;
import com.galvovex.petroleummews.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.petroleummews.adapter.MyGridViewAdapter;
import com.galvovex.petroleummews.adapter.NewsViewPagerMoreFragmentAdapter;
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
import com.galvovex.petroleummews.view.CustomGridView;
import com.galvovex.petroleummews.view.DataColumnHeaderView;
import com.galvovex.petroleummews.view.DragGridView;
import com.galvovex.petroleummews.view.LocHeaderView;
import com.galvovex.petroleummews.view.MyGridView;
import com.galvovex.petroleummews.view.NewUIRoundImageView;
import com.galvovex.petroleummews.view.TabBarView;
import com.galvovex.petroleummews.view.niceTabLayoutVp.NiceTabLayout;
import com.galvovex.petroleummews.view.niceTabLayoutVp.NiceTabStrip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the column pager. Several static fields (thisColumnIndex, onClickIndex, isZWEnterCustom,
 * titleName) are shared with other classes, so they outlive this instance and are shared by every
 * instance of it.
 */
public class NewsViewPageMoreFragment extends BaseFragment {
    private Context mContext;
    private SharedPreferences helpMsg;
    private static String TAG = "NewsViewPageMoreFragment";
    public ViewPager viewPager;
    public CustomAboveColumnAdapter aboveAdapter;
    public CustomUnderColumnAdapter underColumnAdapter;
    public static int currentIndex;
    public DragGridView customGridviewAbove;
    public CustomGridView customGridviewUnder;
    public PopupWindow popup;
    public View popViewSubScribe;
    public int theParentColumnId = 0;  //父栏目
    private String theParentColumnName = "";
    protected boolean isLoadingDigital;
    /**
     * Chosen columns in display order. Page i of viewPager and tab i both come from element i, so
     * any reorder must rebuild fragmentList and titles to stay aligned.
     */
    public ArrayList<Column> columns = new ArrayList<>(); //已选择的栏目
    /**
     * Columns the user can still add from the popup's lower grid. An entry with column id -1 at
     * the head is treated as a non-selectable leading item by the click handler.
     */
    private ArrayList<Column> unChosenColumns = new ArrayList<>();//未选择的栏目
    private ArrayList<Column> subscribeColumns = new ArrayList<>();
    public static String titleName;
    private ImageView dismiss_column_popupwindow;
    private MyGridView mGridView;
    /**
     * Static index written by other classes; -1 means none.
     */
    public static int chosePosition = -1;
    private NewsViewPagerMoreFragmentAdapter pagerAdapter;
    private DMXAFragmentPagerAdapter pagerAdapterold;
    private ArrayList<Fragment> fragmentList;
    private List<Fragment> subscribeFragmentList;
    private int currentPosition = 0;
    private MyGridViewAdapter gridViewAapter;
    private int currentColumnId;
    private int lastColumnID = 0;
    private int lastColumnIndex = 0;
    /**
     * Static map from a key to a stored index, shared across all instances; read through getIndexs
     * and written through setIndexs.
     */
    private static HashMap<Integer, Integer> indexs = new HashMap<>();
    private static ReaderApplication readApp;
    /**
     * Index of the page currently shown, kept static so that onResume can compare it with
     * onClickIndex.
     */
    public static int thisColumnIndex = 0;
    private int subscribeColumId = 0;
    private int thisColumnID = 0;
    private Column subscribeColumn;
    private Column currentColumn = null;
    private int coverFlowParentColumnId = 0;
    private int subscribeColumnId = -1;
    private Activity activity;

    /**
     * Page index requested from outside, for example after leaving a column-customize screen. -1
     * means no request is pending; onResume consumes it and resets it.
     */
    public static int onClickIndex = -1;
    private boolean isShowCustomizeActivity=false;
    private SharedPreferences settings;
    private SharedPreferences.Editor localEditor;
    private RelativeLayout show_left_bn;
    private DrawerLayout mDrawerLayout;
    /**
     * Records whether initData managed to build any pages. GetColumnsTask only reloads when this
     * is still false.
     */
    private boolean isHasData = false;
    public static boolean isFirstComeIn = false;
    /**
     * Set by any drag or add in the customize popup, so that dismissing the popup knows whether it
     * must rebuild the pages.
     */
    public static boolean isZWEnterCustom = false;

    /**
     * One entry per tab, supplying the indicator and divider colours that the tab layout asks for
     * by position.
     */
    private List<SamplePagerItem> mTabs;
    private ArrayList<String> titles;//定义一个list集合用来存放标签的名字
    private NiceTabLayout columnTabLayout;
    private FragmentActivity fragmentActivity;

    private HomeSideShowView myMoveView;
    private RelativeLayout rl_news_subcribe;
    private NewUIRoundImageView setColumnMore;
    private View show_right;
    private TabBarView tabBarView;

    /**
     * Date string and share rows from the last data-column request, handed to DataColumnHeaderView
     * when the request finishes.
     */
    private String dataStr = "";
    private ArrayList<HashMap<String, Object>> shareList = new ArrayList<>();

    /**
     * Creates the tab and title lists up front, so that initData can append to them as soon as the
     * view exists.
     */
    public NewsViewPageMoreFragment() {
        mTabs = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Requires arguments containing a parcelable "myMoveView"; getParentColumnInfo also reads the
     * same arguments, so a fragment created without arguments fails here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = getActivity();
        fragmentActivity = getActivity();
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        // The side-menu view is passed on in each child page's arguments, so every page shares
        // this same instance.
        myMoveView =(HomeSideShowView)getArguments().getParcelable("myMoveView");
        getParentColumnInfo();
        HomeSideShowActivity.isMainView = true;
        isFirstComeIn = true;
        isHasData = false;
        // "subscribeColumnId" preferences hold the last install timestamp; "helpMsg" holds the
        // help-prompt counter read by isShowHelp.
        settings = mContext.getSharedPreferences("subscribeColumnId", Context.MODE_PRIVATE);
        helpMsg = mContext.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
    }

    /**
     * Reads the parent column id and name from the arguments. A missing key gives 0 or an empty
     * name, and a present name is trimmed, so " Home " becomes "Home".
     */
    private void getParentColumnInfo() {
        Bundle bundle = getArguments();
        this.theParentColumnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
        this.theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";
        if (theParentColumnName != null) {
            theParentColumnName = theParentColumnName.trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.newsviewpagemorefragment, container, false);
        initView(view);
        new GetColumnsTask().execute();
        initData();
        return view;
    }

    /**
     * 初始化栏目TAB标签
     * @param theTabs
     */
    private void initColumnTabTitle(ArrayList<Column> theTabs) {
        titles.clear();
        for (Column c : theTabs) {
            String str = c.getColumnName();
            titles.add(str);
        }
        if (titles != null && titles.size() > 0) {
            addTabView(titles.size());
        }
    }

    /**
     * 根据权限 获取有权限显示的栏目
     *
     * @param oldColumns
     * @return
     */
    private ArrayList<Column> getShowColumn(ArrayList<Column> oldColumns) {
        ArrayList<Column> nowColumns = new ArrayList<>();
        String strPermiColumnIds = ACache.get(ReaderApplication.applicationContext).getAsString("cache_Permission_Column_Id_");//从缓存中拿到栏目权限id
        Log.d(TAG, "columnIdStr=== " + strPermiColumnIds);
        if (StringUtils.isBlank(strPermiColumnIds)) {
            return oldColumns;
        } else {
            ArrayList<Map<String, String>> listPermiColumnIds = GsonUtils.string2ArrayListMap(strPermiColumnIds);
            if (listPermiColumnIds != null) {

                for (Column column : oldColumns) {
                    for (Map<String, String> permiColumnId : listPermiColumnIds) {
                        // Ids are compared as strings, so the column id is concatenated with ""
                        // before the equals check. A permission list containing the same id twice
                        // adds that column twice.
                        if (permiColumnId.get("id").equals(column.columnID + "")) {
                            nowColumns.add(column);
                        }
                    }
                }
            }
            Log.d(TAG, "getShowColumn=== " + nowColumns.toString());
            return nowColumns;
        }
    }

    //set data
    public void initData() {
        columns = getShowColumn(ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId));
        unChosenColumns = ReaderHelper.getCustomUnChosenColumns(mContext, theParentColumnId);
        if (columns != null) {
            Log.i(TAG, "initData:columns.size===" + columns.size());
            for (int j = 0; j < columns.size(); j++) {
                Log.i(TAG, "AAA---getColumnsByAttId->" + columns.get(j).getColumnName());
            }
            // 对本地栏目列表的名字处理
            for (int i = 0; i < columns.size(); i++) {
                Column cloumn=columns.get(i);
                if(cloumn!=null&&cloumn.getColumnName().equals("本地")){
                    if (!StringUtils.isBlank(readApp.savedLocName)) {
                        if(readApp.savedLocName.endsWith("市")){
                            columns.get(i).setColumnName(readApp.savedLocName.substring(0,readApp.savedLocName.length() - 1));
                        }else{
                            columns.get(i).setColumnName(readApp.savedLocName);
                        }
                    } else {
                        columns.get(i).setColumnName("济南");
                    }
                    break;
                }
            }
            // fragmentList must already exist here, which is why onCreateView calls initView
            // before initData.
            if(columns!=null&&columns.size()>0){
                isHasData = true;
                for (int i = 0; i < columns.size(); i++) {
                    fragmentList.add(getColumnFragmentOfPosition(i));
                }

                initColumnTabTitle(columns);
                // The adapter is created only once; later reloads hand the new fragment and title
                // lists to the existing adapter instead of replacing it on the pager.
                if (pagerAdapter == null) {
                    pagerAdapter = new NewsViewPagerMoreFragmentAdapter(fragmentActivity.getSupportFragmentManager(), fragmentList, titles);
                    viewPager.setAdapter(pagerAdapter);
                } else {
                    pagerAdapter.setFragments(fragmentList, titles);
                }

                // The pager does not report a selection for the initial page, so the first
                // column's click event is submitted here directly.
                ReaderApplication.getInstace().eventSubmitUtil.submitColumnClickEvent(columns.get(0).getFullNodeName());
                columnTabLayout.setViewPager(viewPager);

                columnTabLayout.setShowIndicator(false);
                columnTabLayout.setShowDivider(false);//去掉虚线
                columnTabLayout.setTabStripColorize(new NiceTabStrip.TabStripColorize() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return mTabs.get(position).getIndicatorColor();
                    }

                    @Override
                    public int getDividerColor(int position) {
                        return mTabs.get(position).getDividerColor();
                    }
                });
                columnTabLayout.setTabColorize(new NiceTabLayout.TabColorize() {
                    @Override
                    public int getDefaultTabColor(int position) {
                        return getResources().getColor(R.color.column_title_view_item_default_color);
                    }

                    @Override
                    public int getSelectedTabColor(int position) {
                        // Both branches return the same colour, so every parent column id gets
                        // red_cst for the selected tab.
                        switch (theParentColumnId) {
                            case 0:
                                return getResources().getColor(R.color.red_cst);
                            default:
                                return getResources().getColor(R.color.red_cst);
                        }
                    }
                });
            }else{
                isHasData=false;
                Toast.makeText(mContext,"正在加载数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies a page jump requested through onClickIndex, but only when it differs from the page
     * shown. It also stores that column's id in the application and clears the request, so the
     * jump happens once. Example: thisColumnIndex 0 and onClickIndex 2 moves to page 2 and leaves
     * onClickIndex at -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "SideNewsMorePageFragment==onResume");
        Log.i(TAG,"thisColumnIndex=="+thisColumnIndex);
        if(onClickIndex!=-1&&onClickIndex!=thisColumnIndex) {
            Log.i(TAG,"从自定义栏目出来，应该显示的index===" +onClickIndex);
            thisColumnIndex =onClickIndex;
            viewPager.setCurrentItem(onClickIndex);
            readApp.thisColumnID = columns.get(onClickIndex).getColumnID();
            onClickIndex = -1;
        }
    }

    /**
     * Binds the views and creates the fragment lists. It inflates the customize popup's content
     * once here, so every popup shown later reuses the same grids.
     */
    private void initView(View view) {

        show_left_bn =  (RelativeLayout) view.findViewById(R.id.home_slideleft);
        columnTabLayout = (NiceTabLayout) view.findViewById(R.id.column_tab);
        rl_news_subcribe=(RelativeLayout) view.findViewById(R.id.rl_news_subcribe);
        setColumnMore=(NewUIRoundImageView) view.findViewById(R.id.iv_news_subcribe);
        viewPager = (ViewPager) view.findViewById(R.id.newsmorepage_vp);
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // columns does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        fragmentList = new ArrayList<Fragment>();
        subscribeFragmentList = new ArrayList<Fragment>();
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        popViewSubScribe = LayoutInflater.from(mContext).inflate(R.layout.xhcustomcolumn, null);
        customGridviewAbove = (DragGridView) popViewSubScribe.findViewById(R.id.custom_gridview_above);
        customGridviewUnder = (CustomGridView) popViewSubScribe.findViewById(R.id.custom_gridview_under);
        show_left_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, MeActivity.class);
                activity.startActivity(intent);
            }
        });

        customGridviewAbove.setDragGridViewZWItemClickListener(new DragGridView.OnDragGridViewZWItemClickListener() {
            @Override
            public void OnDragGridViewItemClick(int position) {
                viewPager.setCurrentItem(position);
                NewsViewPageMoreFragment.this.popup.dismiss();
            }
        });
        rl_news_subcribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColumnMore.clearAnimation();
                ShowOrHideSubscribePopWindown();
            }
        });

    }

    /**
     * Returns the index stored for key, or -1 when the key has never been set.
     */
    public static int getIndexs(int key) {
        if (indexs != null && indexs.size() > 0 && indexs.containsKey(key)) {
            return indexs.get(key);
        }
        return -1;
    }

    public static void setIndexs(int key, int index) {
        // Adds the key or updates its stored index.
        if (indexs != null) {
            indexs.put(key, index);
        }

    }

    //是否显示帮助
    private boolean isShowHelp() {
        HashMap<String, Object> map = new HashMap<>();
        int showHelpCount = helpMsg.getInt("isGetNewColumn", 0);
        if (showHelpCount == 1) {
            map.put("showHelp", 0);
            SharedPreferencesUtils.sharedPreferencesSave(helpMsg, map);
            return true;
        }
        return false;
    }

    /**
     * True unless the isFirstQuickCustomize string resource is exactly "no".
     */
    private boolean isShowFirstQuickCustomize() {
        String isFirstQuickCustomize = getString(R.string.isFirstQuickCustomize);
        if (isFirstQuickCustomize == null || !"no".equals(isFirstQuickCustomize)) {
            return true;
        }
        return false;
    }

    /**
     * 对比本地已选栏目与服务端栏目，并保存已选和未选栏目
     */
    private void compareLocalAndService(){
        ArrayList<Column> servceColumns = ReaderHelper.getServiceColumns(mContext, readApp.siteid,theParentColumnId);
        ArrayList<Column> columns=ReaderHelper.getCustomChosenColumns(mContext, theParentColumnId);
        ArrayList<Column> newcolumns = new ArrayList<>();

        for(Column colum:columns){
            for(Column serv_column:servceColumns){
                if(colum.getColumnID()==serv_column.getColumnID()){
                    // The server's Column object is kept rather than the local one, so names and
                    // styles follow the server while the order follows the local choice.
                    newcolumns.add(serv_column);
                }
            }
        }

        if(newcolumns.size()>0) {
            for(Column new_column:newcolumns){
                // The removed objects are the very instances taken from servceColumns, so each
                // removal drops exactly the entry that was matched.
                servceColumns.remove(new_column);
            }

        }else{
            for(Column s_column:servceColumns){
                newcolumns.add(s_column);
            }
            for(Column new_column:newcolumns){
                servceColumns.remove(new_column);
            }
        }
        Log.i(TAG, "servceColumns.size: "+servceColumns.size());
        Log.i(TAG, "newcolumns.size: "+newcolumns.size());

        String serializable_column = GsonUtils.arrayList2String(newcolumns);
        Boolean results = FileUtils.writeFile(mContext, theParentColumnId+ File.separator + "CustomColumn", "chosenColumn", serializable_column.getBytes(), FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "AAA--side-more--results-chosen:" + results);

        String serializable_column_un = GsonUtils.arrayList2String(servceColumns);
        Boolean results_un = FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", serializable_column_un.getBytes(), FileUtils.STORE_PLACE_PHONE);
        Log.i(TAG, "AAA--side-more--results-unchosen:" + results_un);
    }

    /**
     * Refreshes the column files in the background after the first synchronous initData. When the
     * resource is "no", it always regenerates and compares. Otherwise it does so only while
     * isShowHelp returns false.
     */
    private class GetColumnsTask extends android.os.AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if(!isShowFirstQuickCustomize()){
                Log.i(TAG, "isShowFirstQuickCustomize: "+!isShowFirstQuickCustomize());
                int result = ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, readApp.siteid, theParentColumnId, 0);
                Log.i(TAG, "result: "+result);
                compareLocalAndService();
            }else{
                if(!isShowHelp()){
                    ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, readApp.siteid, theParentColumnId, 0);
                    compareLocalAndService();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rebuilds on the UI thread only if the first load produced no pages, so columns that
            // were already shown are not duplicated in fragmentList.
            if(!isHasData){
                Log.i(TAG, "重新加载数据");
                initData();
            }
        }
    }

    /**
     * 反序列化readFile拿出已订的栏目
     */
    private ArrayList<Column> deserializeLocalColumns() {
        File file = null;
        FileInputStream fisColumns = null;
        ObjectInputStream inColumns = null;
        //反序列化对象得到订阅的具体的栏目
        ArrayList<Column> cachedColumns = new ArrayList<>();
        String cachedName = ReaderHelper.getColumnFileName("getColumns", readApp.siteid, subscribeColumId) + "_subscribe";
        String cachedParentName = "FounderReader" + File.separator + subscribeColumId;
        file = FileUtils.getFile(mContext, cachedParentName, cachedName, FileUtils.getStorePlace());
        try {
            fisColumns = new FileInputStream(file);
            inColumns = new ObjectInputStream(fisColumns);
            cachedColumns = (ArrayList<Column>) inColumns.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inColumns != null) {
                try {
                    inColumns.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedColumns;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            String s = String.valueOf(getActivity().getSupportFragmentManager());
            Field childFragmentManager = Fragment.class.getDeclaredField("" + s + "");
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

    private void getSubscribeColumId() {
        for (Column item : columns) {
            if (item.getColumnName().equals("订阅")) {
                subscribeColumId = item.columnID;
            }
        }
    }

    private void initColumnTab() {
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

        HomeMainView.mTabBarView.setTabBar(mContext,columns, thisColumnIndex, theParentColumnId,myMoveView, new BaseActivity.ColumnCallBack() {
            @Override
            public void callBack(int index) {
                int nowState =myMoveView.getNowState();
                if (nowState==1||nowState==2) {
                    myMoveView.moveToMain(true);
                }else{
                    Log.i(TAG,"initColumnTab,点击栏目,index==="+index);
                    thisColumnIndex =index;
                    viewPager.setCurrentItem(index, false);
                    readApp.thisColumnID = columns.get(index).getColumnID();
                }
            }
        });
    }

    private void firstCustomizeColumns() {
        if (columns == null || columns.size() == 0) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), 0);
            String appFile = appInfo.sourceDir;
            long installed = new File(appFile).lastModified(); //apk 安装时间
            if(installed>settings.getLong("last_installed_time", 0)){
                isShowCustomizeActivity=true;
                localEditor=settings.edit();
                localEditor.putLong("last_installed_time",installed);
                localEditor.commit();
            }else{
                isShowCustomizeActivity=false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(isShowCustomizeActivity){
            Intent intent = new Intent();
            Bundle bundleQuickCustomize = new Bundle();
            bundleQuickCustomize.putInt("theParentColumnId", theParentColumnId);
            intent.putExtras(bundleQuickCustomize);
            intent.setClass(getActivity(), FirstQuickCustomizeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Chooses the page fragment by column style. 202 and 209 get a title bar, an indicator and the
     * shared side-menu view. 205 gets the location page, with the column's own id as its parent
     * id. Every other style gets a plain column page that keeps this fragment's parent id and
     * name.
     */
    public Fragment getDMXAFragment(Column thisColum) {
        Fragment fragment = null;
        if (thisColum.getColumnStyle() == 202) {
            fragment = new SideNewsCurrentColumnFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("theParentColumnID", theParentColumnId);
            bundle.putSerializable("column", thisColum);
            bundle.putInt("thisAttID", thisColum.getColumnID());
            bundle.putString("theParentColumnName", thisColum.getColumnName());
            bundle.putParcelable("myMoveView",myMoveView);
            bundle.putBoolean("isShowTitleBar", true);
            bundle.putBoolean("needIndecator", true);
            fragment.setArguments(bundle);

        } else if (thisColum.getColumnStyle() == 209) {
            fragment = new SideChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("theParentColumnID", theParentColumnId);
            bundle.putBoolean("isShowTitleBar", true);
            bundle.putInt("thisAttID", thisColum.getColumnID());
            bundle.putString("theParentColumnName", thisColum.getColumnName());
            bundle.putParcelable("myMoveView",myMoveView);
            bundle.putBoolean("needIndecator", true);
            bundle.putSerializable("column", thisColum);
            fragment.setArguments(bundle);

        } else if (thisColum.getColumnStyle() == 205) {
            fragment = new SideXHNewsLocCurrentColumnFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("theParentColumnID", thisColum.getColumnID());
            bundle.putString("theParentColumnName", thisColum.getColumnName());
            bundle.putSerializable("column", thisColum);
            bundle.putBoolean("isShowTitleBar", true);
            bundle.putBoolean("needIndecator", false);
            fragment.setArguments(bundle);
        } else {
            fragment = new SideNewsCurrentColumnFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("theParentColumnID", theParentColumnId);
            bundle.putBoolean("isShowTitleBar", false);
            bundle.putBoolean("needIndecator", false);
            // Unlike the styled branches, this passes the parent column's name rather than the
            // column's own name.
            bundle.putString("theParentColumnName", theParentColumnName);
            bundle.putSerializable("column", thisColum);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The index last reported by onPageSelected; 0 until the user first changes page.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Converts a column to a channel item, using newPosition as its order id string and "0" as the
     * last argument.
     */
    public ChannelItem columnToChannelItem(Column column, int newPosition) {
        return ChannelManage.getInstance().columnToChannel(column, newPosition + "", "0");
    }

    /**
     * Treats null, an empty string, and "null" in any letter case as having no value.
     */
    public boolean checkValue(String s) {
        if (s != null && !"null".equalsIgnoreCase(s) && !"".equals(s)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing before initView has created the pager.
     */
    public void setPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Refreshes only the first page, and only when that page is a SideNewsMainColumnFragment.
     */
    public void refreashMainView() {
        if (fragmentList != null && fragmentList.size() > 0) {
            Object f = fragmentList.get(0);
            if (f instanceof SideNewsMainColumnFragment) {
                ((SideNewsMainColumnFragment) f).refreash();
            }
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i(TAG, "onPageScrollStateChanged:State==>" + state);
        }

        @Override
        public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Records the page and its column name. It starts a weather fetch for style 205 pages and
         * a data header fetch for style 212 pages, then submits a click event for every selection.
         * position indexes columns, so the list must match the pages the adapter holds.
         */
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            titleName = columns.get(position).getColumnName();
            if (columns.get(position).getColumnStyle() == 205) {
                new MyGetWeatherAsyncTask().execute();
            }
            if (columns.get(position).getColumnStyle() == 212) {
                new GetDataColumnTopTask().execute();
            }

            // 对每个栏目进行埋点挂统计
            readApp.eventSubmitUtil.submitColumnClickEvent(columns.get(position).getFullNodeName());
        }
    }

    /**
     * 显示订阅栏目窗口
     */
    public void ShowOrHideSubscribePopWindown() {
        AnimationUtils.loadAnimation(mContext, R.anim.button2);
        popup = new PopupWindow(popViewSubScribe, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAsDropDown(HomeMainView.title_bar_view);
        CustomAboveColumnAdapter.currentIndex = getCurrentPosition();
        aboveAdapter = new CustomAboveColumnAdapter(mContext, theParentColumnId);
        underColumnAdapter = new CustomUnderColumnAdapter(mContext);
        aboveAdapter.setAdboveAdapterData(columns, unChosenColumns);
        customGridviewAbove.setGridViewAdapter(aboveAdapter,underColumnAdapter);
        aboveAdapter.setUnderAdapter(underColumnAdapter);
        aboveAdapter.setUnderGridView(customGridviewUnder);
        customGridviewAbove.setAdapter(aboveAdapter);
        customGridviewAbove.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int form, int to) {
                // Moves the dragged column from form to to by swapping adjacent items, so the
                // columns in between shift by one place. Example: [A, B, C, D] with form 0 and to
                // 2 becomes [B, C, A, D]. The new order is saved at once, and the pages are
                // rebuilt only when the popup closes.
                isZWEnterCustom = true;
                Column temp = columns.get(form);
                if (form < to) {
                    for (int i = form; i < to; i++) {
                        Collections.swap(columns, i, i + 1);
                    }
                } else if (form > to) {
                    for (int i = form; i > to; i--) {
                        Collections.swap(columns, i, i - 1);
                    }
                }
                // After the swaps temp already sits at index to, so this set leaves the list
                // unchanged.
                columns.set(to, temp);
                aboveAdapter.setItemHide(to);

                String serializable_column = GsonUtils.arrayList2String(columns);
                FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", serializable_column.getBytes(), FileUtils.STORE_PLACE_PHONE);
            }
        });

        underColumnAdapter.setUnderAdapterData(unChosenColumns);
        customGridviewUnder.setAdapter(underColumnAdapter);
        customGridviewUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isZWEnterCustom = true;
                // When the unchosen list starts with an id -1 entry and has more entries after it,
                // the tapped position is shifted by one past that entry. Example: [id -1, X, Y]
                // with a tap at 0 picks X.
                if (unChosenColumns.size() > 1 && unChosenColumns.get(0).getColumnID() == -1) {
                    position = position + 1;
                }
                boolean isContain = false;
                Column column = unChosenColumns.get(position);
                Iterator<Column> columnIterator = columns.iterator();
                while (columnIterator.hasNext()) {
                    Column iColumn = columnIterator.next();
                    // Already-chosen columns are matched by name, not id, so a column with a
                    // chosen name is not added a second time, yet it is still removed from the
                    // unchosen list below.
                    if (iColumn.getColumnName().equals(column.getColumnName())) {
                        isContain = true;
                    }
                    // Any chosen column named "测试" is dropped during the same pass, through the
                    // iterator so the loop stays valid.
                    if (iColumn.getColumnName().equals("测试")) {
                        columnIterator.remove();
                    }
                }
                if (!isContain) {
                    columns.add(column);
                }

                unChosenColumns.remove(position);
                aboveAdapter.notifyDataSetChanged();
                underColumnAdapter.notifyDataSetChanged();

                // Both lists are written after every tap, so the files match the popup even if it
                // is never dismissed normally.
                String serializable_column = GsonUtils.arrayList2String(columns);
                FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "chosenColumn", serializable_column.getBytes(), FileUtils.STORE_PLACE_PHONE);

                String serializable_column_un = GsonUtils.arrayList2String(unChosenColumns);
                FileUtils.writeFile(mContext, theParentColumnId + File.separator + "CustomColumn", "unChosenColumn", serializable_column_un.getBytes(), FileUtils.STORE_PLACE_PHONE);
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The pages are rebuilt only when something was dragged or added. fragmentList is
                // cleared first because initData appends to it, and initData reloads the lists
                // from the files just written.
                if (isZWEnterCustom) {
                    isZWEnterCustom = false;
                    fragmentList.clear();
                    initData();
                }

                CustomAboveColumnAdapter.isLong = false;
                AnimationUtils.loadAnimation(mContext, R.anim.button);
            }
        });
    }

    /**
     * Returns the page fragment for a column index, or null when the index is past the end. With
     * an empty list, size minus one is -1, so no index of 0 or more passes the check.
     */
    public Fragment getColumnFragmentOfPosition(int position) {
        if (columns != null && position <= columns.size() - 1) {
            Column column = columns.get(position);
            return getDMXAFragment(column);
        } else {
            return null;
        }
    }
    //添加标签
    private void addTabView(int numTab) {
        for (int i = 0; i < numTab; i++) {
            mTabs.add(new SamplePagerItem(
                    titles.get(i),
                    getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.transparent)));
        }

    }

    /**
     * Immutable holder for one tab's title and colours, looked up by position from the tab strip
     * callbacks.
     */
    private class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }

    }

    /**
     * Orders channel items by their numeric order id, ascending. A missing, empty or "null" id
     * counts as 0, so "3" against "null" compares 3 with 0 and returns 1. A non-numeric id makes
     * Integer.parseInt throw NumberFormatException.
     */
    class ComparatorChannel implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            ChannelItem mItem1 = (ChannelItem) arg0;
            ChannelItem mItem2 = (ChannelItem) arg1;
            int id = 0;
            int id2 = 0;
            if (checkValue(mItem1.getOrderId()))
                id = Integer.parseInt(mItem1.getOrderId());
            if (checkValue(mItem2.getOrderId()))
                id2 = Integer.parseInt(mItem2.getOrderId());
            if (id < id2) {
                return -1;
            } else if (id == id2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Fetches the data column's header with a synchronous GET on the background thread. It keeps
     * the "date" string and copies each object in the "shares" array into a key/value map.
     */
    private class GetDataColumnTopTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args0) {
            HttpUtils httputils = new HttpUtils();
            String url = mContext.getString(R.string.shares_data_url);

            //同步请求
            Map<String, Object> result = httputils.doRequestGet(url);
            if (result != null && result.size() > 0) {
                dataStr = (String) result.get("date");
                try {
                    JSONArray sharesArray = (JSONArray) result.get("shares");
                    // The list is cleared before refilling, so an exception partway through leaves
                    // only the rows parsed before it.
                    shareList.clear();
                    for (int i = 0; i < sharesArray.length(); i++) {
                        HashMap<String, Object> tempMap = new HashMap<>();
                        JSONObject temp = (JSONObject) sharesArray.get(i);
                        Iterator<String> iterator = temp.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            tempMap.put(key, temp.get(key));
                        }
                        shareList.add(tempMap);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "doInBackground: 进入异常处理");
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void ss) {
            // Runs even when the request returned nothing, in which case the header receives the
            // previous date and rows.
            DataColumnHeaderView.setDataTimeText(dataStr);
            DataColumnHeaderView.setShareData(shareList);
        }
    }

    /**
     * Loads the weather for the saved location, using the current day or night flag, for the
     * location page's header.
     */
    private class MyGetWeatherAsyncTask extends android.os.AsyncTask<Void, Void, Weather> {

        Weather weatherResult;
        boolean isDay;

        @Override
        protected Weather doInBackground(Void... params) {
            isDay = ReaderHelper.getCurrentIsDay(activity);
            String code = ReaderHelper.getWeatherCode(readApp.savedLocName);

            weatherResult = ReaderHelper.getLocalWeather(readApp.weatherServer, code);

            Log.i(TAG, "result===" + weatherResult);
            return weatherResult;
        }

        @Override
        protected void onPostExecute(Weather weather) {
            // The header is updated only when a weather result arrived and LocHeaderView has a
            // context; otherwise the result is dropped.
            if (weather != null) {
                if (LocHeaderView.mContext != null) {
                    LocHeaderView.setWeatherData(isDay, weatherResult);
                }
            }
        }
    }
}
