/*
 * Hosts a SideBBSFragment under a title bar whose views are shared through static fields. onCreate
 * adds the fragment, with the launching intent's extras as its arguments, only if the container is
 * empty. This keeps a restored instance from getting a duplicate fragment. The back button
 * finishes the activity, and onDestroy clears the static views.
 */
package com.galvovex.petroleummews.sideshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.petroleummews.BaseFragmentActivity;
import com.galvovex.petroleummews.R;

public class SideBBSActivity extends BaseFragmentActivity {

	private RelativeLayout backBtn;
	public static ImageView img_top_xiala;
	public static TextView title;
	public static View blackView;
	public static View redView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbs_activity);
		initView();
		FragmentManager fm = getSupportFragmentManager();
		Fragment currentFragment = fm.findFragmentById(R.id.bbs_fragment);
		if (currentFragment == null) {
			Fragment newFragment = new SideBBSFragment();
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			newFragment.setArguments(bundle);
			fm.beginTransaction().add(R.id.bbs_fragment, newFragment).commit();
		}
	}

	private void initView() {
		img_top_xiala = (ImageView) findViewById(R.id.img_top_xiala);
		title = (TextView) findViewById(R.id.title_text);
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		// The bar opens with the title "全部" and the drop-down arrow visible.
		title.setText("全部");
		img_top_xiala.setVisibility(View.VISIBLE);
		blackView = findViewById(R.id.black_view);
		redView = findViewById(R.id.red_line);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Only clear the static views if they still belong to this instance.
		if (title == findViewById(R.id.title_text)) {
			img_top_xiala = null;
			title = null;
			blackView = null;
			redView = null;
		}
		super.onDestroy();
	}

}
