/*
 * Shows a single-choice list of the strings passed as "list", with "index" preselected, and
 * returns the chosen position as the result code. A tap sets the selection and the result and then
 * closes; the back view goes through the normal back path.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.view.customdialog.SingleChoicAdapter;

import java.util.ArrayList;

public class FontSizeActivity extends BaseActivity {

	private ArrayList<String> mList;
	private SingleChoicAdapter<String> mSingleChoicAdapter;
	private int mIndex;
	private ListView mListView;
	private View mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fontsize);
		Bundle b = getIntent().getExtras();
		mList = b.getStringArrayList("list");
		mIndex = b.getInt("index");
		// Back keeps the current choice: the caller reads the result code as the chosen position.
		setResult(mIndex);
		mSingleChoicAdapter = new SingleChoicAdapter<String>(mContext, mList);
		mSingleChoicAdapter.setSelectItem(mIndex);
		mListView = (ListView) findViewById(R.id.fontsize_list);
		mListView.setAdapter(mSingleChoicAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result code is the tapped position read back from the adapter, so tapping
				// the third row returns 2.
				mSingleChoicAdapter.setSelectItem(position);
				setResult(mSingleChoicAdapter.getSelectItem());
				finish();
			}
		});

		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the system back path, so the caller gets the starting index set in
				// onCreate.
				onBackPressed();
			}
		});
	}

}
