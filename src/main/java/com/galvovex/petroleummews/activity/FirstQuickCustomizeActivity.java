package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.sideshow.SideShowActivity;

/**
 * 首次快速定制栏目: the first-run column picker. It fetches the sub-columns of the first column,
 * lets the user pick them in CustomColumn, then goes on to the home screen with the extras it was
 * started with (push and splash-ad data). The install time the splash passes is saved, so later
 * starts go straight home.
 */
public class FirstQuickCustomizeActivity extends BaseActivity {

	private static final int REQUEST_CUSTOM_COLUMN = 1;
	private int theParentColumnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		theParentColumnId = getIntent().getIntExtra("theParentColumnId",
				readApp.columns.get(0).getColumnID());
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// 下载子栏目，写入自定义栏目的已选、未选文件
				ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
						ReaderApplication.siteid, theParentColumnId, 0);
				ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, theParentColumnId);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				Intent intent = new Intent(FirstQuickCustomizeActivity.this, CustomColumn.class);
				intent.putExtra("theParentColumnId", theParentColumnId);
				startActivityForResult(intent, REQUEST_CUSTOM_COLUMN);
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CustomColumn would refresh the home's left view on closing, but no home is built yet:
		// the home reads the picked columns itself.
		CustomColumn.isEnterCustom = false;
		SharedPreferences helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
		SharedPreferences.Editor editor = helpMsg.edit();
		editor.putInt("showHelp", 1);
		editor.putLong("last_installed_time", getIntent().getLongExtra("last_installed_time",
				helpMsg.getLong("last_installed_time", 0)));
		editor.commit();

		Intent intent = new Intent(getIntent());
		intent.setClass(this, GlobalLabel.GetSplashNextActivity() == 0
				? HomeSideShowActivity.class : SideShowActivity.class);
		startActivity(intent);
		finish();
	}
}
