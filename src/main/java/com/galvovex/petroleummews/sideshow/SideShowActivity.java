/*
 * Builds a sliding side-menu screen whose menu data depends on flags held in ReaderApplication.
 * onCreate reads either the toolbar list or the server-based grid list from XML resources, adds
 * the right-panel items, and hands them to a SideShowView, which becomes the content view. It then
 * runs a network check, may re-initialise the news template once through the static
 * RightView.isClear flag, and may start a version-check thread. When launched from a push message,
 * it opens NewsContentViewActivity for the pushed URL. onResume refreshes LeftView's weather each
 * time the screen returns.
 */
package com.galvovex.petroleummews.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.Window;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.thread.VerCheckThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SideShowActivity extends BaseFragmentActivity{
    private String TAG = "SideShowAcitivity";

    private ReaderApplication readApp = null;
    private Activity instance = null;
    private Context mContext = null;
    private SharedPreferences sharedPreferences = null;
    private SideShowView moveView;
    private ArrayList<HashMap<String, String>> itemsList = null;
    private ArrayList<HashMap<String, String>> rightItemsList = null;

    /**
     * Static and overwritten in every onCreate with the value held by HomeSideShowActivity, so the
     * last created instance decides it.
     */
    public static String tuiSURL = "";//消息推送时间接收到的URL链接
    public static String title;
    // 推送的相关数据
    private Map<String, Object> tuiSData = new HashMap<String, Object>();
    private boolean isTuiS;//是否是消息推送过来的
    /**
     * Stays 0 on the toolbar path; on the grid path it is the "id" extra, or -1 when the extra is
     * absent.
     */
    private int thisAttID = 0;
    private String activityName; // 某一个标题图片和title被点击时传来的activity名字
    private ArrayList<HashMap<String, String>> itemsListr_serverbased = null; // 专为九宫格列表传来的数据或者是没有九宫格的时候

    private int columnIndex; //某一个标题图片和title被点击时传来的标题的位置索引

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Screen size is read once here and later passed to the view through initScreenSize.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = defaultDisplay.getWidth();
        @SuppressWarnings("deprecation")
        int height = defaultDisplay.getHeight();
        instance = this;
        mContext = getApplicationContext();
        readApp = (ReaderApplication) this.getApplication();
        FragmentManager supportFragmentManager=getSupportFragmentManager();
        Log.i(TAG, "readApp.isColumnThree==="+readApp.isColumnThree);
        // On this path only the toolbar list is loaded and columnIndex keeps its default of 0.
        if (!readApp.bNineScrollMenuPage) {
            if (readApp.isColumnThree) {
                itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
            }else {
                itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
            }
        } else {
            itemsListr_serverbased = XmlParseUtils.getList(mContext, R.xml.listtool_bar_server_base, "item");
            thisAttID = getIntent().getIntExtra("id", -1); // 专为九宫格服务的其他都拿出来集合取对应的ID值
            // 某一个标题图片和title被点击时传来的标题的ID
            int i=0;
            // Linear search for the column whose ID matches the clicked one. With column IDs [5,
            // 9, 12] and thisAttID 9 the loop stops at i = 1.
            for (i = 0; i < readApp.columns.size(); i++) {
                    if (readApp.columns.get(i).getColumnID()==thisAttID) {
                        break;
                    }
            }
            // A missing ID, including the default -1, leaves i equal to the size, so the first
            // column is used. With IDs [5, 9, 12] and thisAttID -1, i ends at 3 and is reset to 0.
            if (i == readApp.columns.size()) {
                i = 0;
            }
            columnIndex = i;

            activityName = getIntent().getStringExtra("activity");
            Log.i(TAG, "thisAttID===" + thisAttID+",activtyName==="+activityName);

        }
        // Loaded on both paths, since both setData and setSideData take it.
        rightItemsList = XmlParseUtils.getList(mContext, R.xml.right_list, "item"); // 所有列表都要有的从读取函数列表
        moveView=new SideShowView(SideShowActivity.this,supportFragmentManager);
        if (!readApp.bNineScrollMenuPage) {
            // The toolbar path passes thisAttID, which is 0 here because the intent is only read
            // on the grid path.
            moveView.setData(thisAttID,itemsList, rightItemsList, readApp);
        } else {
            // 九宫格数据和右栏数据
            moveView.setSideData(columnIndex,thisAttID, activityName,
                    itemsListr_serverbased, rightItemsList, readApp);
        }
        moveView.initScreenSize(width, height);
        setContentView(moveView);

        // 检测网络
        ReaderHelper.netWorkCheck(mContext);
        // Clearing the flag before the init means the template is rebuilt once per time RightView
        // sets isClear.
        if(RightView.isClear) {
            RightView.isClear =false;
            ReaderHelper.initNewsTemplate(mContext, FileUtils.getStorePlace());
        }

        // The thread starts asynchronously, so onCreate does not wait for the version check.
        if (GlobalLabel.IsCheckNewVersion()) {
            VerCheckThread verthread = new VerCheckThread(instance, mContext,
                    sharedPreferences);
            verthread.start();
        }
        isTuiS = getIntent().getBooleanExtra("isTuiS", false);
        tuiSURL = HomeSideShowActivity.tuiSURL;
        // Both the "isTuiS" extra and the global switch must be true before the pushed article
        // opens.
        if (isTuiS && GlobalLabel.IsStartTuisongActivity()) {
            if (!tuiSURL.equals("")) {
                // 防止 tuisurl 为null 的时候,拿不到值就出问题
                if (tuiSURL != null) {
                    if (tuiSData != null) {
                        Log.i(TAG, "AndroidReader===tuiSData===" + tuiSData);

                        // 将发送的id 截取出来
                        String fileId = tuiSURL.substring(tuiSURL.indexOf("=") + 1);
                        Bundle b = new Bundle();
                        b.putString("fileId", fileId);
                        b.putString("imageUrl", "");
                        b.putString("columnId", readApp.thisColumnID + "");
                        // The target screen is told it holds a single article at position 0, with
                        // no parent column.
                        b.putInt("totalCounter", 1);
                        b.putInt("currentID", 0);
                        b.putInt("thisParentColumnId", 0);
                        b.putString("thisParentColumnName", "");
                        // The static title fills both the title and the abstract.
                        b.putString("theTitle", title);
                        b.putString("theAbstract", title);
                        b.putString("theShareUrl", "");
                        b.putString("theContentUrl", tuiSURL);
                        b.putBoolean("isCollect", false);
                        b.putBoolean("isTuiS", true);
                        Intent intent1 = new Intent();
                        intent1.putExtras(b);
                        intent1.setClass(SideShowActivity.this,
                                NewsContentViewActivity.class);
                        startActivity(intent1);
                    }
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "SideShowActivity===onResume===");
        // Runs on every resume, including the first one right after onCreate.
        LeftView.refreshWeatherInfo();
    }


}
