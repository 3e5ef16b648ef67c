/*
 * Hosts a SideBallotFragment under a title bar, passing the whole intent extras bundle as the
 * fragment's arguments. The title comes from "theCurrentColumnName", defaulting to "投票", and the
 * back view finishes the screen.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.sideshow.SideBallotFragment;

public class ImageBallotActivity extends BaseFragmentActivity {
	private TextView titleText;
	private View backBotton;
	private String titleString;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.side_fragment_activity);
		titleString = bundle.getString("theCurrentColumnName","投票");
		initView();
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.side_mainnews_fragment_container);
		// A fragment is added only when the container is empty, so after recreation the restored
		// fragment is reused instead of being added a second time.
		if(fragment==null){
			fragment = new SideBallotFragment();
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
			public void onClick(View v) {
				finish();
			}
		});
	}
}
