/*
 * Shows the saved items in a plain ListView, or a placeholder layout when nothing is saved. Rows
 * are read from the collect content provider newest first, turned into string maps, copied into
 * DataAdapterFactory and handed to a CollectAdapterV1. onResume and each delete reload them. An
 * options menu can close the host activity or delete every saved row, and a context-menu action
 * deletes one row.
 */
package com.galvovex.petroleummews.firstissue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.CollectAdapterV1;
import com.galvovex.petroleummews.adapter.CollectDataAdapter;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 
 * （我的收藏）
 * 
 * */
public class MyCollectFragmentV1 extends BaseFragment {

	private String TAG = "MyCollectFragment";

	private Context mContext;
	private Activity activity;
	private ReaderApplication readApp = null;
	/**
	 * ToolBar项
	 */
	private static final int TOOLBAR0 = 0;
	private static final int TOOLBAR1 = 1;
	/**
	 * MenuItem项
	 */
	private static final int CONTEXTITEM0 = 1;
	/** 收藏列表控件 **/
	private ListView collectListView = null;
	/************ 收藏列表 ************/
	private Cursor cursor = null;
	/** 当前的URI **/
	private Uri mUri = null;
	/** 自定义的适配器 **/
	private CollectAdapterV1 adapter = null;

	/** 我的收藏准备控件 **/
	private LinearLayout myCollect_prepare_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		activity = this.getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup mContainer,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.collect_list_v1,
				mContainer, false);
		initView(contentView);
		return contentView;
	}

	private void initView(View parent) {
		myCollect_prepare_ll = (LinearLayout) parent
				.findViewById(R.id.mycollect_prepare_ll);
		collectListView = (ListView) parent.findViewById(R.id.collect_listview);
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
			// Reloads the rows only once an adapter exists; setAdapter explains when it stays
			// null.
			adapter.setData(getCollectList());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 收藏列表
	 * 
	 * @return
	 */
	private ArrayList<HashMap<String, String>> getCollectList() {
		ArrayList<HashMap<String, String>> MyCollectTypeList = new ArrayList<HashMap<String, String>>();
		// Rows are sorted by COLLECT_TIME, newest first. The columns are read by position, so each
		// index below depends on the order of CollectColumn.PROJECTION_COLLECT.
		cursor = activity.getContentResolver().query(mUri,
				CollectColumn.PROJECTION_COLLECT, null, null,
				"COLLECT_TIME desc");
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				HashMap<String, String> map0 = new HashMap<String, String>();
				// Integer columns become strings to fit the map, and index 5 fills both theUrl and
				// theContentUrl; unlike MyCollectFragment, no "time" entry is taken from column 6.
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
				map0.put("datatype", cursor.getString(12));
				map0.put("extproperty", cursor.getString(13));
				MyCollectTypeList.add(map0);
			}// end for
		}
		// The maps hold only String values, so the cursor is closed before the list is stored in
		// DataAdapterFactory.
		cursor.close();
		/***** 保存在内存中一份，便于详细内容的展示 *****/
		DataAdapterFactory.setDataList(activity, MyCollectTypeList, 100);
		return MyCollectTypeList;
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		ArrayList<HashMap<String, String>> myCollectTypeList = getCollectList();
		// The adapter is built only for a non-empty list. With an empty list the placeholder shows
		// and adapter stays null, so the reloads in onResume and the menu handlers are skipped
		// until onCreateView runs again.
		if (myCollectTypeList!=null && myCollectTypeList.size()>0) {
			adapter = new CollectAdapterV1(activity, myCollectTypeList,collectListView);
			collectListView.setAdapter(adapter);
			collectListView.setVisibility(View.VISIBLE);
			myCollect_prepare_ll.setVisibility(View.GONE);
		}else {
			collectListView.setVisibility(View.GONE);
			myCollect_prepare_ll.setVisibility(View.VISIBLE);
		}
	}

	/** 创建ToolBar项选项 **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both items are in group 0 with ids TOOLBAR0 and TOOLBAR1, and their order values 1 and 2
		// put revert before clear.
		menu.add(0, TOOLBAR0, 1, "返回首页").setIcon(
				android.R.drawable.ic_menu_revert);
		menu.add(0, TOOLBAR1, 2, "清空收藏").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * 选择ToolBar菜单项
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int selectedId = item.getItemId();
		// Only TOOLBAR1 reaches the delete, which passes mUri with no
		// selection and so targets every saved item.
		if (selectedId == TOOLBAR0) {
			// Finishes the whole host activity, not just this fragment.
			activity.finish();
		} else if (selectedId == TOOLBAR1) {
			activity.getContentResolver().delete(mUri, null, null);
			// After clearing, the adapter gets an empty list, while the list view and placeholder
			// keep the visibility that setAdapter gave them.
			if (adapter != null) {
				adapter.setData(getCollectList());
				adapter.notifyDataSetChanged();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case CONTEXTITEM0:
			// The id of the row to delete is read from the static CollectDataAdapter.collectID and
			// appended to the provider path; the menu item itself carries no id.
			Uri userUri = ContentUris
					.withAppendedId(
							Uri.parse("content://com.galvovex.petroleummews.provider.collectprovider/collectlib"),
							CollectDataAdapter.collectID);
			int c = activity.getContentResolver().delete(userUri, null, null);
			// The toast and the reload happen only when at least one row was deleted.
			if (c > 0) {
				Toast.makeText(mContext, "已从我的收藏中移除", Toast.LENGTH_SHORT)
						.show();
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
