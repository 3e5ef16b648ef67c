/*
 * Shows the loadingbar layout with its bar visible, and hides the bar whenever the activity is
 * paused.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;

public class ProgressActivity extends BaseActivity{
	LinearLayout mBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingbar);
		mBar = (LinearLayout) findViewById(R.id.linear_loadingbar);
		mBar.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Guards against a pause before onCreate has looked up the bar.
		if(mBar!=null)
			mBar.setVisibility(View.GONE);
	}
}
