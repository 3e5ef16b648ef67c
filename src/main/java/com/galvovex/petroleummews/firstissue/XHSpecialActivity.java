/*
 * Shows a topic page: a header row with the topic's image, description and a grid of its
 * sub-column names, followed by one row per sub-column that lists its articles. onCreate reads the
 * font preference and screen width, binds the views, and reads the topic node id from the intent.
 * It then starts an AsyncTask that fetches the topic info, its sub-columns and each sub-column's
 * articles into the columns and datas fields, which share the same indexes. When the task ends,
 * SpecialColumAdapter builds the rows from those fields. A tap on an article goes through
 * dealOnItemClicked, which maps the article type to a deal* method that opens a detail, image,
 * web, video, vote, live or nested topic screen. Shared fields such as currentColumn, itemDataList
 * and thisMap are set on each tap before that handler reads them.
 */
package com.galvovex.petroleummews.firstissue;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.ImageViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SeeListItemDetailActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.SpecialNewsAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ImageLoaderHelper;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.digital.utils.JsonUtils;
import com.galvovex.petroleummews.sideshow.SideNewsCurrentColumnActivity;
import com.galvovex.petroleummews.sideshow.SideOutWebViewActivity;
import com.galvovex.petroleummews.view.LinearLayoutForListView;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.MyGridView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 专题 主Activity
 */
public class XHSpecialActivity extends BaseActivity {

    /**
     * Log tag used by the click handlers and the grid listener.
     */
    private String TAG = XHSpecialActivity.class.getSimpleName();

    /**
     * Topic node info read in the background task; only its padIcon and description entries are
     * used, and only when both are present.
     */
    private HashMap<String, String> specialInfo;
    private LinearLayoutForListView columnsLV;
    /**
     * Sub-columns of the topic, replaced by the background task; datas and columnNanes use the
     * same indexes, and adapter row i + 1 shows column i.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Column reported with click events and passed to detail screens; set to the first sub-column
     * after loading and re-chosen in dealOnItemClicked from the article's colName.
     */
    private Column currentColumn;

    /**
     * Set per article in dealItemClick: true when the article's extproperty mentions integral, in
     * which case the whole column list is sent along.
     */
    private boolean isScore;

    private String description;
    private String columnImgUrl;
    /**
     * Sub-column names in the same order as columns, shown in the header grid; stays null when no
     * sub-column was loaded, which hides the grid.
     */
    private String[] columnNanes;
    
    /**
     * One article list per sub-column; an empty list is stored when that column's download fails,
     * so datas.get(position - 1) in getView stays in range.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> datas = new ArrayList<ArrayList<HashMap<String, String>>>();

    /**
     * Received from the intent and handed on to the screens opened from here; while its state is 1
     * or 2, a tap closes the side view instead of opening an item.
     */
    private HomeSideShowView myMoveView;// 用于制造侧滑的动画

    /**
     * Node id of this topic from the intent extra specialnodeid, or -1 when the extra is blank.
     */
    private int parentColumnId;

    /**
     * Item kinds chosen from articleType in dealOnItemClicked; only TYPE_2 to TYPE_11 and TYPE_13
     * are assigned there.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    final int TYPE_5 = 4;
    final int TYPE_6 = 5;
    final int TYPE_7 = 6;
    final int TYPE_8 = 7;
    final int TYPE_9 = 8;
    final int TYPE_10 = 9;
    final int TYPE_11 = 10;
    final int TYPE_SUBCOLUMN = 11;
    final int TYPE_12 = 12;
    final int TYPE_13 = 13;
    /**
     * Kind of the last tapped article, set in dealOnItemClicked and read right after to pick a
     * handler.
     */
    public int type;

    private ListViewOfNews listView;

    /**
     * 0 keeps the default typeface for the header description and 1 uses the application's
     * typeface; read from preferences in onCreate.
     */
    public int fontStyle;
    private SharedPreferences fontStyleMsg;

    /**
     * Display width in pixels, taken in onCreate; drawImageViewDone subtracts the image width and
     * padding from it to get the text width beside the image.
     */
    int screenWidth = 0;
    /**
     * Number of characters placed beside the image; drawImageViewDone and measureText update it in
     * turn, and the text after it goes to the lower view.
     */
    int count = 0;// 文本内容开始

    /**
     * Width budget for the side text, estimated as count times textWidth; textWidth holds the side
     * view's text size in pixels and serves as the estimated width of one character.
     */
    float textTotalWidth = 0;
    float textWidth = 0;
    /**
     * Set to the side view's text size so measureText can measure real prefix widths.
     */
    Paint paint = new Paint();
    /**
     * Set on the first pre-draw pass so the text split runs only once; nothing here sets it back
     * to false.
     */
    boolean imageMeasured = false;
    private ArrayList<SpecialNewsAdapter> specialAdapters = new ArrayList<SpecialNewsAdapter>();
    /**
     * Maps each adapter position to the SpecialNewsAdapter of the latest row built there, so
     * getView can drop the adapter it replaces from specialAdapters.
     */
    private HashMap<Integer, SpecialNewsAdapter> rowAdapters = new HashMap<Integer, SpecialNewsAdapter>();

