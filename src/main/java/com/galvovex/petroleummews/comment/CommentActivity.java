/*
 * Shows a comment screen: onCreate reads the launching intent's extras, takes the title from them,
 * sets up the header views, then attaches a CommentFragment built from the same extras unless one
 * already sits in the container.
 */
package com.galvovex.petroleummews.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

public class CommentActivity extends BaseFragmentActivity  {

	private TextView titleText;
	private View backBotton;

	private String titleString;

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras, since getString and setArguments use this bundle
		// directly.
		Bundle bundleFromMainActivity = getIntent().getExtras();
		
		setContentView(R.layout.side_news_current_column);
		CommentActivity.mContext = this;
		CommentActivity.instance = this;
		readApp = (ReaderApplication) getApplication();
		// The fixed default applies when the key is absent or maps to null.
		titleString = bundleFromMainActivity.getString("theCurrentColumnName", "\u65b0\u95fb\u8d44\u8baf");

		// Must run after titleString is set, because initView writes it into the title view.
		initView();
		FragmentManager fm = getSupportFragmentManager();
		Fragment mainNewsFragment = fm.findFragmentById(R.id.side_mainnews_fragment_container);
		// After a configuration change the fragment manager restores the fragment itself, so
		// adding only when none is found avoids a second copy.
		if(null == mainNewsFragment) {
			mainNewsFragment = new CommentFragment();
			mainNewsFragment.setArguments(bundleFromMainActivity);
			fm.beginTransaction()
			.add(R.id.side_mainnews_fragment_container, mainNewsFragment)
			.commit();
		}
	}
	private void initView() {
		titleText = (TextView) findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString);
		backBotton = findViewById(R.id.side_mainnews_back);
		findViewById(R.id.title_bar).setVisibility(View.GONE);
		backBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
