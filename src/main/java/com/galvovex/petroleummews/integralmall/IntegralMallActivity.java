/*
 * Shows a points-mall screen: the user's score at the top and a paged list of articles from the
 * column whose type is "IntegralMall". onCreate reads the stored account and network state, then
 * initView wires the buttons and list listeners and starts MyLoadDataAsyncTask, which finds the
 * column, loads a first page of 20 and splits dataList into header image views (the first
 * topArticleNum entries) and adapter rows (the rest). Reaching the list bottom calls getNextData,
 * which fetches the next page on a plain Thread and applies it through a Handler. The paging
 * cursor thisLastdocID/thisRowNumber is shared by both paths. onResume runs requestScore, which
 * updates the score view, preferences and the saved account file.
 */
package com.galvovex.petroleummews.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.InnerWebView;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.adapter.IntegralmallAdapter;
import com.galvovex.petroleummews.adapter.NewsAdapter;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralMallActivity extends BaseActivity{
	private String TAG = "IntegralMallActivity", loginName = "";
	private SharedPreferences sp;
	private String userPassword;
	private Context mContext;
	private Account accountInfo;
	private String score;
	private Activity activity;
	private LinearLayout back;
	private TextView userScore;
	private TextView instruction;
	private TextView regular;
	private ProgressBar progress;
	private ListViewOfNews listView;
	/**
	 * Full article list for the column, header entries included. doInBackground replaces it with
	 * the list held by DataAdapterFactory.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	/**
	 * Rows handed to the adapter: dataList from index topArticleNum onward, rebuilt after each
	 * load.
	 */
	private ArrayList<HashMap<String, String>>     datas        = new ArrayList<HashMap<String, String>>();
	/**
	 * Number of leading entries shown as header images. It is taken from the matched column in
	 * doInBackground.
	 */
	private int topArticleNum;
	/**
	 * Set from the "hasMore" entry of each fetched page. It gates getNextData.
	 */
	private boolean isHashMore = false;
	/**
	 * True while a next-page fetch is running, so repeated bottom events do not start a second
	 * fetch.
	 */
	private boolean isLoadingMore = false;
	private IntegralmallAdapter adapter;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private String imageUrl = "";
	private List<ImageView> imageViews;
	private int columnId;
	private String activitytype;
	private boolean is2Gor3G; //判断当前网络状态
	private String [] pagetitles;//图片标题
	/**
	 * Static, so it is shared by every instance. It tells MyLoadDataAsyncTask whether to show the
	 * full-screen progress bar (false) or to finish the pull-to-refresh gesture (true).
	 */
	private static boolean isRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		activity = this;
		readApp = (ReaderApplication)this.getApplication();
		readApp.addActivity(activity);
		sp = this.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		this.setContentView(R.layout.integralmallactivity);
		// Null when no account is stored; loginName and score then keep their defaults, and the
		// score view gets a null text.
		accountInfo = Account.checkAccountInfo();
		if (accountInfo != null) {
			loginName = accountInfo.getLoginName();
			score = accountInfo.getScore();
		}
		
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// While offline, the loader may not download, so only images it already holds can appear.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext)); //是否联网                                                                                                     
		// Network type is read once here. getTopImageView uses it to skip header images on
		// non-wifi connections.
		is2Gor3G = getNetType(mContext);
		initView();
	}
	
	private void initView() {
		back = (LinearLayout) findViewById(R.id.integralmall_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userScore = (TextView) findViewById(R.id.integralmall_score);
		userScore.setText(score);
		instruction = (TextView) findViewById(R.id.integralmall_instruction);
		instruction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GetIntegralInfoActivity.class);
				startActivity(intent);
			}
		});
		regular = (TextView) findViewById(R.id.integralmall_regular);
		regular.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InnerWebView.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isScore", true);
				bundle.putString("url","http://www.company.example/" );
				bundle.putString("title", "积分使用规则");
				bundle.putString("bottomBar","false");
				bundle.putString("isHasShare","false");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		progress = (ProgressBar) findViewById(R.id.integralmall_progress);
        listView = (ListViewOfNews) findViewById(R.id.integralmall_list);
        // Pull-to-refresh sets isRefresh before loading, so the list stays visible and
        // onRefreshComplete is called afterwards.
        listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
            	isRefresh = true;
            	new MyLoadDataAsyncTask().execute();
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			
			@Override
			public void onGetBottom() {
				Log.i(TAG, "滑动了最后一个");
				// Requires that more pages exist and that no page fetch is in progress.
				if (isHashMore && !isLoadingMore) {
					getNextData(thisLastdocID, thisRowNumber);
				}
				
			}
		});
        // The first load takes the non-refresh path and shows the progress bar.
        loadingData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The score is requested again every time the screen resumes, but only when an account is
		// stored.
		final Account accountInfo = Account.checkAccountInfo();
        if(accountInfo != null){
        	requestScore(accountInfo.getUserId());
        }
	}
	private void loadingData() {
		isRefresh = false;
        new MyLoadDataAsyncTask().execute();
	}
	public void getTopImageView() {
		if (dataList!=null && dataList.size()>0) {
			imageViews = new ArrayList<ImageView>();
			// Sized by topArticleNum even when dataList is shorter. With topArticleNum 3 and two
			// entries, imageViews gets two views and the last title slot stays null.
			pagetitles = new String[topArticleNum];//图片标题
			// Only as many of the first topArticleNum entries as dataList actually holds are
			// read.
			for (int i = 0; i < topArticleNum && i < dataList.size(); i++) {
				HashMap<String, String> aColumnData = dataList.get(i);
				String imageUrlTemp = MapUtils.getString(aColumnData, "imageUrl");
					if (StringUtils.isBlank(imageUrlTemp)) {
						imageUrl = null;
					} else {
						imageUrl = imageUrlTemp + "&size=3";
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += "&columnId=" + columnId;
						}
					}
					ImageView localImageView = new ImageView(mContext);
					FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					localImageView.setLayoutParams(imgParam);
					// When NewsAdapter.isChecked is false, images load on any network. When it is
					// true, they load only if the network is not 2G/3G, that is, wifi.
					if (!NewsAdapter.isChecked) {
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						if (StringUtils.isBlank(imageUrl)) {
							localImageView.setBackgroundResource(R.drawable.list_image_default);
						} else {
							imageLoader
									.displayImage(imageUrl, localImageView, null, animateFirstListener);
						}
					} else {
						if (is2Gor3G) {
							localImageView.setBackgroundResource(R.drawable.list_image_default);
						} else {
							if (StringUtils.isBlank(imageUrl)) {
								localImageView.setBackgroundResource(R.drawable.list_image_default);
							} else {
								imageLoader.displayImage(imageUrl, localImageView, null,
										animateFirstListener);
							}
						}
					}
					// Stretches each image to the view bounds, and the title at the same index is
					// stored so the adapter can pair them.
					localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageViews.add(localImageView);
					pagetitles[i]=MapUtils.getString(aColumnData, "title");

			}
		}
	}
	/**
	 * Returns true for any active network whose type name is not "wifi" and also stores that in
	 * is2Gor3G. A thrown exception is swallowed and yields false; this includes the null active
	 * network when nothing is connected.
	 */
	public boolean getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			String netTypeName = activeNetInfo.getTypeName();
			if (netTypeName.toLowerCase().equalsIgnoreCase("wifi")) {
				is2Gor3G = false;
			} else {
				is2Gor3G = true;
			}
			return is2Gor3G;
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * Paging cursor, held in one-element arrays so the anonymous thread and handler can write to
	 * it. After a 20-row page it holds row index 19 and the fileId of that row. onPreExecute
	 * resets both to 0.
	 */
	private int[] thisLastdocID  = { 0 };
    private int[] thisRowNumber  = { 0 };
