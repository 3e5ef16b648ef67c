/*
 * Shows the logged-in user's own tip-offs in a list that pulls pages of 20 from the disclosure
 * server. onCreate reads the user id. onCreateView wires the pull-to-refresh and bottom listeners
 * and starts the first load. Each MyDiscloseTask fetches one page at the current start offset off
 * the main thread. Its onPostExecute then replaces or extends dataList, moves start and hasMore,
 * and refreshes the adapter. The fields start, hasMore and isLoadingMore are shared by the
 * listeners and the task, and are only touched on the main thread.
 */
package com.galvovex.petroleummews.firstissue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.DateUtils;
import com.galvovex.petroleummews.util.YxyUtils;
import com.galvovex.petroleummews.view.ListViewOfNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的报料: the tip-offs the logged-in user sent, from the disclosure server
 * (myTipoff?id=&start=&count=, answering {list:[{topic, content, created}]}), in pages of 20 with
 * pull to refresh and more at the bottom.
 */
public class MyDiscloseFragment extends BaseFragment {
	/**
	 * Sent as count in every request. A page that comes back with fewer rows than this ends
	 * paging.
	 */
	private static final int PAGE_COUNT = 20;

	private Context mContext;
	private ReaderApplication readApp;
	private ListViewOfNews listView;
	// 无数据时显示的提示
	private TextView prepareView;
	private DiscloseAdapter adapter = new DiscloseAdapter();
	private ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
	private String userId;
	/**
	 * Offset of the next page. After each successful load it equals the number of rows held. When
	 * it is 0, the next result replaces the list instead of extending it.
	 */
	private int start;
	/**
	 * Stays false until a full page arrives, so reaching the bottom does nothing before the first
	 * load succeeds.
	 */
	private boolean hasMore;
	/**
	 * Set before a load-more starts and cleared in onPostExecute, so repeated bottom events while
	 * a page is in flight start only one task.
	 */
	private boolean isLoadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		readApp = (ReaderApplication) getActivity().getApplication();
		// With no account, userId stays null and onCreateView only shows a toast instead of
		// loading.
		Account account = Account.checkAccountInfo();
		if (account != null) {
			userId = account.getUserId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.member_center_mydisclose, container, false);
		prepareView = (TextView) view.findViewById(R.id.mydisclose_prepare_tv);
		listView = (ListViewOfNews) view.findViewById(R.id.member_center_mydisclose_lv);
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// With start at 0, onPostExecute ends the refresh animation and clears the old
				// rows before adding the new page.
				start = 0;
				new MyDiscloseTask().execute();
			}
		});
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if (hasMore && !isLoadingMore) {
					isLoadingMore = true;
					new MyDiscloseTask().execute();
				}
			}
		});
		listView.setAdapter(adapter);
		if (userId != null) {
			new MyDiscloseTask().execute();
		} else {
			Toast.makeText(mContext, "您还没有登录, 登录后才能查看我的报料", Toast.LENGTH_LONG).show();
		}
		return view;
	}

	private class MyDiscloseTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

		@Override
		protected ArrayList<JSONObject> doInBackground(Void... params) {
			ArrayList<JSONObject> page = new ArrayList<JSONObject>();
			// start is read here in the background thread, so the offset is the one current when
			// the task runs.
			String data = YxyUtils.getData(readApp.disclosureServer + "myTipoff?id=" + userId + "&start=" + start
					+ "&count=" + PAGE_COUNT);
			try {
				JSONArray list = new JSONObject(data).getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					page.add(list.getJSONObject(i));
				}
			} catch (Exception e) {
				// No answer, or none that holds a list: the page could not be loaded.
				return null;
			}
			return page;
		}

		@Override
		protected void onPostExecute(ArrayList<JSONObject> page) {
			// Cleared on success and failure alike, so a failed load-more can be retried by
			// scrolling to the bottom again.
			isLoadingMore = false;
			if (start == 0) {
				listView.onRefreshComplete();
			}
			if (page == null) {
				// Puts the offset back to the rows still shown. For example, with 40 rows loaded,
				// a refresh sets start to 0; if it fails, start returns to 40, so the next
				// load-more appends after row 40 instead of fetching page one again and appending
				// it.
				start = dataList.size();
				Toast.makeText(mContext, "获取报料失败, 请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			if (start == 0) {
				dataList.clear();
			}
			dataList.addAll(page);
			start += page.size();
			// A full page of 20 allows another request. A page of 13 means the server has nothing
			// more.
			hasMore = page.size() == PAGE_COUNT;
			adapter.notifyDataSetChanged();
			// The hint shows only when no rows are held, including after a successful refresh that
			// returned an empty list.
			prepareView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private class DiscloseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mydisclose_item, parent, false);
			}
			JSONObject disclose = dataList.get(position);
			((TextView) convertView.findViewById(R.id.mydisclose_topic)).setText(disclose.optString("topic"));
			((TextView) convertView.findViewById(R.id.mydisclose_time))
					.setText(DateUtils.transRelativeTime(disclose.optString("created")));
			((TextView) convertView.findViewById(R.id.mydisclose_content)).setText(disclose.optString("content"));
			return convertView;
		}
	}
}
