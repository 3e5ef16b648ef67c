/*
 * Shows the location columns held in SideXHNewsLocCurrentColumnFragment.columns as a grid and
 * highlights the one whose index is stored under "citySelectedPos" in the "readerMsg" preferences.
 * A tap stores that index and closes the screen. onPause then applies the choice: it flags a
 * column change, sets the fragment's currentColumn, and saves the column name under "savedCity"
 * and into readApp.savedLocName. initData must run before initView, because initView reads the
 * list's size. selectedPos is static, so every instance of this screen shares it.
 */
package com.galvovex.petroleummews.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.sideshow.SideXHNewsLocCurrentColumnFragment;

import java.util.List;

public class SwitchXHLocationActivity extends BaseActivity {

	private LinearLayout back;

	private List<Column> columns;
	private GridView gridView;
	/**
	 * Static, so it outlives the screen. getView reloads it from preferences each time a cell is
	 * bound, so it can hold the stored value rather than the latest tap.
	 */
	private static int selectedPos;
	/**
	 * Set only by a grid tap, and it gates the work in onPause, so opening and leaving the screen
	 * with the back button changes nothing.
	 */
	private boolean citySelected;
	private TextView mTextView;
	/**
	 * Names in the same order as columns, rebuilt on each initView.
	 */
	private String[] columnNanes;
	private TextView titleTextView;
	private String TAG = "SwitchXHLocationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_xh_location);
		mContext = this;

		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);

		readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		// Order matters: initView dereferences columns, which initData fills.
		initData();
		initView();
	}

	private void initData() {

		// Takes the same list object the fragment holds rather than a copy, so both sides see one
		// list.
		columns = SideXHNewsLocCurrentColumnFragment.columns;
		
	}

	private void initView() {

		// 地区GridView列表
		gridView = (GridView) findViewById(R.id.gv_location);
		titleTextView = (TextView) findViewById(R.id.tv_title_location);
		// The title starts as the location name currently saved in the application object.
		titleTextView.setText(readApp.savedLocName);

		columnNanes = new String[columns.size()];

		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			columnNanes[i] = column.getColumnName();
		}

		final SwitchLocationAdapter switchLocationAdapter = new SwitchLocationAdapter();
		gridView.setAdapter(switchLocationAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// commit() writes synchronously, so the index is stored before finish(). For
				// example, tapping the third cell stores 2, and later binds highlight that cell.
				selectedPos = position;
				citySelected = true;
				SharedPreferences.Editor eidtor = readerMsg.edit();
				eidtor.putInt("citySelectedPos", selectedPos);
				eidtor.commit();
				Log.i(TAG, "selectedPos===" + selectedPos);
				if (switchLocationAdapter != null) {
					// Rebinding makes getView read the new stored index and move the highlight.
					switchLocationAdapter.notifyDataSetChanged();

				}
				// Finishing triggers onPause, which is where the chosen column is actually
				// applied.
				SwitchXHLocationActivity.this.finish();

			}
		});

		back = (LinearLayout) findViewById(R.id.switch_local_back2);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwitchXHLocationActivity.this.finish();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Runs on every pause, but applies selectedPos only after a city was tapped in this screen
		// and while it still indexes the column list.
		if (citySelected && selectedPos >= 0 && selectedPos < columns.size()
				&& selectedPos < SideXHNewsLocCurrentColumnFragment.columns.size()) {
			// 需要改变 栏目数据 加载change为true
			SideXHNewsLocCurrentColumnFragment.isColumnChange = true;

			// Indexes the fragment's list with the same position, which onPause's guard has
			// already checked against that list's size.
			SideXHNewsLocCurrentColumnFragment.currentColumn = SideXHNewsLocCurrentColumnFragment.columns
					.get(selectedPos);

			// 保存当前城市 标签
			SharedPreferences.Editor editor = readerMsg.edit();
			// Persists the name so it is still available on a later start. The in-memory copy
			// below serves the current process.
			editor.putString("savedCity", columns.get(selectedPos).getColumnName())
					.commit();
			readApp.savedLocName = columns.get(selectedPos).getColumnName();
			
			Log.i(TAG, "readApp.savedLocName===" + readApp.savedLocName);
		}
	}

	public class SwitchLocationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list gives an empty grid rather than an exception.
			return columns == null? 0: columns.size();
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
			// Inflates a new cell on every call instead of reusing convertView.
			View view = LayoutInflater.from(SwitchXHLocationActivity.this)
					.inflate(R.layout.switchloc_gridview_item, null);
			// The field is overwritten on each bind, so afterwards it refers to the text view of
			// the last bound cell.
			mTextView = (TextView) view.findViewById(R.id.custom_item_text);
			ImageView mImageView = (ImageView) view
					.findViewById(R.id.custom_item_image);

			mTextView.setText(columns.get(position).getColumnName());
			// Defaults to 0, so the first cell is highlighted when nothing has been stored. If the
			// stored value is 2, cell 2 gets the red text and cornner2 background, and every other
			// cell gets black text.
			selectedPos = readerMsg.getInt("citySelectedPos", 0);
			Log.i(TAG, "selectedPos===" + selectedPos +",position===" + position );
			if (selectedPos == position) {
				mTextView.setBackgroundResource((R.drawable.border_bg_textview_cornner2));
				mTextView.setTextColor(SwitchXHLocationActivity.this.getResources().getColor(R.color.red));
			} else {
				mTextView.setBackgroundResource((R.drawable.border_bg_textview_cornner));
				mTextView.setTextColor(Color.parseColor("#000000"));
			}
			return view;
		}
	}

}
