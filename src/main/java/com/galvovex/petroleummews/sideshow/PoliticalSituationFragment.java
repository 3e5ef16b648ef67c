/*
 * Builds a ListView whose adapter first gets the header column and later the people rows. The
 * header column is found in readApp.columns by thisAttID. A background task then loads that
 * column's sub-columns, and the main thread turns them into row maps for the adapter.
 */
package com.galvovex.petroleummews.sideshow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.petroleummews.BaseFragment;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.PoliticalSituationAdapter;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政情: a home tab listing the people of a political-situation column, one sub-column each (name,
 * photo, duty), under the column's banner. A row opens that person's articles.
 */
public class PoliticalSituationFragment extends BaseFragment {

	private ReaderApplication readApp;
	private PoliticalSituationAdapter adapter;
	/**
	 * Column ID read from the "thisAttID" argument; the header lookup, the adapter and the
	 * background load all use it.
	 */
	private int thisAttID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		readApp = (ReaderApplication) getActivity().getApplication();
		thisAttID = getArguments().getInt("thisAttID");
		HomeSideShowActivity.isMainView = true;
		// Fallback when readApp.columns has no column with this ID: a bare Column carrying only
		// the ID. The loop does not stop at a match, so if several columns share the ID, the last
		// one wins.
		Column column = new Column();
		column.setColumnID(thisAttID);
		for (Column c : readApp.columns) {
			if (c.getColumnID() == thisAttID) {
				column = c;
			}
		}
		ListView listView = new ListView(getActivity());
		// The adapter starts with null data and gets its rows later from setData in onPostExecute.
		adapter = new PoliticalSituationAdapter(getActivity(), readApp, null,
				getArguments().getString("theParentColumnName"), thisAttID);
		adapter.setCurrentColumn(column);
		listView.setAdapter(adapter);
		new AsyncTask<Void, Void, ArrayList<Column>>() {
			@Override
			protected ArrayList<Column> doInBackground(Void... params) {
				// Runs on the AsyncTask's worker thread: columnsDocGenerate runs first, then
				// getColumnsByAttId reads the sub-columns for the same site and ID.
				ReaderHelper.columnsDocGenerate(readApp, readApp.columnServer, ReaderApplication.siteid, thisAttID, 0);
				return ReaderHelper.getColumnsByAttId(readApp, ReaderApplication.siteid, thisAttID);
			}

			@Override
			protected void onPostExecute(ArrayList<Column> people) {
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				// Each sub-column becomes one row whose "id" and "columnID" both hold the ID as
				// text; for example, ID 42 gives "42" under both keys.
				for (Column c : people) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("id", c.getColumnID() + "");
					row.put("columnID", c.getColumnID() + "");
					row.put("name", c.getColumnName());
					row.put("url", c.getColumnImgUrl());
					row.put("duty", c.getDescription());
					rows.add(row);
				}
				// onPostExecute runs on the main thread, so the adapter's data can be swapped and
				// the list redrawn here.
				adapter.setData(rows);
				adapter.notifyDataSetChanged();
			}
		}.execute();
		return listView;
	}
}
