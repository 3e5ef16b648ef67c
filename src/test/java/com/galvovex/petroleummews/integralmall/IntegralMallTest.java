/*
 * Drives the points mall end to end from the home screen. mall opens it through the right panel
 * with a login in between; gift and fill lead from a goods row to its gift page and through the
 * delivery form; listed searches any list on screen for a row's text. The tests compare the screen
 * and each exchange against the score the server reports through score, and cover a column asking
 * for more banners than goods, a refused and an accepted exchange, and the order list. The field
 * home is set by mall and is used later as the context for opening the member centre.
 */
package com.galvovex.petroleummews.integralmall;

import static com.galvovex.petroleummews.activity.NewsContentViewActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivityTest;
import com.galvovex.petroleummews.common.PListTypeXmlParser;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

	/**
	 * Exact titles of goods rows in the mall list; rows and gift pages are found by these strings,
	 * so they must match what the server lists.
	 */
	static final String BAG = "积分兑换：工装背包", CARD = "积分兑换：话费充值卡", PAD = "积分兑换：平板电脑";

	HomeSideShowActivity home;

	/** From the app's start, the points mall on the right menu: not logged in, the user is sent to log in first. */
	IntegralMallActivity mall(String phone, String password) {
		home = AppTestSupport.launch(HomeSideShowActivity.class);
		// The first tap on the mall entry, made while logged out, opens the login screen instead
		// of the mall; logIn fills that screen with the given phone and password.
		RightPanelTest.slideIn(home).findViewById(R.id.into_integralmall).performClick();
		NewsContentViewActivityTest.logIn(AppTestSupport.next(home), phone, password);
		// Tapped again after the login, the same entry opens the mall itself, which is the next
		// activity started from home.
		home.findViewById(R.id.into_integralmall).performClick();
		return (IntegralMallActivity) AppTestSupport.next(home);
	}

	/** The mall's goods row titled title tapped: the gift's page. */
	static NewsContentViewActivity gift(IntegralMallActivity mall, String title) {
		// A one-slot array lets the waitFor lambda keep the row it finds, since a local captured
		// by a lambda must be effectively final.
		View[] row = new View[1];
		AppTestSupport.waitFor(title + " listed", () -> (row[0] = row(mall.getWindow().getDecorView(), title)) != null);
		return NewsContentViewActivityTest.tapArticle(mall, row[0]);
	}

	/** The exchange link of a gift's page tapped, and the delivery form filled in and sent. */
	static FillInfoActivity fill(NewsContentViewActivity page, String phone) {
		NewsContentViewActivityTest.tap(page, "exchange://");
		FillInfoActivity form = (FillInfoActivity) AppTestSupport.next(page);
		((TextView) form.findViewById(R.id.integralmall_fillinfo_name)).setText("李四");
		((TextView) form.findViewById(R.id.integralmall_fillinfo_phone)).setText(phone);
		((TextView) form.findViewById(R.id.integralmall_fillinfo_address)).setText("油田路1号");
		form.findViewById(R.id.integralmall_fillinfo_affirm).performClick();
		return form;
	}

	/** Whether a list on screen has a row showing text. */
	static boolean listed(View v, String text) {
		// Each adapter row is built with getView, so rows not yet laid out on screen are checked
		// as well.
		if (v instanceof AbsListView) {
			Adapter ad = ((AbsListView) v).getAdapter();
			for (int k = 0; ad != null && k < ad.getCount(); k++) {
				if (NewsContentViewActivityTest.shows(ad.getView(k, null, (ViewGroup) v), text)) {
					return true;
				}
			}
		}
		// Then every child is searched recursively, so a list nested anywhere under v is found.
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			if (listed(((ViewGroup) v).getChildAt(k), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads user userId's current points straight from the server's getScore call for customer 1,
	 * giving a figure independent of what the screen shows.
	 */
	static String score(String userId) throws Exception {
		return NewsContentViewActivityTest.post("getScore", "userId=" + userId + "&customerId=1");
	}

	@Test
	public void browseGoodsAndScore() throws Exception {
		IntegralMallActivity mall = mall("13800000001", "123456");
		// the mall column is found by its type in the webColumn.plist the splash downloaded
		assertEquals("IntegralMall", PListTypeXmlParser.GetValueById("26", PListTypeXmlParser.activityType, mall,
				((ReaderApplication) mall.getApplication()).map_map_Id_Url));
		// the login's points land first: its task runs before the mall's score request
		AppTestSupport.waitForTasks();
		// Read once the pending tasks have drained; the mall's score label must then show exactly
		// this text.
		String score = score("1");
		AppTestSupport.waitFor("the score", () -> score.equals(((TextView) mall.findViewById(R.id.integralmall_score)).getText().toString()));
		AppTestSupport.waitFor("the goods", () -> row(mall.getWindow().getDecorView(), CARD) != null
				&& row(mall.getWindow().getDecorView(), BAG) != null);
		mall.findViewById(R.id.integralmall_regular).performClick();
		Activity rules = AppTestSupport.next(mall);
		// The rules screen hosts its web view as the first child of fl_web_view, and the last URL
		// it loaded must end with the bundled mallnote.html asset.
		WebView page = (WebView) ((ViewGroup) rules.findViewById(R.id.fl_web_view)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("file:///android_asset/mallnote.html"));
		mall.findViewById(R.id.integralmall_instruction).performClick();
		assertTrue(AppTestSupport.next(mall) instanceof GetIntegralInfoActivity);
	}

	@Test
	public void moreBannersThanGoodsStillLoad() throws Exception {
		// the mall column asks for more banner pictures than it has goods
		AppTestSupport.startServer();
		// The test server's column list is reached by reflection, and column 26, the mall column,
		// is given a topCount of 5; the finally block removes the key so later tests see the
		// column unchanged.
		List<JSONObject> columns = ReflectionHelpers.getStaticField(Class.forName("server.Columns"), "COLUMNS");
		JSONObject column = columns.stream().filter(c -> c.getIntValue("columnId") == 26).findFirst().get();
		column.put("topCount", 5);
		try {
			IntegralMallActivity mall = mall("13800000001", "123456");
			AppTestSupport.waitForTasks();
			// The goods list must still be visible even though the column asks for more banners
			// than there are goods.
			assertEquals(View.VISIBLE, mall.findViewById(R.id.integralmall_list).getVisibility());
		} finally {
			column.remove("topCount");
		}
	}

	@Test
	public void exchangeRefusedThenVirtualGift() throws Exception {
		IntegralMallActivity mall = mall("13800000001", "123456");
		NewsContentViewActivity pad = gift(mall, PAD);
		// The short phone 1380000 is rejected on the form itself with a format toast, before any
		// exchange is sent.
		FillInfoActivity form = fill(pad, "1380000");
		assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.integralmall_fillinfo_phone)).setText("13800000001");
		((TextView) form.findViewById(R.id.integralmall_fillinfo_address)).setText("油田路1号,3单元");
		form.findViewById(R.id.integralmall_fillinfo_affirm).performClick();
		// With a valid phone the pad's exchange reaches the server, which refuses it; the toast
		// must then name the missing points as a number.
		AppTestSupport.waitFor("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
		assertTrue(ShadowToast.getTextOfLatestToast().matches("积分不足，还差\\d+积分"));
		// the next form offers the address as it was typed
		NewsContentViewActivityTest.tap(pad, "exchange://");
		assertEquals("油田路1号,3单元", ((TextView) AppTestSupport.next(pad).findViewById(R.id.integralmall_fillinfo_address)).getText().toString());
		NewsContentViewActivity card = gift(mall, CARD);
		// The card is a virtual gift: its link leads straight to the code screen with no form, the
		// code has 8 characters, and the server's score drops by exactly 100, so 500 before would
		// leave 400 after.
		int before = Integer.parseInt(score("1"));
		NewsContentViewActivityTest.tap(card, "exchange://");
		Activity code = AppTestSupport.follow(card);
		assertTrue(code instanceof GetExchangeCodeActivity);
		assertEquals(8, ((TextView) code.findViewById(R.id.integralmall_getexchangecode_code)).getText().length());
		assertEquals(String.valueOf(before - 100), score("1"));
	}

	@Test
	public void myOrders() throws Exception {
		IntegralMallActivity mall = mall("13800000001", "123456");
		FillInfoActivity form = fill(gift(mall, BAG), "13800000001");
		Activity got = AppTestSupport.follow(form);
		String code = ((TextView) got.findViewById(R.id.integralmall_getexchangecode_code)).getText().toString();
		// The member centre is built fresh with home as its context; its order list must show the
		// code just received and the status 等待发货.
		MyMemberCenterActivity orders = Robolectric.buildActivity(MyMemberCenterActivity.class,
				new Intent(home, MyMemberCenterActivity.class)).setup().get();
		AppTestSupport.waitFor("my orders", () -> listed(orders.getWindow().getDecorView(), code));
		assertTrue(listed(orders.getWindow().getDecorView(), "等待发货"));
	}
}
