/*
 * Shows XDKBDiscloseFragment inside side_fragment_activity under a title bar. The title is read
 * from the "theCurrentColumnName" extra, falling back to "报料", and the back button finishes the
 * activity.
 */
package com.galvovex.petroleummews.firstissue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;

public class XDKBDiscloseActivity extends BaseFragmentActivity{
		private TextView titleText;//标题名
		private String  titleString;
		private View backBotton;//返回按钮
	 
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.side_fragment_activity);
		titleString=bundle.getString("theCurrentColumnName", "报料");
		initView();
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment fragment1 = fm.findFragmentById(R.id.side_mainnews_fragment_container);
		// The fragment is added only when the container is empty, so a fragment the system
		// restores after recreation is not duplicated.
		if (fragment1 == null) {
			fragment1 = new XDKBDiscloseFragment();
			// The same extras bundle that supplied the title is passed on as the fragment's
			// arguments.
			fragment1.setArguments(bundle);
			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment1).commit();
		}
	}
	private void initView() {
		titleText=(TextView) findViewById(R.id.side_mainnews_title);
		titleText.setText(titleString);
		backBotton=findViewById(R.id.side_mainnews_back);
		backBotton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

}
