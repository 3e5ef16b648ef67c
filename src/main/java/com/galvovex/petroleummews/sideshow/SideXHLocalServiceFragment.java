/*
 * Shows a two-level menu of service columns under one parent column: each child column becomes a
 * list row, and that child's own sub-columns fill a grid inside the row. onCreate reads the parent
 * id and name from the arguments. onCreateView inflates the layout and starts MyAsyncTask, which
 * loads the child columns from the ReaderHelper cache and falls back to a server fetch when the
 * cache is empty. When that task finishes, it starts AsyncDownloadTask, which refreshes the same
 * columns from the server and rewrites the per-child JSON files under "<parentId>/service".
 * Tapping a grid item opens a web page or a news list, depending on the column's style.
 */
package com.galvovex.petroleummews.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.util.MD5Util;
import com.galvovex.petroleummews.view.ListViewOfNews;
import com.galvovex.petroleummews.view.MyGridView;
import com.galvovex.petroleummews.view.NfProgressBar;
import com.mobclick.android.MobclickAgent;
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

/**
 * Fragment for the service menu; it needs a "myMoveView" parcelable in its arguments and is
 * usually given "thisAttID" and "theParentColumnName".
 */
@SuppressLint("NewApi")
public class SideXHLocalServiceFragment extends BaseFragment {
    /**
     * Log tag, equal to the simple class name.
     */
    private String TAG = SideXHLocalServiceFragment.class.getSimpleName(); 
    private Context mContext;
    private ReaderApplication readApp = null;
    private HomeSideShowView myMoveView;
    /**
     * Preferences file "fontSytleMsg"; fontStyle is its "fontSytle" int, or 0 when nothing has
     * been saved.
     */
    private SharedPreferences fontStyleMsg;
    public int fontStyle;
    private int theParentColumnId = 0; // 父辈栏目ID
    private String theParentColumnName = ""; // 栏目名
    /**
     * Child columns of the parent; the background task replaces this list and MyListAdapter reads
     * it, so it must be filled before the adapter is set.
     */
    private ArrayList<Column> columns=new ArrayList<Column>();
    /**
     * Scratch list that the loading loop and MyListAdapter.getView both overwrite; each grid
     * adapter keeps its own reference to the list it was given.
     */
    private ArrayList<Column> itemColumns=new ArrayList<Column>();
    /**
     * Maps each child column id to its sub-columns, filled once per child during the cache pass.
     */
    private HashMap<Integer, ArrayList<Column>> allItemColums=new HashMap<Integer, ArrayList<Column>>();
    private MyListAdapter adapter;
    private ListViewOfNews listView;
    private NfProgressBar progress;
    private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private Activity activity;
    private ArrayList<Column> tempColumn = new ArrayList<Column>();

