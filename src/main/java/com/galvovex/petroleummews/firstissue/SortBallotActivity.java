/*
 * Ranks ballot options by online vote count for display. setDatas must be called before the
 * activity starts; datas is static, so it holds the last list handed in. onCreate builds a row
 * with title and count for each option, sorts the rows from most to fewest votes, then prefixes
 * each title with its rank and appends 票 to its count for a two-line list.
 */
package com.galvovex.petroleummews.firstissue;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.digital.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 投票排行：BallotActivity 交来的投票选项按票数从高到低排列
 */
public class SortBallotActivity extends BaseActivity {

	private static ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

	/** 启动前由 BallotActivity 交来投票选项（不含头部） */
	public static void setDatas(ArrayList<HashMap<String, String>> list) {
		// Keeps a copy of the list, so later adds or removes on the caller's list do not change
		// the ranking.
		datas = new ArrayList<HashMap<String, String>>(list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_ballot_activity);
		initTitleView("投票排行");
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> map : datas) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", MapUtils.getString(map, "title"));
			row.put("voteCount", String.valueOf(voteCount(map)));
			rows.add(row);
		}
		// Descending order by subtraction. For example, a=3 and b=7 gives 4, so b comes first.
		// Collections.sort is stable, so options with equal votes keep their given order.
		Collections.sort(rows, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> a, HashMap<String, String> b) {
				return Integer.parseInt(b.get("voteCount")) - Integer.parseInt(a.get("voteCount"));
			}
		});
		// Labels are added only after sorting, so the rank matches the position and the comparator
		// still sees plain numbers.
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("title", (i + 1) + ". " + rows.get(i).get("title"));
			rows.get(i).put("voteCount", rows.get(i).get("voteCount") + "票");
		}
		ListView listView = (ListView) findViewById(R.id.sort_ballot_list);
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] {"title", "voteCount"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}

	/** 线上投票数，在 extproperty 的 voteCount 中 */
	private int voteCount(HashMap<String, String> map) {
		String extproperty = MapUtils.getString(map, "extproperty");
		// A blank extproperty counts as 0 votes. Otherwise the count is the voteCount entry of
		// extproperty parsed as JSON.
		return StringUtils.isBlank(extproperty) ? 0 : MapUtils.getInteger(JsonUtils.<Object>toHashMap(extproperty), "voteCount");
	}
}
