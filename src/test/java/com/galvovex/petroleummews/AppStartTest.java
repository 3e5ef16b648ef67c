package com.galvovex.petroleummews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.activity.CustomColumn;
import com.galvovex.petroleummews.activity.FirstQuickCustomizeActivity;
import com.galvovex.petroleummews.activity.PrivacyActivity;
import com.galvovex.petroleummews.activity.SplashActivity;
import com.galvovex.petroleummews.activity.SplashRePlayActivity;
import com.galvovex.petroleummews.adapter.DataAdapterFactory;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.common.SplashUtils;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.multistyle.GlobalLabel;
import com.galvovex.petroleummews.service.OfflineDownloadService;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.galvovex.petroleummews.sideshow.SideShowActivity;
import com.galvovex.petroleummews.sideshow.SideShowView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** The README start: privacy consent, first-run channel picker, then the home with the first tab filled from the server. */
	@Test
	public void splashReachesHomeWithFirstTabFromServer() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		JSONObject sub = JSON.parseObject(get("getColumns?siteId=1&parentColumnId=1")).getJSONArray("columns").getJSONObject(0);
		AppTestSupport.waitFor("the first tab's columns", () -> !SideNewsMorePageFragment.columns.isEmpty());
		assertEquals(sub.getString("columnName"), SideNewsMorePageFragment.columns.get(0).getColumnName());
		int id = sub.getIntValue("columnId");
		String title = JSON.parseObject(get("getArticles?columnId=" + id)).getJSONArray("list").getJSONObject(0).getString("title");
		AppTestSupport.waitFor("the first column's articles", () -> DataAdapterFactory.getDataList(home, id) != null
				&& !DataAdapterFactory.getDataList(home, id).isEmpty());
		assertEquals(title, DataAdapterFactory.getDataList(home, id).get(0).get("title"));
	}

	/** Until the terms are accepted, the splash only hands over to PrivacyActivity; accepting starts the splash again. */
	@Test
	public void privacyGateComesFirst() {
		Activity splash = AppTestSupport.splash();
		assertTrue(splash.isFinishing());
		Activity privacy = AppTestSupport.next(splash);
		assertTrue(privacy instanceof PrivacyActivity);
		privacy.findViewById(R.id.btn_privacy_ok).performClick();
		assertEquals(SplashActivity.class, startedClass());
		assertEquals(1, app().getSharedPreferences("helpMsg", Context.MODE_PRIVATE).getInt("acceptPrivacy", 0));
		assertFalse(AppTestSupport.splash().isFinishing());
	}

	/** The first start opens the channel picker on the first column's sub-columns; the next start goes straight home. */
	@Test
	public void firstRunPicksChannelsOnce() {
		app().getSharedPreferences("helpMsg", Context.MODE_PRIVATE).edit().putInt("acceptPrivacy", 1).commit();
		Activity first = AppTestSupport.follow(AppTestSupport.splash());
		assertTrue(first instanceof FirstQuickCustomizeActivity);
		Activity picker = AppTestSupport.follow(first);
		assertTrue(picker instanceof CustomColumn);
		assertTrue(((AbsListView) picker.findViewById(R.id.custom_gridview_above)).getAdapter().getCount() > 0);
		assertTrue(AppTestSupport.follow(AppTestSupport.back(picker)) instanceof HomeSideShowActivity);
		assertTrue(AppTestSupport.follow(AppTestSupport.splash()) instanceof HomeSideShowActivity);
	}

	/** Each bottom tab shows the fragment its column's style names. */
	@Test
	public void bottomTabsShowTheirColumns() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		Object[][] tabs = {{R.id.bottom_digital, 2, "EpaperFragment"}, {R.id.bottom_service, 3, "SideSYBChannelFragment"},
				{R.id.bottom_disclose, 4, "SideSYBQingfengFragment"}, {R.id.bottom_politicalsituation, 5, "SideFuliOutWebViewFragment"},
				{R.id.bottom_news, 1, "SideNewsMorePageFragment"}};
		for (Object[] tab : tabs) {
			pane(home, 2).findViewById((Integer) tab[0]).performClick();
			ShadowLooper.idleMainLooper();
			Fragment f = HomeSideShowActivity.addedFragments.get(tab[1] + "");
			assertEquals(tab[2], f.getClass().getSimpleName());
			assertFalse(f.isHidden());
		}
	}

	/** The home's menu buttons open the screens they name; the left button slides the column menu in. */
	@Test
	public void homeMenuOpensWhatItNames() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		View main = pane(home, 2);
		Object[][] items = {{R.id.left_setting, "SettingActivityV1"}, {R.id.left_my_msg, "MyMemberCenterActivity"},
				{R.id.left_feedback, "NfFeedBackActivity"}, {R.id.left_search, "SearchNewsActivity"},
				{R.id.left_my_comment, "NewLoginActivity"}, {R.id.login_head_left, "NewLoginActivity"}};
		for (Object[] item : items) {
			main.findViewById((Integer) item[0]).performClick();
			assertEquals(item[1], startedClass().getSimpleName());
		}
		main.findViewById(R.id.home_slideleft).performClick();
		assertEquals(1, slider(home.getWindow().getDecorView()).getNowState());
	}

	/** The left menu: its buttons, the search box, a column that switches the home, and the home icon that replays the start. */
	@Test
	public void leftMenuOpensWhatItNames() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		View left = pane(home, 0);
		Object[][] items = {{R.id.left_bt_exchange, "IntegralMallActivity"}, {R.id.left_bt_message, "MyMessageActivity"},
				{R.id.left_bt_setting, "SettingActivity"}, {R.id.left_login, "NewLoginActivity"}};
		for (Object[] item : items) {
			left.findViewById((Integer) item[0]).performClick();
			assertEquals(item[1], startedClass().getSimpleName());
		}
		((EditText) left.findViewById(R.id.et_search_keyword)).setText("油田");
		left.findViewById(R.id.bt_search_searchbt_left).performClick();
		assertEquals("油田", shadowOf(app()).getNextStartedActivity().getStringExtra("mKeyWordsStr"));
		AbsListView list = (AbsListView) left.findViewById(R.id.left_item_list);
		shadowOf(list).performItemClick(1);
		AppTestSupport.waitFor("the column", () -> HomeSideShowActivity.addedFragments.containsKey("2"));
		left.findViewById(R.id.left_goHome).performClick();
		Activity replay = AppTestSupport.next(home);
		assertTrue(replay instanceof SplashRePlayActivity);
		replay.findViewById(R.id.skip_bt).performClick();
		assertTrue(replay.isFinishing());
	}

	/** The home icon replays the start: its ad page gives way to the home by itself after the site's page time. */
	@Test
	public void replayMovesOnAfterThePageTime() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		pane(home, 0).findViewById(R.id.left_goHome).performClick();
		Activity replay = AppTestSupport.next(home);
		assertTrue(AppTestSupport.follow(replay) instanceof HomeSideShowActivity);
		assertTrue(replay.isFinishing());
	}

	/** The right panel: login, settings and member-centre shortcuts, and its right_list rows. */
	@Test
	public void rightPanelOpensWhatItNames() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		View right = RightPanelTest.slideIn(home);
		Object[][] items = {{R.id.right_login_head, "NewLoginActivity"}, {R.id.right_setup, "SettingActivity"},
				{R.id.right_myVote, "NewLoginActivity"}};
		for (Object[] item : items) {
			right.findViewById((Integer) item[0]).performClick();
			assertEquals(item[1], startedClass().getSimpleName());
		}
		ListView list = (ListView) right.findViewById(R.id.right_list);
		int rows = list.getHeaderViewsCount();
		shadowOf(list).performItemClick(rows + 2);
		assertEquals("WeatherDetailActivity", startedClass().getSimpleName());
		shadowOf(list).performItemClick(rows + 3);
		assertEquals("MoreActivity", startedClass().getSimpleName());
		shadowOf(list).performItemClick(rows);
		List<Intent> services = shadowOf(app()).getAllStartedServices();
		assertEquals(OfflineDownloadService.class.getName(), services.get(services.size() - 1).getComponent().getClassName());
	}

	/** The standard model (its settings: model standard, no nine-square menu) starts SideShowActivity, which shows the first toolbar column. */
	@Test
	public void sideShowReachesItsHome() {
		AppTestSupport.launch(HomeSideShowActivity.class).finish();
		GlobalLabel.SetModel("standard");
		((ReaderApplication) app()).bNineScrollMenuPage = false;
		Activity side = Robolectric.buildActivity(SideShowActivity.class,
				new Intent(app(), SideShowActivity.class).putExtra("isTuiS", false)).setup().get();
		AppTestSupport.waitFor("the first column", () -> ((SideShowActivity) side).getSupportFragmentManager()
				.findFragmentById(R.id.side_container) != null);
		assertTrue(slider(side.getWindow().getDecorView()) instanceof SideShowView);
	}

	/** A home fragment's arguments, kept by the system while the process was gone, come back in the new process. */
	@Test
	public void homeFragmentArgumentsComeBackInANewProcess() {
		Bundle args = new Bundle();
		args.putParcelable("myMoveView", new HomeSideShowView(app()));
		Parcel kept = Parcel.obtain();
		args.writeToParcel(kept, 0);
		kept.setDataPosition(0);
		ReflectionHelpers.setStaticField(HomeSideShowView.class, "mContext", null); // no home made yet
		Bundle back = kept.readBundle(HomeSideShowView.class.getClassLoader());
		assertTrue(back.getParcelable("myMoveView") instanceof HomeSideShowView);
	}

	/** A fresh install has no splash config cached, so no splash page. */
	@Test
	public void aFreshInstallHasNoSplashPage() {
		assertNull(SplashUtils.parseSplashPage(app(), FileUtils.getStorePlace(), null));
	}

	private static android.app.Application app() {
		return AppTestSupport.app();
	}

	/** The class of the activity started last, taken off the queue. */
	private static Class<?> startedClass() {
		Intent i = shadowOf(app()).getNextStartedActivity();
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A pane of the home's sliding view: 0 left, 1 right, 2 main. */
	private static View pane(Activity home, int index) {
		return slider(home.getWindow().getDecorView()).getChildAt(index);
	}

	private static HomeSideShowView slider(View v) {
		if (v instanceof HomeSideShowView) {
			return (HomeSideShowView) v;
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			HomeSideShowView s = slider(((ViewGroup) v).getChildAt(k));
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL(app().getString(R.string.app_global_address) + path).openStream()) {
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}
}
