/*
 * Shows the "me" screen: it inflates activity_me, sets the shared title bar's text to "我" in code,
 * and closes the activity when the title bar's back button is tapped.
 */
package com.galvovex.petroleummews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;

public class MeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		
		TextView tv = (TextView) findViewById(R.id.title_view_title);
		tv.setText("我");
		
		findViewById(R.id.title_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeActivity.this.finish();
			}
		});	
	}

}
