/*
 * Hosts NewsColumnSecondActivity inside an ActivityGroup and registers itself in
 * ReaderApplication.mActivityGroup so other code can reach it. On each resume, a nonzero request
 * code recorded by onActivityResult makes it restore the top view kept by ReaderApplication.
 * Otherwise, or when no view is stored, it clears the group and starts the column activity afresh
 * with the launching extras. Back presses are passed to the embedded current activity.
 */
package com.galvovex.petroleummews.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvovex.petroleummews.ReaderApplication;

public class ReaderGroupActivity extends ActivityGroup
{
	public Bundle mBundle;
	public ReaderApplication readApp = null;
	/**
	 * Last request code seen in onActivityResult; 0 means none yet, so onResume rebuilds the
	 * content.
	 */
	public int iCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		readApp = (ReaderApplication) getApplication();

		readApp.mActivityGroup = this;

		getIntentData();
	}

	public void getIntentData()
	{
		Intent intent = getIntent();

		mBundle = intent.getExtras();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (iCode != 0)
		{
			int size = readApp.getGroupCount();
			// The top view sits at index size - 1; with three stored views that is index 2.
			View topView = readApp.getViewByIndex(size - 1);
			if (topView != null)
			{
				readApp.mActivityGroup.setContentView(topView);
			}
			else
			{
				readApp.clearActGroup();

				intenActivity();
			}

		}
		else
		{
			readApp.clearActGroup();

			intenActivity();
		}

	}

	private void intenActivity()
	{
		Intent intent = new Intent(this, NewsColumnSecondActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// mBundle is filled by getIntentData in onCreate, which always runs before onResume calls
		// this.
		intent.putExtras(mBundle);
		// Started under the fixed id "NewsColumnSecondActivity", and its window's decor view
		// becomes this group's content.
		View decorView = readApp.mActivityGroup.getLocalActivityManager().startActivity("NewsColumnSecondActivity", intent).getDecorView();
		readApp.mActivityGroup.setContentView(decorView);
	}

	@Override
	public void onBackPressed()
	{
		readApp.mActivityGroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		iCode = requestCode;
	}
}