    /**
     * Article map parsed from the last tapped row; the item listener writes it before
     * dealOnItemClicked runs.
     */
    private HashMap<String, String> thisMap = new HashMap<String, String>();

    /**
     * Article list of the column holding the last tapped item; dealItemClick sends its size as
     * totalCounter and, for score articles, the list itself.
     */
    private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();

	/**
	 * When non-empty, the detail screens are told the article came from a search.
	 */
	private List<String> mKeyWords = null;

    /**
     * Shared listener that fades each image in the first time its URI is shown.
     */
    private ImageLoadingListener animateFirstListener;

    /**
     * Visible while the background load runs and hidden when it ends.
     */
    private NfProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because it sets instance, mContext and readApp, which the load
        // task uses; getIntentData must run before LoadingData because the task reads
        // parentColumnId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xh_special_activity);

        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        fontStyleMsg = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
        // With no stored value fontStyle is 0, which keeps the default typeface.
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);

        initView();
        getIntentData();
        // 下载专题
        LoadingData();
    }

    @Override
    protected void onResume() {
    	// On the first resume the load task has not built any rows yet, so the list is empty and
    	// the loop below does nothing.
    	super.onResume();
		// 刷新专题文章阅读后列表中的显示
		if (specialAdapters != null && specialAdapters.size() > 0) {
			// specialAdapters holds the adapter of the latest row built for each column position;
			// a rebuilt row replaces its earlier adapter.
			for (int i = 0; i < specialAdapters.size(); i++) {
				specialAdapters.get(i).notifyDataSetChanged();
			}
		}
	}

    /*
     * 得到intent传过来的信息
     */
    private void getIntentData() {
        // The extras must be present; the node id must be blank or an integer string.
        Bundle bundle = getIntent().getExtras();

        String nodeId = bundle.getString("specialnodeid");
        // May be null when the extra is absent; the click handlers check it before use.
        myMoveView = bundle.getParcelable("myMoveView");

        if (!StringUtils.isBlank(nodeId)) {
            // A non-numeric id makes Integer.parseInt throw NumberFormatException.
            parentColumnId = Integer.parseInt(nodeId);
        } else {
            parentColumnId = -1;
        }
    }

    /**
     * 初始化 View
     */
    private void initView () {
    	// instance, mContext and readApp are set here because the load task and the click handlers
    	// use them.
    	instance = XHSpecialActivity.this;
        mContext = XHSpecialActivity.this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);

        animateFirstListener = new AnimateFirstDisplayListener();
        // While the device is offline the image loader is told not to download, so only images it
        // already holds can be shown.
        ImageLoader.getInstance().denyNetworkDownloads(!HTTPUtils.isOnline(mContext));

        // These ids come from xh_special_activity, which onCreate sets as the content view before
        // this runs.
        progress = (NfProgressBar) findViewById(R.id.special_activity_progress);
        listView = (ListViewOfNews) findViewById(R.id.special_activity_lv);
        ImageView backIV = (ImageView) findViewById(R.id.special_back);
        backIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    /**
     * 异步加载数据
     */
    private void LoadingData () {
        // 添加后台获取专题数据
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
            }

            // Runs on a worker thread and writes specialInfo, columns, columnNanes, currentColumn
            // and datas, which onPostExecute reads on the main thread after this returns; Toasts
            // are routed through handler because they must be shown on the main thread.
            @Override
            protected Void doInBackground(Void... params) {

                /*
                 * 得到专题对象的信息、子栏目信息，以及各栏目下的稿件列表
                 * 得到专题对象的信息、子栏目信息来使用列表的顶层布局下的信息，比如专题的一些简介，图片等
                 * 因为顶层布局不单是TextView和ImageView，所以将它和列表混合到一个列表中使用；
                 * 而每个子栏目名字后的列表用来显示每个子栏目下的稿件，所以也将每个子栏目名字单独作为一个条目放入listview
                 * 而不是直接用每个子栏目下的gridView直接显示子栏目名字
                 */
				// 读取专题列表
				ReaderHelper.readColumnInfoYX5(mContext,
						readApp.columnServer, ReaderApplication.siteid,
						parentColumnId);
				// 得到专题对象的信息
				specialInfo = ReaderHelper.getColumnInfoXY5(mContext,
						parentColumnId);
				// The header image and description are taken only when both keys exist; otherwise
				// both stay null and getView hides the image and the text.
				if (specialInfo != null
						&& specialInfo.containsKey("padIcon")
						&& specialInfo.containsKey("description")) {
					// 从专题中获取Icon

					columnImgUrl = specialInfo.get("padIcon");
					// 从专题中获取description

					description = specialInfo.get("description");
				}

				// 专题对象的信息中提出所有的子栏目，存储在list当中
				ReaderHelper.columnsDocGenerate(mContext,
						readApp.columnServer, ReaderApplication.siteid,
						parentColumnId, 0);
				// May come back null or empty; either way the else branch posts message 2.
				columns = ReaderHelper.getColumnsByAttId(mContext,
						ReaderApplication.siteid, parentColumnId);

				if (columns != null && columns.size() > 0) {
					columnNanes = new String[columns.size()];
					// Starting with the first column gives the handlers a column even when an
					// article's colName matches no sub-column.
					currentColumn = columns.get(0);
					// 为columns下的子栏目进行稿件的下载
					// 添加下载子栏目的稿件列表
					for (int i = 0; i < columns.size(); i++) {
						// The page size of 20 requested here matches the threshold getView uses to
						// show a column's more button.
						columnNanes[i] = columns.get(i).getColumnName();
						// 将每个子栏目进行稿件的下载
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								readApp.columnServer,
								columns.get(i).getColumnID(), 0, 0, 0, 20,
								parentColumnId);

						HashMap<String, Object> map = ReaderHelper
								.getColumnAtricalsMap(mContext, columns.get(i)
										.getColumnID(), 0, 20,
										FileUtils.getStorePlace(),
										parentColumnId);

						// The list is stored through DataAdapterFactory and read straight back, so
						// the row shows what was stored for that column id.
						if (map != null) {
							// 将数据集送入数据库存储
							DataAdapterFactory.setDataList(instance,
									ReaderHelper.getColumnArticalsList(map),
									columns.get(i).getColumnID());
							// 获得ArrayList的数据集
							ArrayList<HashMap<String, String>> arrayList = DataAdapterFactory
									.getDataList(instance,
											columns.get(i).getColumnID());
							// Inserting at i keeps datas aligned with columns; the else branch
							// does the same with an empty list.
							datas.add(i, arrayList);
						} else {
							datas.add(i, new ArrayList<HashMap<String, String>>());
							// One message per failed column, so several failed columns show
							// several toasts.
							Message message = Message.obtain();
							message.what = 1;
							handler.sendMessage(message);
						}

					}
				} else {
					// Sent when the topic has no sub-columns.
					Message message = Message.obtain();
					message.what = 2;
					handler.sendMessage(message);
				}

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The adapter is set whenever columns is non-null, even when it is empty; then
                // getCount is 1 and only the header row shows, with the name grid hidden.
                if (columns != null) {
                    listView.setAdapter(new SpecialColumAdapter());
                }

                progress.setVisibility(View.INVISIBLE);
            }

        }.execute();
    }

    /**
     * Created with the activity on the main thread, so its messages and Toasts are handled there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A sub-column's article list could not be read.
                case 1:
                    Toast.makeText(mContext, "服务器忙,没有取到栏目下的稿件", Toast.LENGTH_SHORT).show();
                    break;
                // The topic's sub-columns could not be read.
                case 2:
                    Toast.makeText(mContext, "服务器忙,没有取到栏目", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    /**
     * 下载专题列表头的稿件列表
     */
	protected void downLoadTopArticle() {
		// Fetches and stores the topic node's own article list under parentColumnId, the same way
		// the load task does for each sub-column; when the map is null nothing is stored.
		ReaderHelper.columnTextFilesDocGenerate(mContext,
				readApp.columnServer, parentColumnId, 0, 0, 0, 20,
				parentColumnId);
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
				mContext, parentColumnId, 0, 20, FileUtils.getStorePlace(),
				parentColumnId);

		if (map != null) {
			// 将数据集送入从数据库存储
			DataAdapterFactory.setDataList(instance,
					ReaderHelper.getColumnArticalsList(map),
					parentColumnId);
		}
	}

    /*
     * 设置listview能够显示完整的item
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Sums the measured height of every row and then adds one divider between each pair of
        // rows; 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with a null convertView only for measuring; measure(0, 0)
            // uses unspecified size specs, so every row reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

	/**
	 * Splits abstractText between tv_right, next to the image, and tv_bottom, which gets the rest.
	 * textWidth takes tv_right's text size as the estimated width of one character. A pre-draw
	 * listener then waits until the image has a measured size before calling drawImageViewDone.
	 */
	public void CompoundDrawablesWithTextBounds(final TextView tv_right,
			final TextView tv_bottom, final ImageView imageView,
			final String abstractText) {
		textWidth = tv_right.getTextSize();
		paint.setTextSize(textWidth);
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The listener stays attached; once the flag is set, later passes return
						// true without recomputing.
						if (!imageMeasured) {
							imageMeasured = true;
							int imageHeight = imageView.getMeasuredHeight();
							int imageWidth = imageView.getMeasuredWidth();
							drawImageViewDone(tv_right, tv_bottom, imageWidth,
									imageHeight, abstractText);
						}

						// The flag is already true here after the first run, so every pass lets
						// the draw go ahead.
						return imageMeasured;
					}

				});
	}

	/**
	 * Fits as many characters beside the image as its height allows. With imageHeight 200 and
	 * lineHeight 45, line = ceil(4.44) = 5. With screenWidth 1080, imageWidth 300, padding 20 + 20
	 * and textWidth 40, countEachLine = 740 / 40 = 18. So count starts at 90 and textTotalWidth at
	 * 3600, before measureText widens the count and the loop below trims it.
	 */
	private void drawImageViewDone(TextView tv_right, TextView tv_bottom,
			int imageWidth, int imageHeight, String abstractText) {

		int lineHeight = tv_right.getLineHeight();
		int line = (int) Math.ceil(imageHeight * 1.0 / lineHeight);

		int countEachLine = (int) ((screenWidth - imageWidth
				- tv_right.getPaddingLeft() - tv_right.getPaddingRight()) / textWidth);

		count = countEachLine * line;
		textTotalWidth = count * textWidth;
		measureText(abstractText);

		// measureText has already clamped count to the text length, so this substring stays in
		// range.
		tv_right.setText(abstractText.substring(0, count));

		// Removes one character at a time until tv_right takes no more than the lines the image
		// spans, which corrects the estimate when the characters are wider than assumed.
		while (tv_right.getLineCount() > line) {
			tv_right.setText(abstractText.substring(0, --count));
		}

		// The padding is how far the side lines run past the image; in the example, 5 * 45 - 200 =
		// 25 px.
		int lineCount = line * lineHeight;
		int offsetLineCount = lineCount - imageHeight;
		tv_bottom.setPadding(0, offsetLineCount, 0, 0);
		// tv_bottom starts exactly at count, so no character is dropped or repeated between the
		// two views.
		tv_bottom.setText(abstractText.substring(count));

	}

	/**
	 * Grows count until the prefix's measured width is close to textTotalWidth. It clamps count to
	 * the text length, measures that prefix, turns the spare width into whole characters of width
	 * textWidth, and recurses with the larger count. With a budget of 3600 and textWidth 40, a
	 * 90-character prefix measuring 2700 leaves 900 / 40 = 22, so count becomes 112 and the check
	 * repeats. It stops when less than one character's width is left or the text is used up.
	 */
	private void measureText(String abstractText) {
		count = Math.min(count, abstractText.length());
		String text = abstractText.substring(0, count);
		float w = paint.measureText(text);
		int width = (int) ((textTotalWidth - w) / textWidth);
		if (width > 0 && count < abstractText.length()) {
			count = count + width;
			measureText(abstractText);
		}
	}

    /**
     * Opens the article detail screen for a tapped item, or closes the side view when it is open.
     * The click event is submitted in both cases, and tv_right, when given, is turned grey. The
     * bundle carries currentColumn and the size of itemDataList, so dealOnItemClicked must set
     * both first. The screen is started with request code 201.
     */
    protected void dealItemClick(final TextView tv_right, final TextView tv_bottom,
        HashMap<String, String> thisMap, int position, String url) {
		// 1 ，获取点击新闻的id，2，把该ID放入稿件统计事件中
		readApp.eventSubmitUtil.submitArticleClickEvent(
				MapUtils.getString(thisMap, "fileId"),
				this.currentColumn.getColumnName());
		
        if (tv_right != null) {
            tv_right.setTextColor(Color.parseColor("#a7a7a7"));
        }
        
        // 侧边栏目状态，达到不同状态的不同响应
        int homeSideShowState = 0;
        if(myMoveView != null){
        	homeSideShowState = myMoveView.getNowState();
        }
        
		// homeSideShowState stays 0 while myMoveView is null, so either test passing means
		// myMoveView is set.
		if (myMoveView != null && (homeSideShowState == 1)
				|| (homeSideShowState == 2)) {// 侧边栏
			
			myMoveView.moveToMain(true);
			
		} else {
			Log.i(TAG, "点击了新闻");
			Log.i(TAG, "此新闻稿件中没有视频信息");
			// 点击响应的方法，此项功能主要设置bundle当中的数据
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看新闻详情页");
			bundle.putString("imageUrl", url);
			Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl" + "====" + url);
			bundle.putString("columnId", currentColumn.getColumnID() + "");
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0) {
				isSearchResult = true;
			}
			// A null or blank extproperty, or one without integral, means a normal article.
			String extProperty = MapUtils.getString(thisMap, "extproperty");
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				if (extProperty.contains("integral")) {// 切换到积分功能的稿件阅读页
					isScore = true;
				} else {
					isScore = false;
				}
			} else {
				isScore = false;
			}
			bundle.putBoolean("isScore", isScore);
			if (isScore) {
				bundle.putSerializable("dataList", itemDataList);
			}

			bundle.putBoolean("isSearchResult", isSearchResult);

			bundle.putInt("totalCounter", itemDataList.size());

			bundle.putInt("currentID", position);
			// MapUtils.getInteger supplies the numeric fileId sent as theNewsID.
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putInt("thisParentColumnId", currentColumn.getColumnID());
			int countPraise = MapUtils.getInteger(thisMap, "countPraise");
			bundle.putInt("countPraise", countPraise);
			bundle.putString("thisParentColumnName",currentColumn.getColumnName());
			bundle.putSerializable("column", currentColumn);
			intent.putExtras(bundle);
			intent.setClass(instance, NewsContentViewActivity.class);
			instance.startActivityForResult(intent, 201);

		}
    }

    /**
     * Uses the same click event, grey text and side-view check as dealItemClick, but opens
     * ImageViewActivity with the item's share and content URLs, id, version, title and type;
     * isCollect is sent as false.
     */
    protected void dealImageItemClick(final TextView tv_right, final TextView tv_bottom,
	    HashMap<String, String> thisMap, int position) {
	if (tv_right != null) {
	    tv_right.setTextColor(Color.parseColor("#a7a7a7"));
	}
	// 1 ，获取点击新闻的id，2，把该ID放入稿件统计事件中
	readApp.eventSubmitUtil
		.submitArticleClickEvent(MapUtils.getString(thisMap,
			"fileId"), this.currentColumn.getColumnName());
	int homeSideShowState = 0;
	if(myMoveView != null){
		homeSideShowState = myMoveView.getNowState();
	}
	if (myMoveView != null && (homeSideShowState == 1)
		|| (homeSideShowState == 2)) {// 侧边栏
	    myMoveView.moveToMain(true);
	} else {
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();

	    Log.i(TAG, "点击查看某一个图片");
	    String shareUrl = MapUtils.getString(thisMap, "shareUrl");
	    String contentUrl = MapUtils.getString(thisMap, "contentUrl");
	    String fileId = MapUtils.getString(thisMap, "fileId");
	    String version = MapUtils.getString(thisMap, "version");
	    String title = MapUtils.getString(thisMap, "title");
	    String articleType = MapUtils.getString(thisMap, "articleType");
	    boolean isCollect = false;
	    bundle.putString("shareUrl", shareUrl);
	    bundle.putString("theContentUrl", contentUrl);
	    bundle.putBoolean("isCollect", isCollect);
	    bundle.putString("fileId", fileId);// fileid
	    boolean isSearchResult = false;
	    // mKeyWords being non-empty marks the item as a search result, as in dealItemClick.
	    if (mKeyWords != null && mKeyWords.size() > 0) {
		isSearchResult = true;
	    }
	    bundle.putBoolean("isSearchResult", isSearchResult);
	    bundle.putString("columnId", currentColumn.getColumnID() + "");// 图片的
									   // 列表ID
									   // 就是新闻的

	    bundle.putInt("theParentColumnId", currentColumn.getColumnID());
	    int countPraise = MapUtils.getInteger(thisMap, "countPraise");
	    bundle.putInt("countPraise", countPraise);
	    bundle.putString("theParentColumnName", currentColumn.getColumnName());// 本身就是图片

	    bundle.putString("version", version);
	    bundle.putString("title", title);
	    bundle.putString("articleType", articleType);
	    bundle.putSerializable("column", currentColumn);
	    intent.putExtras(bundle);
	    intent.setClass(mContext, ImageViewActivity.class);
	    instance.startActivity(intent);
	}
    }

    /**
     * Handles ad and link items. When videoUrl is present and the network is up, it plays the
     * video in an outside player; when videoUrl is present but the network is down, it shows the
     * network error toast. Without a videoUrl it opens contentUrl in SideOutWebViewActivity. Both
     * starts catch ActivityNotFoundException: the video case shows a toast and the web case writes
     * a log line.
     */
    protected void dealAdItemClick(final TextView tv_right, final TextView tv_bottom,
	    HashMap<String, String> thisMap, int position) {

	if (tv_right != null) {
	    tv_right.setTextColor(Color.parseColor("#a7a7a7"));
	}
	readApp.eventSubmitUtil
		.submitArticleClickEvent(MapUtils.getString(thisMap,
			"fileId"), this.currentColumn.getColumnName());

	int homeSideShowState = 0;
	if(myMoveView != null){
		homeSideShowState = myMoveView.getNowState();
	}
	if (myMoveView != null && (homeSideShowState == 1)
		|| (homeSideShowState == 2)) {// 侧边栏
	    myMoveView.moveToMain(true);

	} else {
	    Intent intent = new Intent();

	    String url = MapUtils.getString(thisMap, "contentUrl");

	    String videoUrl = MapUtils.getString(thisMap, "videoUrl");
	    Log.i(TAG, "要播放的url" + "====" + videoUrl);
	    // A null or empty videoUrl falls through to the web page branch.
	    if (videoUrl != null && !videoUrl.equals("")) {
		Log.i(TAG, "广告稿件中有视频资源");
		if (InfoHelper.checkNetWork(mContext)) {
		    Log.i(TAG, "开始播放视频了");
		    Uri mUri = Uri.parse(videoUrl);
		    Intent mIntent = new Intent(Intent.ACTION_VIEW);
		    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    mIntent.setType("video/*");
		    mIntent.setDataAndType(mUri, "video/*");
		    try {
			// Started with request code 202.
			instance.startActivityForResult(mIntent, 202);
		    } catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(mContext, "该视频无法播放",
				Toast.LENGTH_SHORT);
			toast.show();
		    }
		} else {
		    Toast.makeText(mContext,
			    mContext.getString(R.string.network_error),
			    Toast.LENGTH_SHORT).show();
		}
	    } else {
		Log.i(TAG, "广告稿件中没有视频资源");
		String url2 = "";
		// 将大写的协议头转换为小写
		if (url.startsWith("HTTP://")) {
		    url2 = "http" + url.substring(4);
		} else if (url.startsWith("HTTPS://")) {
		    url2 = "https" + url.substring(5);
		} else {
		    url2 = url;
		}
		url = url2;

		intent = new Intent(instance, SideOutWebViewActivity.class);
		intent.putExtra("URL", url);

		Bundle bundle = new Bundle();
		// shareUrl is read again from the map, so it keeps the original scheme case.
		bundle.putString("shareUrl",
			MapUtils.getString(thisMap, "contentUrl"));
		bundle.putString("imageUrl",
			MapUtils.getString(thisMap, "picSmall"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putSerializable("column", currentColumn);
		intent.putExtras(bundle);
		try {
		    startActivity(intent);
		    // The slide animation is applied only after the start call returns without an
		    // exception.
		    overridePendingTransition(R.anim.slide_left_in,
			    R.anim.slide_left_out);
		} catch (ActivityNotFoundException e) {
		    Log.w(TAG, "Nothing available to handle " + intent);
		}
	    }
	}
    }

    /**
     * Opens another instance of this activity for the linked topic, with the item's linkID as its
     * node id and the same side view, so topics can nest.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
	readApp.eventSubmitUtil
		.submitArticleClickEvent(MapUtils.getString(thisMap,
			"fileId"), this.currentColumn.getColumnName());
	String specialNodeId = MapUtils.getString(thisMap, "linkID");
	Intent intent = new Intent(instance, XHSpecialActivity.class);
	Bundle mBundle = new Bundle();
	mBundle.putString("specialnodeid", specialNodeId);
	mBundle.putParcelable("myMoveView", myMoveView);
	intent.putExtras(mBundle);
	instance.startActivity(intent);
    }

    /**
     * Opens BallotActivity with the vote node id and vote type read from the item's extproperty
     * JSON. Both stay 0 when extproperty is blank or toHashMap returns null, and the item's fileId
     * is sent under parentColumnId.
     */
    protected void dealBallot(HashMap<String, String> thisMap) {
	readApp.eventSubmitUtil
		.submitArticleClickEvent(MapUtils.getString(thisMap,
			"fileId"), this.currentColumn.getColumnName());

	int voteNodeId = 0;
	int voteType = 0;
	String extproperty = MapUtils.getString(thisMap, "extproperty");
	HashMap<String, String> result = null;
	if (!StringUtils.isBlank(extproperty)) {
	    result = JsonUtils.toHashMap(extproperty);
	}

	if (result != null) {
	    // Integer.parseInt throws NumberFormatException when either value is not an integer
	    // string.
	    voteNodeId = Integer.parseInt(MapUtils.getString(result,
		    "votenodeid"));
	    voteType = Integer
		    .parseInt(MapUtils.getString(result, "votetype"));
	}
	int fileId = MapUtils.getInteger(thisMap, "fileId");
	Intent intent = new Intent(instance, BallotActivity.class);
	Bundle mBundle = new Bundle();
	mBundle.putInt("votenodeid", voteNodeId);
	mBundle.putParcelable("myMoveView", myMoveView);
	mBundle.putInt("votetype", voteType);
	mBundle.putInt("parentColumnId", fileId);
	intent.putExtras(mBundle);
	instance.startActivity(intent);
    }

    /**
     * Opens the live detail screen with a SeeLiving built from the item, with the linked live id
     * stored in fileId. Unlike the other handlers, it reports the click event with the column's
     * full node name.
     */
    protected void dealLive(HashMap<String, String> thisMap) {
	readApp.eventSubmitUtil.submitArticleClickEvent(
		MapUtils.getString(thisMap, "fileId"),
		currentColumn.getFullNodeName());
	SeeLiving seeLivingItem = new SeeLiving();
	seeLivingItem.countPraise = MapUtils.getInteger(thisMap,
		"countPraise");
	seeLivingItem.fileId = MapUtils.getString(thisMap, "linkID");
	seeLivingItem.title = MapUtils.getString(thisMap, "title");
	seeLivingItem.publishtime = MapUtils.getString(thisMap, "publishtime");
	Intent intent = new Intent(instance, SeeListItemDetailActivity.class);
	Bundle mBundle = new Bundle();
	mBundle.putSerializable("seeLiving", seeLivingItem);
	intent.putExtras(mBundle);
	instance.startActivity(intent);
    }

    /**
     * Fades an image in over 100 ms only the first time its URI finishes loading. The URI list is
     * static and synchronized, so all instances and loader threads share it for the life of the
     * process, and later loads of the same URI show without the fade.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Rows for the outer list: position 0 is the header built from columnImgUrl, description and
     * columnNanes, and a position p above 0 shows columns[p - 1] with its article list datas[p -
     * 1]. getView inflates a new view on every call and ignores convertView, so each call also
     * creates a new SpecialNewsAdapter.
     */
    class SpecialColumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An empty column list still gives 1, the header row.
            return columns == null ? 0 : columns.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The header row has no backing item.
            if (position == 0) {
                return null;// 当Position=0时，添加顶层的布局
            } else {
                // 顶层布局占第一位，栏目从下一位开始
                return columns.get(position - 1);
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (position == 0) {
                view = View.inflate(mContext, R.layout.special_columnitem_topitem, null);
                ImageView iv = (ImageView) view.findViewById(R.id.special_topItem_Image);
                TextView tv = (TextView) view.findViewById(R.id.special_topItem_Text);

                MyGridView gridView = (MyGridView) view.findViewById(R.id.special_topItem_gv);
                if (columnNanes != null) {
                    gridView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.screen_item, columnNanes));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> gridParent, View itemView, int which, long id) {
                            // which indexes columnNanes, so it matches the same index in columns;
                            // for which = 0 the list below jumps to position 2.
                            Log.i(TAG, "columnNanes===" + columnNanes[which]);

                            // 重新定义当前的position，专辑的头 + 固定的专辑名字在页面的滚动部分头，因此需要加2
                            int newPosition = which + 2;

                            if (listView != null) {
                                Log.i(TAG, "newPosition===" + newPosition);
                                listView.setSelection(newPosition);
                            }
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }

                // With a blank icon URL the image view is hidden; otherwise the image loads with
                // the default drawable as placeholder and the fade-in listener.
                if (!StringUtils.isBlank(columnImgUrl)) {
                    Log.d("dev", "NewsAdapter imageUrl == " + columnImgUrl);
                    ImageLoader.getInstance().displayImage(
                            columnImgUrl,
                            iv,
                            ImageLoaderHelper.getInstance(mContext).getDisplayOptionsID(R.drawable.list_image_default),
                            animateFirstListener);
                } else {
                    iv.setVisibility(View.GONE);
                }

                if (!StringUtils.isBlank(description)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(description);
                } else {
                    tv.setVisibility(View.GONE);
                }

                // 设置字体
                if (fontStyle == 0) {
                    // Any fontStyle other than 0 or 1 leaves the description's typeface as
                    // inflated.
                    tv.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    tv.setTypeface(readApp.getTypeface());
                }

            } else {
                view = View.inflate(mContext, R.layout.special_column_item, null);

                TextView columnname = (TextView) view.findViewById(R.id.special_columnitem_TV);
                columnname.setText(columns.get(position - 1).getColumnName());
                View moreButton = view.findViewById(R.id.special_column_more);
                moreButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // position is the getView argument captured by this listener, so the
                        // button opens the full list of this row's column.
                        bundle.putInt("thisAttID", columns.get(position - 1).getColumnID());
                        bundle.putSerializable("column", columns.get(position - 1));
                        bundle.putInt("theParentColumnID", columns.get(position - 1).getColumnID());
                        bundle.putString("theParentColumnName", columns.get(position - 1).getColumnName());
                        bundle.putString("theCurrentColumnName", columns.get(position - 1).getColumnName());
                        bundle.putParcelable("myMoveView", myMoveView);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, SideNewsCurrentColumnActivity.class);
                        // The application's thisAttName is set to the column name before the list
                        // screen starts.
                        readApp.thisAttName = columns.get(position - 1).getColumnName();
                        startActivity(intent);
                    }
                });

                // Reassigned by every column row built, so the field only refers to the latest
                // one.
                columnsLV = (LinearLayoutForListView) view.findViewById(R.id.special_columnitem_LV);
                final ArrayList<HashMap<String, String>> dataList = datas.get(position-1);
                // The button shows only when the column filled a whole page of 20, since a shorter
                // page holds all the column has.
                if(dataList.size() < 20){
                    moreButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                }

                SpecialNewsAdapter adapter = new SpecialNewsAdapter(instance, dataList, parentColumnId, "",
                        columns.get(position - 1).getColumnID(), columns.get(position - 1));
                adapter.setMyMoveView(myMoveView);
                columnsLV.setAdapter(adapter);
                // put returns the adapter this position had before; removing it keeps one adapter
                // per built position in specialAdapters.
                SpecialNewsAdapter oldAdapter = rowAdapters.put(position, adapter);
                if (oldAdapter != null) {
                    specialAdapters.remove(oldAdapter);
                }
                specialAdapters.add(adapter);

                // 列表的每个栏目的item的点击监听
                columnsLV.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                    @Override
                    public void onItemClicked(View parent, Object item, int position) {

                        // The item's toString form is parsed back into an article map; a null or
                        // empty result is ignored. Here position is the item's index within the
                        // column's list, not the outer row.
                        thisMap = ReaderHelper.getArticleMapFromString(item.toString());

                        if (thisMap != null && thisMap.size() > 0) {

                            Log.i(TAG, "thisMap===" + String.valueOf(thisMap));

                            dealOnItemClicked(thisMap, dataList, position);
                        }
                    }

                });
            }

            return view;
        }

        /**
         * Picks the handler for a tapped article. For the image it falls back from picSmall to
         * picMiddle to picBig. It maps articleType to a TYPE_ value, stores the column's list in
         * itemDataList, and sets currentColumn from the article's colName before calling one of
         * the deal* methods.
         */
        protected void dealOnItemClicked(HashMap<String, String> thisMap,
                                         ArrayList<HashMap<String, String>> dataList, int position) {
            String contentUrl = MapUtils.getString(thisMap, "contentUrl");
            String articleType = MapUtils.getString(thisMap, "articleType");
            String imageUrl = MapUtils.getString(thisMap, "picSmall");
            if(StringUtils.isBlank(imageUrl)){
                imageUrl = MapUtils.getString(thisMap, "picMiddle");
            }
            if(StringUtils.isBlank(imageUrl)){
                imageUrl = MapUtils.getString(thisMap, "picBig");
            }
            // A non-zero isBigPic replaces articleType with Big; for TYPE_13 the original
            // articleType is read again below. isBigPic must be an integer string when not blank.
            if(!StringUtils.isBlank(MapUtils.getString(thisMap, "isBigPic"))) {
                int isBigPic = Integer.parseInt(MapUtils.getString(thisMap, "isBigPic"));
                if (isBigPic != 0) {// 1是设置为大图稿
                    articleType = "Big";
                }
            }
            // 7 is a link, 8 and 4 go to dealAdItemClick, 1 to images, 3 to nested topics and 68
            // to votes. 70, 71 and any unlisted value go to the article page, and both 82 and 6 go
            // to live.
            if("7".equals(articleType)){
                type = TYPE_3;
            }else if("8".equals(articleType)){
                type = TYPE_4;
            }else if("4".equals(articleType)){
                type = TYPE_5;
            }else if("1".equals(articleType)){
                type = TYPE_6;
            }else if("3".equals(articleType)){
                type = TYPE_7;
            }else if("Big".equals(articleType)){
                type = TYPE_13;
            }else if("68".equals(articleType)){
                type = TYPE_8;
            }else if("70".equals(articleType)){
                type = TYPE_9;
            }else if("71".equals(articleType)){
                type = TYPE_10;
            }else if("82".equals(articleType)){
                type = TYPE_11;
            }else if("6".equals(articleType)){
                type = TYPE_11;
            }
            else{
                type = TYPE_2;
            }

            // Done before dispatch, because dealItemClick reads this list's size.
            itemDataList = dataList;

            String colName = MapUtils.getString(thisMap, "colName");
            // A colName of A~B~C gives C; a colName without ~ is used whole, since lastIndexOf
            // returns -1.
            String columnName = colName.substring(colName.lastIndexOf("~") + 1);
            // When no sub-column has that name, currentColumn keeps its previous value.
            for(int i = 0; i < columns.size(); i ++){
                if(!StringUtils.isBlank(columnName) && columnName.equals(columns.get(i).getColumnName())){
                    currentColumn = columns.get(i);
                    break;
                }
            }
            if (TYPE_5 == type || TYPE_4 == type) {
                dealAdItemClick(null, null, thisMap, position);
            } else if (TYPE_2 == type || TYPE_9 == type || TYPE_10 == type) {
                dealItemClick(null, null, thisMap, position, imageUrl);
            } else if (TYPE_3 == type) {
                // A TYPE_3 link whose contentUrl calls getArticleContent opens as an article; any
                // other URL goes to dealAdItemClick.
                if (contentUrl.contains("getArticleContent")) {
                    dealItemClick(null, null, thisMap, position, imageUrl);
                } else {
                    dealAdItemClick(null, null, thisMap, position);
                }
            } else if (TYPE_6 == type) {
                dealImageItemClick(null, null, thisMap, position);
            } else if (TYPE_7 == type) {
                dealSpecial(thisMap);
            } else if (TYPE_8 == type) {
                dealBallot(thisMap);
            } else if (TYPE_11 == type) {
                dealLive(thisMap);
            } else if (TYPE_13 == type) {
                // A big-picture item whose own articleType is blank or 0 opens as an article, and
                // any other number opens as an image; for example isBigPic 1 with articleType 1
                // opens ImageViewActivity.
                int articleType2 = StringUtils.isBlank(MapUtils.getString(thisMap,
                        "articleType")) ? 0 : Integer.parseInt(MapUtils.getString(thisMap,
                        "articleType"));
                if (articleType2 == 0) {
                    dealItemClick(null, null, thisMap, position, imageUrl);
                } else if (articleType2 != 0) {
                    dealImageItemClick(null, null, thisMap, position);
                }
            }
        }
    }
}