    /**
     * The arguments must already be set, because getArguments() is dereferenced both here and in
     * getParentColumnInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        activity = getActivity();
        readApp = (ReaderApplication) getActivity().getApplication();
		readApp.addActivity(activity);
		myMoveView = getArguments().getParcelable("myMoveView");
		if(activity instanceof BaseSlidingFragmentActivity){
			((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		}
        fontStyleMsg = activity.getSharedPreferences("fontSytleMsg",Context.MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        getParentColumnInfo();
        // Clears the shared static flag so that HomeSideShowActivity knows its main view is not
        // the one showing.
        HomeSideShowActivity.isMainView = false;
       
    }
    /**
     * 获取父栏目信息
     */
    private void getParentColumnInfo(){
        Bundle b = getArguments();
        theParentColumnId = b.containsKey("thisAttID")?b.getInt("thisAttID"):0;
        theParentColumnName = b.containsKey("theParentColumnName")?b.getString("theParentColumnName"):"";
		if (theParentColumnName != null) {
			theParentColumnName = theParentColumnName.trim();
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.xhlocalservice, container,false);
       // initView must run before the task starts, because the task's onPreExecute uses progress
       // and listView.
       initView(view);
       MyAsyncTask asyncTask=new MyAsyncTask();
       // On API 12 and lower, execute() already runs tasks in parallel; on newer versions it runs
       // them one after another, so the thread pool executor lets this task run beside other
       // AsyncTasks.
       if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR1)
		 asyncTask.execute();
       else {
    	   asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	   }
       return view;
    }
    
    private void initView(View view){
    	imageLoader = ImageLoader.getInstance();
    	animateFirstListener = new AnimateFirstDisplayListener();
    	// When the device is offline, the image loader may only show images that are already
    	// cached.
    	imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
    	
    	listView=(ListViewOfNews) view.findViewById(R.id.xhlocal_list);
    	progress=(NfProgressBar) view.findViewById(R.id.progressinner);
    }
    /**
     * Loads columns off the UI thread; a spinner replaces the list until onPostExecute swaps them
     * back.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Void>{
    	
		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			//首先查找本地缓存是否已有当前ID的栏目数据
			Log.i(TAG,"MyAsyncTask,doInBackground");
			// First looks in the local cache; only when that gives null or an empty list does it
			// generate the column document from the server and read it again.
			columns=ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
			
			if(columns==null||columns.size()==0){
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0L);
				columns=ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
			}
			
			//先判断本地资源是否存在，若存在则加载
			if(columns!=null&&columns.size()>0){
				Log.i(TAG,"columns:"+String.valueOf(columns));
				// For every child, the saved JSON file is tried first; an empty result leads to a
				// server fetch of that child's sub-columns.
				for (int i = 0; i < columns.size(); i++) {
					Column column=columns.get(i);
					int columnId=column.getColumnID();
					itemColumns=getLocalItemColumns(columnId);
					//如果本地缓存当中没有子栏目的数据
					if(itemColumns.size()==0){
						ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, columnId, 0L);
						itemColumns=ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, columnId);
					}
					allItemColums.put(columnId, itemColumns);
					
				}
			}
			// The refresh task starts only after the cache pass, so the screen is built from local
			// data while the files are rewritten for the next visit.
			AsyncDownloadTask asyncDownloadTask = new AsyncDownloadTask();
			if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR1){
				asyncDownloadTask.execute();
			}else{
				asyncDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			
			return null;
		}
    	/**
    	 * Reads "<parentId>/service/<columnId>" from phone storage; for example, parent 12 and
    	 * child 34 give the folder "12/service" and the file "34". It returns an empty list when
    	 * the file is missing, the read gives null, or columns is empty.
    	 */
    	private ArrayList<Column> getLocalItemColumns(int columnId) {
    		ArrayList<Column> temp = new ArrayList<Column>();
    		File file = FileUtils.getFile(mContext, theParentColumnId + File.separator + "service", "" + columnId, FileUtils.STORE_PLACE_PHONE);
    		if (file.exists()) {
    				String jsStr = FileUtils.readJS(file);
					if (jsStr != null) {
						if (!columns.isEmpty()) {
							temp = GsonUtils.string2arrayList(jsStr);
						}
					}
    		}
    		return temp;
		}
    	/**
    	 * Runs on the UI thread: the spinner goes away and the list shows again, but an adapter is
    	 * set only when at least one child column was found; otherwise a short "no data" toast
    	 * appears.
    	 */
    	@Override
    	protected void onPostExecute(Void result) {
    		progress.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    		if(columns!=null&&columns.size()>0){
    			adapter=new MyListAdapter();
    			listView.setAdapter(adapter);
    		}else{
    			Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    /**
     * Refreshes the cache from the server; it only writes files and does nothing on the UI thread
     * when done.
     */
    private class AsyncDownloadTask extends AsyncTask<Void, Void, Void>{
    	@Override
    	protected void onPreExecute() {
    		
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		Log.i(TAG,"AsyncDownloadTask,doInBackground");

    		// The parent document is always regenerated here, even when MyAsyncTask has just done
    		// the same.
    		ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0L);

    		ArrayList<Column> newColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
    		
    		Log.i(TAG, "AsyncDownloadTask,newColumns" + newColumns);
    		
    		if(null != newColumns && newColumns.size() > 0){
    			for (int i = 0; i < newColumns.size(); i++) {
    				Column column = newColumns.get(i);
    				int columnId=  column.getColumnID();
    				
    				// Each child's sub-columns are fetched, turned into JSON and written to the
    				// same path that getLocalItemColumns reads.
    				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, columnId, 0L);
    				
    				ArrayList<Column> temp = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, columnId);
    				
					String s = GsonUtils.arrayList2String(temp);
					Log.i(TAG, "above===" + s);
					FileUtils.writeFile(mContext, theParentColumnId + File.separator + "service", "" + columnId, s.getBytes(), FileUtils.STORE_PLACE_PHONE);
    				
    			}
    			 return null;
    		}
    		return null;
    	}
    	@Override
		protected void onPostExecute(Void result) {
    	}
    }
    /**
     * One row per child column; the count is 0 while columns is null.
     */
    private class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return columns==null?0:columns.size();
		}

		@Override
		public Object getItem(int position) {
			return columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, with convertView ignored, so each row gets its
			// own fresh grid adapter.
			View view=View.inflate(mContext, R.layout.xhlocalservice_listitem, null);
			TextView titleTv=(TextView) view.findViewById(R.id.xhlocal_item_title);
			ImageView titleImg=(ImageView) view.findViewById(R.id.xhlocal_item_image);
			MyGridView gv=(MyGridView) view.findViewById(R.id.xhlocal_item_gv);
			FrameLayout topLay=(FrameLayout) view.findViewById(R.id.xhlocal_item_top);
			Column column=columns.get(position);
			if(column!=null){
				//只有一个栏目时不显示标题块
				if(columns.size() > 1){
					titleTv.setText(column.getColumnName());
					String c_img_url = column.getColumnImgUrl();
					if (!StringUtils.isBlank(c_img_url)) {
						imageLoader.displayImage(c_img_url, titleImg, null, animateFirstListener);
					}else{
						// INVISIBLE rather than GONE keeps the image's space, so titles stay
						// aligned.
						titleImg.setVisibility(View.INVISIBLE);
					}
				}else{
					//不显示第一栏的时候相当于隐藏父栏目。
					titleTv.setVisibility(View.GONE);
					titleImg.setVisibility(View.GONE);
				}
				int columnId = column.getColumnID();
				// Sub-columns are read again from ReaderHelper here instead of from allItemColums,
				// and then handed to this row's grid adapter.
				itemColumns= ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, columnId);
				
				//输出检查数据
				for (int i = 0; i < columns.size(); i++) {
		            Log.e(TAG, TAG+"MyListAdapter-getView-columns:"+columns.get(i).getColumnName());  
		        }
				//输出检查数据
				for (int i = 0; i < itemColumns.size(); i++) {
		            Log.e(TAG, TAG+"MyListAdapter-getView-itemColumns:"+itemColumns.get(i).getColumnName());  
		        }
				
				gv.setAdapter(new MyGridViewAdapter(itemColumns));
			}
			return view;
		}
    	
    }
    /**
     * Grid of one child's sub-columns; it keeps the list it is given, and a null list gives a
     * count of 0.
     */
    public class MyGridViewAdapter extends BaseAdapter{
    	ArrayList<Column> itemColumns=new ArrayList<Column>();
    	public MyGridViewAdapter(ArrayList<Column> columns) {
			this.itemColumns=columns;
    	}
		@Override
		public int getCount() {
			return itemColumns==null?0:itemColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return itemColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=View.inflate(mContext, R.layout.xhlocal_grid_item, null);
			ImageView iconImg=(ImageView) view.findViewById(R.id.xhlocal_griditem_image);
			TextView titleTv=(TextView) view.findViewById(R.id.xhlocal_griditem_title);
			// Final so that the click listener below can capture the column of this cell.
			final Column column=itemColumns.get(position);
			if(column!=null){
				String c_img_url = column.getColumnImgUrl();
				if (!StringUtils.isBlank(c_img_url)) {
					imageLoader.displayImage(c_img_url, iconImg, null,animateFirstListener);
				}else{
					iconImg.setVisibility(View.INVISIBLE);
				}
				titleTv.setText(column.getColumnName());
			}
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i(TAG, "点击了" 
							+column.getColumnName()
							+ ",栏目类型===" + column.getColumnStyle());  
					// The analytics label is "<name>_<id>"; for example, a column "Weather" with
					// id 57 sends "Weather_57".
					String title = column.getColumnName() + "_" + column.getColumnID();
					MobclickAgent.onEvent(mContext, "service_column_click", title);
					// Style 206 opens the column's link unchanged in
					// SideOutWebViewActivitySpecial.
					if (column.getColumnStyle() == 206) {
						// 把link传进去跳到SideOutWebViewActivitySpecial界面中去
						String columnValue = column.getLinkUrl();
						Log.i(TAG, "columnValue===" + columnValue );
						Intent intent = new Intent();
						Bundle b = new Bundle();  
						b.putString("thisAttID", String.valueOf(column.getColumnID()) ); 
						b.putString("url", columnValue);
						b.putString("columnName", column.getColumnName());
						intent.putExtras(b);
						intent.setClass(activity, SideOutWebViewActivitySpecial.class);  
						// Stores the clicked column's name on the application object before the
						// launch, as the other two branches also do.
						readApp.thisAttName = column.getColumnName();
                        activity.startActivity(intent);
					}else if(mContext != null&& column.getColumnStyle() == 213){
                        String columnValue = column.getLinkUrl();

                        // Builds the query "from=cnpc", with "&mobile=<phone>" added only when the
                        // user is logged in and the account phone is not blank.
                        StringBuffer sb = new StringBuffer();
                        sb.append("from=cnpc");
                        boolean isLogin = readApp.isLogin;
                        if(isLogin){
                            Account account = Account.checkAccountInfo();
                            String phone = account.getPhone();
                            if(!StringUtils.isBlank(phone)){
                                sb.append("&mobile=");
                                sb.append(phone);
                            }

                        }

                        String key = getResources().getString(R.string.sign_key);
                        // The signature is the MD5 of the query so far with the sign_key resource
                        // appended, in uppercase. A guest user gets "from=cnpc&sign=<MD5 of
                        // from=cnpc plus key>", which is placed after the link and a "?".
                        String md5Text = MD5Util.encryptMD5(sb.toString()+key);
                        md5Text = md5Text.toUpperCase();

                        sb.append("&sign=");
                        sb.append(md5Text);
                        columnValue+="?"+sb;

                        Log.i(TAG, "url="+columnValue);

                        // 把签名后的link传进去跳到SideOutWebViewActivitySpecial界面中去
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("thisAttID", String.valueOf(column.getColumnID()) );
                        b.putString("url", columnValue);
                        b.putParcelable("myMoveView", myMoveView);
                        // isSign tells the web page activity that the URL carries a signature;
                        // myMoveView is passed along as well.
                        b.putBoolean("isSign", true);
                        intent.putExtras(b);
                        intent.setClass(activity, SideOutWebViewActivitySpecial.class);

                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target
                        // in the task and closes the activities above it, instead of stacking a
                        // new one.
                        if(readApp.isColumnThree){
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        readApp.thisAttName = column.getColumnName();
                        startActivity(intent);

                    }
					else{
						//跳转到新闻列表
						Intent intent = new Intent();
						Bundle b = new Bundle();
						// thisAttID is sent here as a String, while this fragment reads its own
						// thisAttID with getInt.
						b.putString("thisAttID", column.getColumnID() + "");
						b.putString("notAgainShowTitleBar", "true");//不再显示题头栏
						b.putParcelable("myMoveView", myMoveView);
						intent.putExtras(b);
						// Any other style opens the news list for that column with its title bar
						// turned off.
						intent.setClass(activity.getBaseContext(), SideNewsListActivity.class);
						readApp.thisAttName = column.getColumnName();

						activity.startActivity(intent);
					}
				}
			});
			return view;
		}
    }
    /**
     * Fades in an image 100 ms only the first time its URI loads. The static synchronized list is
     * shared by every instance in the process, and nothing here ever removes an entry from it.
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
}
