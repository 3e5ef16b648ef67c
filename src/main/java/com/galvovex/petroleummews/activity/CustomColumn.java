/*
 * Lets the user arrange the columns under one parent column: a draggable upper grid holds the
 * chosen columns and a lower grid the unchosen ones. getIntentData creates both adapters and loads
 * each list from a JSON file under "<parentColumnId>/CustomColumn" ("chosenColumn" and
 * "unChosenColumn"), falling back to an intent extra for the chosen list and to one placeholder
 * column with ID -1 for the unchosen list. Dragging reorders the chosen list and tapping an
 * unchosen column moves it up; each change is written back to the files at once. The static
 * isEnterCustom flag records any change so that onDestroy refreshes HomeLeftView's current column.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;
import com.galvovex.petroleummews.adapter.CustomUnderColumnAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.firstissue.HomeLeftView;
import com.galvovex.petroleummews.util.GsonUtils;
import com.galvovex.petroleummews.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 栏目定制页面
 */
public class CustomColumn extends BaseActivity {
	protected String TAG = "CustomColumn";
	private Context mContext;
	private DragGridView custom_gridview_above;
	private GridView custom_gridview_under;
	public ArrayList<Column> custom_under_columns; // 底部栏目列表
	private ArrayList<Column> custom_above_columns; // 顶部栏目列表
	private int theParentColumnId;
	public CustomUnderColumnAdapter underColumnAdapter;
	private CustomAboveColumnAdapter aboveAdapter;
	private LinearLayout custom_back;
	/**
	 * Static; set by either listener on a change and cleared in onDestroy once HomeLeftView has
	 * been refreshed.
	 */
	public static boolean isEnterCustom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customcolumn);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		custom_gridview_above = (DragGridView) findViewById(R.id.custom_gridview_above);
		custom_gridview_above.setContext(mContext);
		custom_gridview_under = (GridView) findViewById(R.id.custom_gridview_under);
		custom_back = (LinearLayout) findViewById(R.id.custom_menu_btn);
		custom_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before the branches below, because it creates aboveAdapter and
		// underColumnAdapter as well as loading both lists.
		getIntentData();
		// With no chosen columns the upper grid gets neither an adapter nor a drag listener.
		if (custom_above_columns != null && custom_above_columns.size() > 0) {
			aboveAdapter.setAdboveAdapterData(custom_above_columns,
					custom_under_columns);
			custom_gridview_above.setGridViewAdapter(aboveAdapter,
					underColumnAdapter);

			aboveAdapter.setUnderAdapter(underColumnAdapter);
			aboveAdapter.setUnderGridView(custom_gridview_under);
			custom_gridview_above.setAdapter(aboveAdapter);

			/** 拖动排序后保存已选栏目的顺序 */
			custom_gridview_above
					.setOnChangeListener(new DragGridView.OnChanageListener() {
						@Override
						public void onChange(int form, int to) {
							Log.i(TAG, "onChange");
							isEnterCustom = true;

							// Example: moving from 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3),
							// giving [A,C,D,B] with B captured here.
							Column column = custom_above_columns.get(form);

							if (form < to) {
								for (int i = form; i < to; i++) {
									Collections.swap(custom_above_columns, i,
											i + 1);
								}
							} else if (form > to) {
								for (int i = form; i > to; i--) {
									Collections.swap(custom_above_columns, i,
											i - 1);
								}

							}

							// Places the captured column at its target; after the swaps it is
							// already there, so the net effect is a move of one item.
							custom_above_columns.set(to, column);
							aboveAdapter.setItemHide(to);

							// Only the chosen list is saved after a drag, since dragging leaves
							// the unchosen list unchanged.
							String result = GsonUtils
									.arrayList2String(custom_above_columns);
							Log.i(TAG, "result===" + result);
							// 写入本地
							FileUtils.writeFile(mContext,
									theParentColumnId + File.separator
											+ "CustomColumn", "chosenColumn",
									result.getBytes(),
									FileUtils.STORE_PLACE_PHONE);
						}
					});
		}

		if (custom_under_columns != null && custom_under_columns.size() > 0) {
			underColumnAdapter.setUnderAdapterData(custom_under_columns);

			custom_gridview_under.setAdapter(underColumnAdapter);
			custom_gridview_under
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							isEnterCustom = true;
							// Example: with [placeholder, X, Y] a tap at 0 becomes index 1 and
							// moves X; when the placeholder is the only entry the index is used as
							// is.
							if (custom_under_columns.size()>1
									&& custom_under_columns.get(0).getColumnID()==-1)
							{
								// 第一项为占位栏目时，position索引加一，把它跳过
								position = position+1;
							}

							// The chosen list is null when its file was empty or the intent had no
							// such extra.
							if (custom_above_columns == null) {
								custom_above_columns = new ArrayList<Column>();
							}
							custom_above_columns
									.add(custom_under_columns.get(position));
							custom_under_columns.remove(position);
							aboveAdapter.notifyDataSetChanged();
							underColumnAdapter.notifyDataSetChanged();

							// Both files are rewritten after each move so that the next visit
							// loads the same split.
							String aboveResult = GsonUtils
									.arrayList2String(custom_above_columns);
							Log.i(TAG, "above===" + aboveResult);
							// 写入本地
							FileUtils.writeFile(mContext,
									theParentColumnId + File.separator
											+ "CustomColumn", "chosenColumn",
									aboveResult.getBytes(),
									FileUtils.STORE_PLACE_PHONE);

							String underResult = GsonUtils
									.arrayList2String(custom_under_columns);
							Log.i(TAG, "under===" + underResult);
							// 写入本地
							FileUtils.writeFile(mContext,
									theParentColumnId + File.separator
											+ "CustomColumn", "unChosenColumn",
									underResult.getBytes(),
									FileUtils.STORE_PLACE_PHONE);
						}
					});
		}
	}

	@SuppressLint("NewApi")
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// A missing parent ID falls back to 0, which also names the storage folder.
		theParentColumnId = bundle.getInt("theParentColumnId", 0);
		aboveAdapter = new CustomAboveColumnAdapter(mContext,
				theParentColumnId);
		underColumnAdapter = new CustomUnderColumnAdapter(mContext);

		File aboveFile = FileUtils.getFile(mContext, theParentColumnId
				+ File.separator + "CustomColumn", "chosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		// A saved file takes precedence over the intent extra; an existing but empty file leaves
		// custom_above_columns null.
		if (aboveFile.exists()) {
			String respone = FileUtils.readJS(aboveFile);
			if (respone != null && !respone.isEmpty()) {
				custom_above_columns = GsonUtils.string2arrayList(respone);
			}
		} else {
			custom_above_columns = (ArrayList<Column>) bundle
					.getSerializable("custom_above_columns");
		}

		File underFile = FileUtils.getFile(mContext, theParentColumnId
				+ File.separator + "CustomColumn", "unChosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		if (underFile.exists()) {
			String respone = FileUtils.readJS(underFile);
			if (respone != null && !respone.isEmpty()) {
				custom_under_columns = GsonUtils.string2arrayList(respone);
			}
		} else {
			// First visit: the unchosen list is seeded with a single placeholder whose ID -1 the
			// click handler checks for.
			custom_under_columns = new ArrayList<Column>();

			Column column = new Column();
			column.setColumnID(-1);
			column.setColumnName("测试");

			custom_under_columns.add(column);

			String underResult = GsonUtils
					.arrayList2String(custom_under_columns);
			Log.i(TAG, "under===" + underResult);
			// 写入本地
			FileUtils.writeFile(mContext, theParentColumnId + File.separator
					+ "CustomColumn", "unChosenColumn", underResult.getBytes(),
					FileUtils.STORE_PLACE_PHONE);

			// Re-reads the file just written so the in-memory list is the deserialized copy; if
			// the file is absent the placeholder list built above stays.
			File newUnderFile = FileUtils.getFile(mContext,theParentColumnId + File.separator+ "CustomColumn", "unChosenColumn",FileUtils.STORE_PLACE_PHONE);
			if (newUnderFile.exists()) {
				String response2 = FileUtils.readJS(newUnderFile);
				if (response2 != null && !response2.isEmpty()) {
					custom_under_columns = GsonUtils.string2arrayList(response2);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isEnterCustom) {
			// Refreshes the home column view only when this visit changed either list.
			HomeLeftView.changeColumn(HomeLeftView.currentIndex,
					HomeLeftView.currentColumn);

			isEnterCustom = false;
		}
		// 释放长按处理事件的静态变量
		CustomAboveColumnAdapter.isLong = false;
	}

	private class MyCustomAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

}
