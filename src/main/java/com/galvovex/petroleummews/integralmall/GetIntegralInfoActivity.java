/*
 * Displays the getintegralactivity layout and closes itself when the back image is tapped, without
 * loading any data.
 */
package com.galvovex.petroleummews.integralmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;

/**
 * 获取积分说明界面
 */
public class GetIntegralInfoActivity extends BaseActivity {

	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getintegralactivity);
		initView();
	}

	private void initView() {
		// The back control here is an ImageView, not a Button as on the other integral-mall
		// screens.
		back = (ImageView) findViewById(R.id.getintegralinfo_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
