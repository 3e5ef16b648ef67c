/*
 * Lists one issue's articles under their layout names and opens a tapped article in
 * NewsContentViewActivity. onCreateView builds a ListView whose adapter reads rows directly, and
 * onResume asks EpaperService for the issue's layouts and refills rows in the callback. The issue
 * comes from curLayoutIdAndDate when it holds "id:date"; otherwise it is the first cached paper's
 * id with an empty date, or id "0" when nothing is cached. Only article rows open anything.
 */
package com.galvovex.petroleummews.digital.epaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.digital.EpaperBaseFragment;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.petroleummews.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.petroleummews.digital.model.CallBackListener;
import com.galvovex.petroleummews.digital.model.EpaperService;

import java.util.ArrayList;
import java.util.List;

/**
 * 报纸目录：按版面列出当期的文章，点击打开文章
 */
public class PaperListFragment extends EpaperBaseFragment {

	/**
	 * Read by onResume only when it splits on ":" into at least two parts; empty text or text
	 * without a colon falls back to the cached first paper.
	 */
	public String curLayoutIdAndDate = "";//版面Id和日期
	/** 版面名（String）和文章（EPaperPerResponse）依次排列 */
	private List<Object> rows = new ArrayList<Object>();
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_paperlist, container, false);
		ListView listView = (ListView) mainView.findViewById(R.id.paper_listview);
		// The adapter has no copy of its own, so every change to rows must be followed by
		// notifyDataSetChanged.
		adapter = new BaseAdapter() {
			public int getCount() {
				return rows.size();
			}

			public Object getItem(int position) {
				return rows.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = View.inflate(getActivity(), R.layout.sortlist_item, null);
				}
				Object row = rows.get(position);
				TextView catalog = (TextView) view.findViewById(R.id.catalog);
				TextView title = (TextView) view.findViewById(R.id.title);
				// Both visibilities are set on every call because a recycled view may last have
				// shown the other kind of row.
				catalog.setVisibility(row instanceof String ? View.VISIBLE : View.GONE);
				title.setVisibility(row instanceof String ? View.GONE : View.VISIBLE);
				if (row instanceof String) {
					catalog.setText((String) row);
				} else {
					title.setText(((EPaperPerResponse) row).title);
				}
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Heading rows are Strings and ignore taps.
				if (rows.get(position) instanceof EPaperPerResponse) {
					openArticle((EPaperPerResponse) rows.get(position));
				}
			}
		});
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		String id = "0";
		String date = "";
		EPaperResponse papers = EpaperService.getInstance().getLoaclEpaperList();
		if (papers != null && papers.papers != null && papers.papers.size() > 0) {
			id = "" + papers.papers.get(0).id;
		}
		// For example "5:x" gives id "5" and date "x"; parts after a second colon are dropped.
		if (!TextUtils.isEmpty(curLayoutIdAndDate) && curLayoutIdAndDate.split(":").length >= 2) {
			id = curLayoutIdAndDate.split(":")[0];
			date = curLayoutIdAndDate.split(":")[1];
		}
		EpaperService.getInstance().getPerPaperLayout(id, date, new CallBackListener<EPaperLayoutResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(EPaperLayoutResponse result) {
				// rows is cleared only here, so on failure the previous list stays behind the
				// error view.
				showContent();
				rows.clear();
				// Layout A with articles a1 and a2 followed by layout B with none gives rows [A,
				// a1, a2, B].
				for (EPaperLayoutResponse.EpaperLayout layout : result.layouts) {
					rows.add(layout.name);
					if (layout.list != null) {
						rows.addAll(layout.list);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(EPaperLayoutResponse result) {
				showError();
			}
		});
	}

	private void openArticle(EPaperPerResponse epaper) {
		Bundle mBundle = new Bundle();
		// fileId must be numeric text, since Integer.parseInt throws NumberFormatException
		// otherwise.
		mBundle.putInt("theNewsID", Integer.parseInt(epaper.fileId));
		mBundle.putString("theContentUrl", epaper.contentUrl);
		mBundle.putString("theShareUrl", epaper.shareUrl);
		mBundle.putString("articleType", epaper.articleType);// 新闻类型
		mBundle.putBoolean("isPdf", true);
		mBundle.putString("imageUrl", epaper.pic0);
		Intent mIntent = new Intent(getActivity(), NewsContentViewActivity.class);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
}
