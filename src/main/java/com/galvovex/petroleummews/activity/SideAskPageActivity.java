/*
 * Hosts SideAskPageFragment under a title bar whose text comes from the intent's
 * "theCurrentColumnName" extra, or "提问" when that extra is absent. The intent extras are passed
 * unchanged as the fragment's arguments, and the back view finishes the activity.
 */
package com.galvovex.petroleummews.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.sideshow.SideAskPageFragment;

public class SideAskPageActivity extends BaseFragmentActivity {

	private TextView titleText;
	private String titleString;
	private View backBotton;

	/**
	 * Bundle.getString with a default value needs API 12; the annotation silences the lint warning
	 * for that call.
	 */
	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		setContentView(R.layout.side_news_current_column);
		titleString = bundle.getString("theCurrentColumnName", "提问");
		initView();

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById( R.id.side_mainnews_fragment_container);

		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only on first creation and never duplicated.
		if (fragment == null) {
			fragment = new SideAskPageFragment();
			fragment.setArguments(bundle);
			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment).commit();
		}

	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString);
		backBotton = findViewById(R.id.side_mainnews_back);
		backBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
