/*
 * Shows the user's saved items from the collect content provider, newest first, and keeps the list
 * in step after deletions and on every resume. getCollectList queries the provider, copies each
 * row into a string map, hands the list to DataAdapterFactory and returns it for the
 * CollectAdapterV1 adapter. The options menu either closes the screen or deletes every saved row.
 * The context item deletes the single row whose id is held in CollectDataAdapter.collectID, then
 * reloads the list.
 */
package com.galvovex.petroleummews.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.CollectAdapterV1;
import com.galvovex.petroleummews.adapter.CollectDataAdapter;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.provider.CollectColumn;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 收藏列表
 * */
public class CollectListActivity extends BaseActivity {
	private ListView collectListView = null;
	/**
	 * TOOLBAR0 is 0, while TOOLBAR1 and CONTEXTITEM0 are both 1; they belong to different menus,
	 * so the shared value does not collide.
	 */
	private static final int TOOLBAR0 = 0;
	private static final int TOOLBAR1 = TOOLBAR0 + 1;
	private static final int CONTEXTITEM0 = TOOLBAR0 + 1;
	private Cursor cursor = null;
	private Uri mUri = null;
	private CollectAdapterV1 adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list, R.layout.title_back_progress);
		initTitleView(getString(R.string.more_collect));

		instance = this;
		mContext = this;

		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);

		collectListView = (ListView) findViewById(R.id.collect_listview);

		// The intent's data and action are overwritten here; mUri is then the provider URI used
		// for every query and for the clear-all delete.
		Intent intent = getIntent();
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);
		mUri = intent.getData();

		setAdapter();
	}

	// 统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private ArrayList<HashMap<String, String>> getCollectList() {
		ArrayList<HashMap<String, String>> news = new ArrayList<HashMap<String, String>>();
		// Sorted by COLLECT_TIME descending so the latest save comes first; the column indexes
		// below follow the order of PROJECTION_COLLECT.
		cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, null, null, "COLLECT_TIME desc");

		// An empty result returns an empty list, and the cursor is still closed below.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, String> imap = new HashMap<String, String>();
				// Each index is a position in the projection, so changing PROJECTION_COLLECT
				// shifts every key; index 5 feeds both theUrl and theContentUrl.
				imap.put("colectID", String.valueOf(cursor.getInt(0)));
				imap.put("theUrl", cursor.getString(5));
				imap.put("theIcon", cursor.getString(3));
				imap.put("theAbstract", cursor.getString(2));
				imap.put("theTitle", cursor.getString(1));
				imap.put("theNewsID", String.valueOf(cursor.getInt(7)));
				imap.put("middlePicPath", cursor.getString(4));
				imap.put("theShareUrl", cursor.getString(8));
				imap.put("theParentColumnId", String.valueOf(cursor.getInt(9)));
				imap.put("theContentUrl", cursor.getString(5));
				imap.put("columnId", cursor.getString(10));
				imap.put("activeTime", cursor.getString(11));
				imap.put("datatype", cursor.getString(12));
				imap.put("extproperty", cursor.getString(13));
				news.add(imap);

				cursor.moveToNext();
			}
		}
		cursor.close();

		// The same list is passed to DataAdapterFactory.setDataList with this activity and 100
		// before it is returned.
		DataAdapterFactory.setDataList(instance, news, 100);

		return news;
	}

	private void setAdapter() {
		adapter = new CollectAdapterV1(this, getCollectList(), collectListView);
		collectListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloading on resume picks up items saved or removed on other screens while this one was
		// hidden.
		if (adapter != null) {
			adapter.setData(getCollectList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(TOOLBAR0, TOOLBAR0, 1, "返回首页").setIcon(android.R.drawable.ic_menu_revert);
		menu.add(TOOLBAR0, TOOLBAR1, 2, "清空收藏").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than TOOLBAR0, which here is only TOOLBAR1, deletes all rows through mUri
		// and refreshes the list.
		if (item.getItemId() == TOOLBAR0) {
			finish();
		} else {

			getContentResolver().delete(mUri, null, null);
			if (adapter != null) {
				adapter.setData(getCollectList());
				adapter.notifyDataSetChanged();
			}

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == CONTEXTITEM0) {
			// Appends the stored id to the collectlib URI; for example collectID 7 targets
			// ".../collectlib/7".
			Uri uri = ContentUris.withAppendedId(
					Uri.parse("content://com.galvovex.petroleummews.provider.collectprovider/collectlib"),
					CollectDataAdapter.collectID);
			ContentResolver resolver = getContentResolver();
			int nums = resolver.delete(uri, null, null);
			// The toast and the reload happen only when at least one row was actually deleted.
			if (nums > 0) {
				makeShortText(mContext, "已从我的收藏中移除");
				if (adapter != null) {
					adapter.setData(getCollectList());
					adapter.notifyDataSetChanged();
				}
			}
		}

		return super.onContextItemSelected(item);
	}

}
