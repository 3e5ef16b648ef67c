/*
 * Builds a menu screen. Item definitions come from the list_more XML resource, and each becomes an
 * IntentObject holding its title, icon and layout IDs and a launch intent. Website links held by
 * the application are then put ahead of those items as entries that open OutWebViewActivity. The
 * combined list goes to MoreAdapater, which fills the ListView. Analytics session calls are paired
 * in onResume and onPause. A global flag can make the back key ask for confirmation before calling
 * the application's finishAll.
 */
package com.galvovex.petroleummews.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.petroleummews.BaseActivity;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.adapter.MoreAdapater;
import com.galvovex.petroleummews.bean.IntentObject;
import com.galvovex.petroleummews.common.MapUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.common.XmlParseUtils;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	private ListView moreListView = null;
	private ArrayList<HashMap<String, String>> itemsList = null;

	private String TAG = "MoreActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		Log.i(TAG, "moreActivity执行了");

		// instance and readApp are set, and the activity is registered with the application,
		// before anything else, because the website loop and the exit dialog both go through these
		// fields.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		moreListView = (ListView) findViewById(R.id.more_listview);
		itemsList = XmlParseUtils.getList(mContext, R.xml.list_more, "item");// 取出要显示的列表的项的名字、图标、类(即一些启动参数)等
		ArrayList<IntentObject> thisIntentList = getIntentList(itemsList);// 将要显示的列表的每一项变成一个IntentObject
		// Each link is inserted at index 0, so links end up above the XML items in reverse order:
		// links A, B, C give the list C, B, A followed by the XML entries.
		if (readApp.webSiteLinks != null && readApp.webSiteLinks.size() > 0) {
			int count = readApp.webSiteLinks.size();
			for (int i = 0; i < count; i++) {
				IntentObject oneIntent = new IntentObject();
				HashMap<String, String> oneWebSite = readApp.webSiteLinks
						.get(i);
				oneIntent.title = oneWebSite.get("name");
				// Every link row gets the fixed name websiteLinks, and its logo value is carried
				// in description rather than resID.
				oneIntent.name = "websiteLinks";
				oneIntent.description = oneWebSite.get("logo");
				Intent yeInputIntent = new Intent(getApplicationContext(),
						OutWebViewActivity.class);
				Bundle lbundle = new Bundle();
				lbundle.putString("url", oneWebSite.get("url").toString());
				lbundle.putString("notAgainShowTitleBar", "true");
				yeInputIntent.putExtras(lbundle);
				// 发起元素置为OutWebViewActivity类型的对象
				oneIntent.intent = yeInputIntent;
				thisIntentList.add(0, oneIntent);
			}
		}

		MoreAdapater moreAdapater = new MoreAdapater(instance, mContext,
				moreListView, thisIntentList);
		moreListView.setAdapter(moreAdapater);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * @param thisItemsList
	 * @return 将传入的thisItemsList中的每一项变成一个IntentObject对象
	 */
	private ArrayList<IntentObject> getIntentList(
			ArrayList<HashMap<String, String>> thisItemsList) {
		ArrayList<IntentObject> intentList = new ArrayList<IntentObject>();

		// A null list gives an empty result instead of an exception, and null entries inside the
		// list are skipped.
		int count = thisItemsList != null ? thisItemsList.size() : 0;
		for (int i = 0; i < count; i++) {
			HashMap<String, String> map = thisItemsList.get(i);
			Log.i(TAG, "getIntentList===thisMap===" + map);
			if (map != null) {
				String title = map.get("title").toString();
				IntentObject oneIntent = new IntentObject();
				oneIntent.thisAttID = MapUtils.getString(map, "id");
				oneIntent.name = MapUtils.getString(map, "name");

				// The icon and layout attribute strings are turned into resource IDs here, so an
				// XML item must define both title, icon and layout for this conversion to run.
				oneIntent.resID = InfoHelper.getResID(mContext, map.get("icon")
						.toString());// 根据icon属性的值，拿到相应资源的ID值
				oneIntent.layoutID = InfoHelper.getLayoutID(mContext, map.get(
						"layout").toString());// 根据layout属性的值，拿到相应的位于res/layout下的XML文件的ID值。
				oneIntent.title = title;
				oneIntent.description = title;
				// uri is checked first, so it wins when both keys are present. An entry with
				// neither key, or whose activity class can't be loaded by name, is still added but
				// keeps no intent.
				if (map.containsKey("uri")) {// uri和activity是互斥使用的
					// 如果有uri属性
					oneIntent.intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(map.get("uri").toString()));
				} else if (map.containsKey("activity")) {
					// 如果有activity属性
					try {
						Class<?> dActivity = Class.forName(map.get("activity")
								.toString());
						Intent dIntent = new Intent(MoreActivity.this,
								dActivity);

						// 将这个Activity对应的xml节点的属性参数传给这个启动的Activity
						// 传过输的参数必须包括thisAttID属性
						if (map.containsKey("param")) {// 判断是否有参数
							Bundle dBundle = new Bundle();
							Map<String, String> paramMap = ReaderHelper
									.getParamMap(map.get("param").toString());
							for (Map.Entry<String, String> entries : paramMap
									.entrySet()) {
								String thisKey = entries.getKey().toString();
								Log.i(TAG, "key===" + thisKey);
								dBundle.putString(thisKey, entries.getValue()
										.toString());
							}
							dIntent.putExtras(dBundle);
						}
						Bundle dBundle = new Bundle();
						dBundle.putString("thisAttID", oneIntent.thisAttID);
						dIntent.putExtras(dBundle);
						oneIntent.intent = dIntent;
					} catch (ClassNotFoundException e) {
					}
				}
				intentList.add(oneIntent);
			}
		}
		return intentList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when this flag is set is a first, non-repeated back press consumed, and it opens
		// the exit dialog whose confirm button calls finishAll. Held-key repeats and every other
		// key fall through to the base class.
		if (GlobalLabel.IsForbidenMoreActivityOnKeyDown()) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				this.dialogBuilder(instance,
						getString(R.string.exit_dialog_title),
						getString(R.string.exit_dialog_message),
						new DialogUtils.DialogCallBack() {
							@Override
							public void callBack() {
								readApp.finishAll();
							}
						});
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
