package com.galvovex.petroleummews.activity;

import android.os.Bundle;

/**
 * 系统消息, as the left menu opens it: the member centre's messages page (mctype 7).
 */
public class MyMessageActivity extends MyMemberCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("mctype", 7);
		super.onCreate(savedInstanceState);
	}
}
