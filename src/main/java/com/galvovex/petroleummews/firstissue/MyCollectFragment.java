/*
 * Shows the saved items in a SlideListView whose rows slide to the right. Rows are read from the
 * collect content provider newest first, turned into string maps, copied into DataAdapterFactory
 * and handed to a CollectAdapterV1. onCreateView builds the adapter through initView and
 * setAdapter, and onResume reloads the rows from the provider. A context-menu action deletes one
 * saved row and reloads the list.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.CollectAdapterV1;
import com.galvovex.petroleummews.adapter.CollectDataAdapter;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.view.swipelist.SlideListView;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 
 * （我的收藏）
 * 
 * */
public class MyCollectFragment extends BaseFragment {

	private String TAG = "MyCollectFragment";

	private Context mContext;
	private Activity activity;
	private ReaderApplication readApp = null;
	private static final int TOOLBAR0 = 0;
	private static final int TOOLBAR1 = 1;
	private static final int CONTEXTITEM0 = 1;
	/** 滑动关闭listview **/
	private SlideListView collectListView = null;
	/************ 收藏列表 ************/
	private Cursor cursor = null;
	/** 当前的URI **/
	private Uri mUri = null;
	/** 自定义的适配器 **/
	private CollectAdapterV1 adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and activity hold the same host activity, and later methods use one or the
		// other.
		mContext = this.getActivity();
		activity = this.getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup mContainer, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.collect_list, mContainer, false);
		initView(contentView);
		return contentView;
	}

	private void initView(View parent) {
		collectListView = (SlideListView) parent.findViewById(R.id.collect_listview);
		Intent iIntent = activity.getIntent();// 获取Intent
		// Rewrites the host activity's own Intent, so anything that reads it afterwards sees the
		// collect provider URI and ACTION_PICK; mUri is read back from it and equals
		// CollectProvider.CONTENT_URI.
		iIntent.setData(CollectProvider.CONTENT_URI);// 设置Uri
		iIntent.setAction(Intent.ACTION_PICK);// 设置Action
		mUri = iIntent.getData();// 获取Uri
		setAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Runs on every resume, so on first display it repeats the query that setAdapter just
			// ran in onCreateView.
			adapter.setData(getCollectList());
			adapter.notifyDataSetChanged();
		}
	}

	private ArrayList<HashMap<String, String>> getCollectList() {
		ArrayList<HashMap<String, String>> MyCollectTypeList = new ArrayList<HashMap<String, String>>();
		// Rows are sorted by COLLECT_TIME, newest first. The columns below are read by position,
		// so each index depends on the order of CollectColumn.PROJECTION_COLLECT, and reordering
		// that array shifts every key.
		cursor = activity.getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, null, null,
				"COLLECT_TIME desc");
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				HashMap<String, String> map0 = new HashMap<String, String>();
				// Integer columns are turned into strings so that every value fits the String map;
				// index 5 fills both theUrl and theContentUrl.
				map0.put("colectID", cursor.getInt(0) + "");
				map0.put("theUrl", cursor.getString(5));
				map0.put("theIcon", cursor.getString(3));
				map0.put("theAbstract", cursor.getString(2));
				map0.put("theTitle", cursor.getString(1));
				map0.put("theNewsID", cursor.getInt(7) + "");
				map0.put("middlePicPath", cursor.getString(4));
				map0.put("theShareUrl", cursor.getString(8));
				map0.put("theParentColumnId", cursor.getInt(9) + "");
				map0.put("theContentUrl", cursor.getString(5));
				map0.put("columnId", cursor.getString(10));
				map0.put("activeTime", cursor.getString(11));
				map0.put("time", cursor.getString(6));// 时间戳
				map0.put("datatype", cursor.getString(12));
				map0.put("extproperty", cursor.getString(13));
				Log.i("AAAAA", "AAAA---Tile---:" + cursor.getString(1));
				
				MyCollectTypeList.add(map0);
			}// end for
		}
		// The maps hold only String values, so the cursor can be closed before the list is stored
		// in DataAdapterFactory and returned.
		cursor.close();
		/***** 保存在内存中一份，便于详细内容的展示 *****/
		DataAdapterFactory.setDataList(activity, MyCollectTypeList, 100);
		return MyCollectTypeList;
	}

	private void setAdapter() {
		// 保存收藏列表
		adapter = new CollectAdapterV1(activity, getCollectList(), collectListView);
		collectListView.setAdapter(adapter);
		collectListView.setSlideMode(SlideListView.SlideMode.RIGHT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case CONTEXTITEM0:
			// The id of the row to delete is read from the static CollectDataAdapter.collectID and
			// appended to the provider path; the menu item itself carries no id.
			Uri userUri = ContentUris.withAppendedId(Uri.parse("content://com.galvovex.petroleummews.provider.collectprovider/collectlib"),
					CollectDataAdapter.collectID);
			int c = activity.getContentResolver().delete(userUri, null, null);
			// The toast and the reload happen only when the provider reports at least one deleted
			// row, and a count of 0 leaves the screen unchanged.
			if (c > 0) {
				Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();
				if (adapter != null) {
					adapter.setData(getCollectList());
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

}
