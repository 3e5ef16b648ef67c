/*
 * Lets the user switch the current location by choosing one column from a grid of column names.
 * The names come from the static column list in SideNewsLocCurrentColumnFragment. A tap records
 * the name in readApp.savedLocName, shows it in the title and on the home screen's bottom text,
 * displays a toast and finishes. The choice itself is committed in onPause: if a cell was tapped,
 * it marks the column change, sets the fragment's current column and stores the name under
 * "savedCity" in preferences.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeMainView;
import com.galvovex.petroleummews.sideshow.SideNewsLocCurrentColumnFragment;

import java.util.List;

public class SwitchLocationActivity extends BaseActivity {
	private GridView gridView;
	private ImageView backBtn;
	private TextView titleTextView;
	private List<Column> columns;
	private String[] columnNanes;
	/**
	 * -1 means nothing was chosen, so onPause leaves the fragment's state and preferences
	 * unchanged.
	 */
	private int selectedPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_location);
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		readerMsg = this.getSharedPreferences("readerMsg", MODE_PRIVATE);
		
		// Must run before initView, which sizes the name array from columns.
		initData();
		initView();
	}

	private void initData() {
		columns = SideNewsLocCurrentColumnFragment.columns;
	}
	
	private void initView() {
		gridView = (GridView) findViewById(R.id.gv_location);

		titleTextView = (TextView) findViewById(R.id.tv_title_location);
		titleTextView.setText(readApp.savedLocName);
		columnNanes = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			columnNanes[i] = column.getColumnName();
		}

		gridView.setAdapter(new ArrayAdapter(mContext,
				R.layout.screen_item, columnNanes));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position indexes both columnNanes and columns, since the array was filled in
				// list order.
				titleTextView.setText(columnNanes[position]);
				readApp.savedLocName = columnNanes[position];
				selectedPos = position;

				HomeMainView.text_bottom_disclose.setText(readApp.savedLocName);
				Toast.makeText(SwitchLocationActivity.this, "城市已经切换为"+readApp.savedLocName,
						Toast.LENGTH_SHORT).show();
				// Finishing triggers onPause, which commits the selection recorded in selectedPos.
				finish();
			}
		});
		backBtn = (ImageView) findViewById(R.id.back);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button makes no new choice and only re-shows the name already saved.
				HomeMainView.text_bottom_disclose.setText(readApp.savedLocName);
				Toast.makeText(SwitchLocationActivity.this, "城市已经切换为"+readApp.savedLocName,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// A tap finishes the activity, so this block runs at most once for each choice.
		if(selectedPos >= 0){
			SideNewsLocCurrentColumnFragment.isColumnChange = true;
			SideNewsLocCurrentColumnFragment.currentColumn = SideNewsLocCurrentColumnFragment.columns.get(selectedPos);
			readerMsg.edit().putString("savedCity", columns.get(selectedPos).getColumnName()).commit();
			
			readApp.savedLocName = columns.get(selectedPos).getColumnName();
			HomeMainView.text_bottom_disclose.setText(readApp.savedLocName);
		}
		
	}
}