// 上拉加载更新
    private void getNextData(int[] thisLastdocID, int[] thisRowNumber) {
    	// Captures the column at call time; the handler compares it with columnId to detect that
    	// the column changed while the thread ran.
    	final int currentColumnIndex = columnId;
        ReaderApplication.isManualFlush = true;
            if (isHashMore) {
                isLoadingMore = true;
                // The Handler is bound to the thread that calls getNextData, so handleMessage runs
                // there rather than on the worker thread.
                final Handler hd = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        // Cleared before anything else, so a later bottom event can fetch again
                        // even if this page turns out empty.
                        isLoadingMore = false;
                        Bundle b = msg.getData();                        
                        final int messageOldColumnIndex = b
                                .getInt("messageOldColumnIndex");
                        final int messageColumnId = b.getInt("messageColumnId");
                        Log.d(TAG, "接收处理消息线程:");
                        Log.d(TAG, "messageColumnIndex:" + messageOldColumnIndex);
                        Log.d(TAG, "thisColumnIndex:" + columnId);
                        Log.d(TAG, "messageColumnId:" + messageColumnId);
                        Log.d(TAG, "columnId:" + columnId);
                        listView.loadingStop();
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> columnData = (HashMap<String, Object>) msg.obj;
                        // The value is turned into a string and parsed; only "true" in any letter
                        // case gives true. A null page ends paging.
                        if (columnData != null
                                && columnData.containsKey("hasMore"))
                            isHashMore = new Boolean(String.valueOf(columnData.get("hasMore")));
                        else {
                            isHashMore = false;
                        }
                        // The page is appended to the list the factory holds for this column, and
                        // the result is stored back with its size as the counter.
                        ArrayList<HashMap<String, String>> dataListTemp = DataAdapterFactory
                                .getDataList(activity, messageColumnId);
                        int columnArticalsCount = ReaderHelper
                                .getColumnArticalsCount(columnData);
                        if (messageOldColumnIndex == columnId) {
                            if (columnArticalsCount > 0) {
                                ArrayList<HashMap<String, String>> articleInfoData = ReaderHelper
                                        .getColumnArticalsList(columnData);
                                if (articleInfoData != null
                                        && dataListTemp != null) {
                                    dataListTemp.addAll(articleInfoData);
                                    DataAdapterFactory.setDataList(activity,
                                            dataListTemp, messageColumnId);
                                    DataAdapterFactory.setCurrentCounter(
                                            activity, dataListTemp.size());
                                }
                                // Moves the cursor to the new end. For example, 20 rows plus a
                                // page of 20 gives counter 40, row index 39, and the fileId of the
                                // page's last article.
                                readApp.currentCounter = DataAdapterFactory
                                        .getCurrentCounter(activity);
                                thisRowNumber[0] = (readApp.currentCounter - 1);
                                thisLastdocID[0] = Integer
                                        .parseInt(articleInfoData.get(
                                                columnArticalsCount - 1).get(
                                                "fileId"));
                            }
                                Log.d(TAG, "我猜页面未切换");
                                listView.getFirstItemIndex();
                                PListTypeXmlParser
                                        .GetValueById(columnId + "",
                                                "ColumnType", mContext,
                                                readApp.map_map_Id_Url);
                                // The header views and the adapter rows are rebuilt from dataList,
                                // and the adapter is told the new hasMore state before it redraws.
                                getTopImageView();
                                datas.clear();
                                for (int i = topArticleNum; i < dataList.size(); i++) {
                    				datas.add(dataList.get(i));
                    			}
                                adapter.setAllDatas(dataList, columnId, topArticleNum,  pagetitles);
                                adapter.setHasMore(isHashMore);
                                listView.loadingStop();
                                adapter.notifyDataSetChanged();
                        } else {
                            Log.d(TAG, "我猜页面已切换");
                        }
                    }
                };
                // Generates the column's files from the server for the page after thisLastdocID,
                // then reads up to 20 articles from local storage.
                new Thread() {
                    public void run() {
                        HashMap<String, Object> columnData;
                        // Logged-in users send their name, password, app id and customer id with
                        // the request.
                        if (LoginActivity.isLogin) {
                            ReaderHelper.columnTextFilesDocGenerate(mContext,
                                    readApp.columnServer, columnId,
                                    ReaderApplication.columnVersion,
                                    thisLastdocID[0], thisRowNumber[0], 20,
                                    columnId, LoginActivity.userName,
                                    LoginActivity.passWord,
                                    ReaderApplication.appID,
                                    ReaderApplication.CustomerId);
                        } else {
                            ReaderHelper.columnTextFilesDocGenerate(mContext,
                                    readApp.columnServer, columnId,
                                    ReaderApplication.columnVersion,
                                    thisLastdocID[0], thisRowNumber[0], 20,
                                    columnId);
                        }

                        columnData = ReaderHelper.getColumnAtricalsMap(
                                mContext, columnId, thisLastdocID[0], 20,
                                FileUtils.getStorePlace(), columnId);

                        final Bundle b = new Bundle();
                        // Carries the column captured at the start so the handler can compare it
                        // against the current columnId.
                        b.putInt("messageOldColumnIndex", currentColumnIndex);
                        b.putInt("messageColumnIndex", columnId);
                        b.putInt("messageColumnId", columnId);
                        b.putInt("messageFinalColumnId", columnId);
                        Log.d(TAG, "线程发送消息");
                        Log.d(TAG, "thisColumnIndex:" + columnId);
                        Log.d(TAG, "columnId:" + columnId);
                        // columnData may be null; the handler treats that as "no more pages".
                        Message msg = hd.obtainMessage(0, columnData);
                        msg.setData(b);
                        hd.sendMessage(msg);
                    }
                }.start();
            }
    }
    
    /**
	 * 获取积分AsyncTask
	 * @param userId
	 */
	private void requestScore(String userId) {
		
		new AsyncTask<String, Void, String>(){

			@Override
			protected String doInBackground(String... params) {
				// Posts userId and customerId to registServer plus "getScore". A null response
				// becomes an empty string, so onPostExecute gets a non-null value.
				String url = readApp.registServer+"getScore";
				ArrayList<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				String userIdTemp = params[0];
				paramsList.add(new BasicNameValuePair("userId", userIdTemp));
				String customerId = ReaderApplication.CustomerId;
				paramsList.add(new BasicNameValuePair("customerId", customerId));
				HttpUtils httpUtils = new HttpUtils();
				String result = httpUtils.httpPostList(url, paramsList);
				if(result == null)
					result = "";
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty response is ignored, so a failed request leaves the displayed and
				// stored score unchanged.
				boolean isEffective = result != null;
				isEffective &= result.length() > 0;
				if(isEffective){
					refreshScore(result);
					// The score is saved under "score" in the "user_info" preferences.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("score", result);
					editor.commit();
					// The stored account is updated and written to file with the new score.
					Account accountInfo = Account.checkAccountInfo();
					if(accountInfo != null){
						accountInfo.setScore(result);
						saveLoginData(accountInfo.getUserId(), accountInfo.getPhone(), accountInfo.getLoginName(), accountInfo.getNickName(), accountInfo.getUserPhoto(), accountInfo.getScore());
					}
				}
			}
			
		}.execute(userId);
	}
	
	 /*
     *刷新界面积分
     */
    protected void refreshScore(String result) {
        // Blank results are ignored, and so is a call made before initView has bound the view.
        if(userScore != null && !StringUtils.isBlank(result))
        	userScore.setText(result);
    }
    /**
     * 保存用户登录的数据
     */
    private boolean saveLoginData(String userId,String phone,String loginName,String nickName,
    		String userPhoto,String score) {
    	// Builds a fresh Account from the given fields plus the third-party-login flag and
    	// serializes it to JSON. It writes the JSON to FounderReader/Account/<siteid>_account.txt
    	// in phone storage and returns whether the write succeeded.
    	Account accountInfo = new Account();
    	accountInfo.setUserId(userId);
    	accountInfo.setPhone(phone);
    	accountInfo.setLoginName(loginName);
    	accountInfo.setNickName(nickName);
    	accountInfo.setUserPhoto(userPhoto);
    	accountInfo.setScore(score);
    	accountInfo.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);
    	String json = GsonUtils.object2String(accountInfo);

    	String dirPath = "FounderReader" + File.separator + "Account";
    	String fileName = ReaderApplication.siteid+"_account.txt";
    	return FileUtils.writeFile(mContext, dirPath, fileName, json.getBytes(),FileUtils.STORE_PLACE_PHONE);
    }
    /**
     * Fades an image in only the first time its URI loads. The URI list is static and
     * synchronized, so it is shared by every instance and lasts for the process.
     */
    private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

    /**
     * Loads the first page of the points-mall column in the background, then fills the header
     * views and list rows on the UI thread.
     */
    class MyLoadDataAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			// Only a first load swaps the list for the progress bar; a refresh keeps the list on
			// screen.
			if(!isRefresh){
				listView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
			// Resets the cursor so a refresh starts again from the first page.
			thisLastdocID[0] = 0;
		    thisRowNumber[0] = 0;
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			/**获取栏目在遍历*/
			for (int i = 0; i < readApp.otherColumns.size(); i++) {
                columnId = readApp.otherColumns.get(i).getColumnID();
                topArticleNum = readApp.otherColumns.get(i).getColumnTopNum();
                activitytype = PListTypeXmlParser.GetValueById(
                        columnId + "", "ColumnType", getApplicationContext(),
                        readApp.map_map_Id_Url);
                if(activitytype!=null){
                	if(activitytype.equals("IntegralMall")){
                		break;
                	}
                }
            }
			// The server is contacted only when a network is available. Otherwise the page is read
			// from what local storage already holds.
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.columnTextFilesDocGenerate(mContext,
						readApp.columnServer, columnId,
						ReaderApplication.columnVersion, 0, 0, 20, columnId);
			}
			HashMap<String, Object> columnData = ReaderHelper
					.getColumnAtricalsMap(mContext, columnId, 0, 20,
							FileUtils.getStorePlace(), columnId);
			// Same hasMore parsing as in getNextData; a missing key or null page gives false.
			if (columnData != null && columnData.containsKey("hasMore"))
				isHashMore = new Boolean(String.valueOf(columnData.get("hasMore")));
			else {
				isHashMore = false;
			}
			ArrayList<HashMap<String, String>> articleInfoData = ReaderHelper
					.getColumnArticalsList(columnData);
			// The page is stored in DataAdapterFactory and read back, so dataList is the factory's
			// list for this column.
			DataAdapterFactory.setDataList(activity, articleInfoData, columnId);
			dataList = DataAdapterFactory.getDataList(activity, columnId);
			for (int i = 0; i < dataList.size(); i++) {
				Log.i(TAG, "dataList["+i+"]==="+dataList.get(i));
			}
			// Sets the cursor to the last row. For example, 20 articles give row index 19 and that
			// row's fileId.
			if (dataList != null && dataList.size() > 0) {
				thisRowNumber[0] = (dataList.size() - 1);
				thisLastdocID[0] = Integer.parseInt(dataList.get(
						thisRowNumber[0]).get("fileId").toString());
			}
			Log.i(TAG, "dataList.size()==="+dataList.size());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Undoes the progress state of a first load, or ends the refresh gesture and clears
			// the old rows.
			if (!isRefresh) {
				progress.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				datas.clear();
				listView.onRefreshComplete();
			}
			// Header views must exist before the adapter is built, since the adapter receives
			// imageViews and pagetitles.
			getTopImageView();
			for (int i = topArticleNum; i < dataList.size(); i++) {
				datas.add(dataList.get(i));
			}
			Log.i(TAG, "dataList.size()==="+dataList.size());
			Log.i(TAG, "datas.size==="+datas.size());
			// A new adapter is created only when there are rows beyond the header entries. For
			// example, topArticleNum 3 with exactly three articles leaves datas empty and shows
			// the "no data" toast.
			if (datas!=null && datas.size()>0) {
				adapter = new IntegralmallAdapter(mContext, datas, imageViews);
				adapter.setAllDatas(dataList, columnId, topArticleNum,  pagetitles);
				adapter.setHasMore(isHashMore);
				listView.setAdapter(adapter);
			}else{
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
    	
    }
}
