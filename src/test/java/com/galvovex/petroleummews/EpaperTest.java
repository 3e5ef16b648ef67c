package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.next;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static com.galvovex.petroleummews.NewsBrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivityTest;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.petroleummews.digital.epaper.ui.EpaperFragment;
import com.galvovex.petroleummews.digital.epaper.ui.PaperLayoutFragment;
import com.galvovex.petroleummews.digital.epaper.ui.PaperListFragment;
import com.galvovex.petroleummews.digital.epaper.ui.view.MapAreaView;
import com.galvovex.petroleummews.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.NewsServer;

/** The e-paper tab, behind its reading gate (no card, no free issues, member level 0). */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest {

	/** Opens the 读报 tab and waits until today's pages are in the pager. */
	static ViewPager openPaper(HomeSideShowActivity home) {
		home.findViewById(R.id.bottom_digital).performClick();
		waitFor("today's pages", () -> {
			ViewPager p = (ViewPager) home.findViewById(R.id.viewPager_epaperlayout);
			return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2;
		});
		return (ViewPager) home.findViewById(R.id.viewPager_epaperlayout);
	}

	static Fragment shownIn(HomeSideShowActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.ll_container);
	}

	/** 更多's 数字报 opens the screen of the 读报 tab, on today's pages (a tall screen shows all of 更多's rows). */
	@Test
	@Config(qualifiers = "h3000dp")
	public void moreOpensThePaperOfTheTab() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		RightPanelTest.tapRow(home, "更多");
		Activity more = AppTestSupport.follow(home);
		tap((ListView) more.findViewById(R.id.more_listview), "数字报");
		FragmentActivity paper = (FragmentActivity) AppTestSupport.follow(more);
		waitFor("today's pages", () -> paper.getSupportFragmentManager().findFragmentById(R.id.ll_container) instanceof PaperLayoutFragment
				&& ((ViewPager) paper.findViewById(R.id.viewPager_epaperlayout)).getAdapter() != null);
		assertEquals(2, ((ViewPager) paper.findViewById(R.id.viewPager_epaperlayout)).getAdapter().getCount());
		assertTrue(shown(paper.findViewById(R.id.ll_container)).contains("20240506|"));
	}

	@Test
	public void papersArrivingWhileTheReaderIsAwayShowOnReturn() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		Map<String, NewsServer.Handler> routes = ReflectionHelpers.getStaticField(NewsServer.class, "routes");
		NewsServer.Handler papers = routes.get("getPapers");
		CountDownLatch away = new CountDownLatch(1);
		NewsServer.on("getPapers", r -> away.await(10, TimeUnit.SECONDS) ? papers.handle(r) : null);
		try {
			home.findViewById(R.id.bottom_digital).performClick();
			ShadowLooper.idleMainLooper();
			// the reader leaves the app while the papers load
			Instrumentation in = ReflectionHelpers.getField(home, "mInstrumentation");
			in.callActivityOnPause(home);
			in.callActivityOnSaveInstanceState(home, new Bundle());
			in.callActivityOnStop(home);
			away.countDown();
			waitFor("the pages' screen", () -> shownIn(home) instanceof PaperLayoutFragment);
			in.callActivityOnRestart(home);
			in.callActivityOnStart(home);
			in.callActivityOnResume(home);
		} finally {
			NewsServer.on("getPapers", papers);
			away.countDown();
		}
		waitFor("today's pages", () -> {
			ViewPager p = (ViewPager) home.findViewById(R.id.viewPager_epaperlayout);
			return p != null && p.getAdapter() != null && p.getAdapter().getCount() == 2;
		});
	}

	@Test
	public void leavingRightAfterTheLayoutArrivesLeavesThePagesUnbuilt() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.bottom_digital).performClick();
		// the layout has landed (its date shows); its pages are built 300 ms later
		waitFor("today's layout", () -> shownIn(home) instanceof PaperLayoutFragment && shownIn(home).getView() != null
				&& shown(shownIn(home).getView()).contains("20240506|"));
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager_epaperlayout);
		assertNull(pager.getAdapter());
		// the reader leaves the app at once
		Instrumentation in = ReflectionHelpers.getField(home, "mInstrumentation");
		in.callActivityOnPause(home);
		in.callActivityOnStop(home);
		in.callActivityOnDestroy(home);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNull(pager.getAdapter());
	}

	@Test
	public void todaysPagesShowUnderTheGateWhichKeepsTheirArticlesShut() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ViewPager pager = openPaper(home);
		View page = shownIn(home).getView();
		assertTrue(shown(page).contains("20240506|"));
		// a reader without a card sees the activation overlay, and the list tab stays locked
		waitFor("the gate", () -> page.findViewById(R.id.view_toast).getVisibility() == View.VISIBLE);
		assertFalse(EpaperFragment.l3.isClickable());

		// a tap on the first article's area reaches the overlay, which sends a guest to log in: no article opens
		tapArea(home, pager);
		assertEquals(NewLoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Taps, on the screen, the first article's area on page 1 (1000x1500 page, area 50..950 x 100..700). */
	static void tapArea(HomeSideShowActivity home, ViewPager pager) {
		MapAreaView image = (MapAreaView) pager.getChildAt(0);
		float scale = Math.min(image.getWidth() / image.pageRate, image.getHeight()) / 1500f;
		int[] at = new int[2];
		image.getLocationInWindow(at);
		float x = at[0] + (image.getWidth() - 1000 * scale) / 2 + 500 * scale;
		float y = at[1] + (image.getHeight() - 1500 * scale) / 2 + 400 * scale;
		long t = SystemClock.uptimeMillis();
		home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void withTheFreePeriodsALoggedInReaderOpensAnAreasArticle() throws Exception {
		// the server's config gives two free periods, as a publisher may
		AppTestSupport.startServer();
		com.alibaba.fastjson.JSONObject site = ReflectionHelpers.getStaticField(Class.forName("server.Columns"), "site");
		Object periods = site.put("paperPeriods", 2);
		try {
			HomeSideShowActivity home = launch(HomeSideShowActivity.class);
			home.findViewById(R.id.into_integralmall).performClick();
			NewsContentViewActivityTest.logIn(next(home), "13800000001", "123456");
			ViewPager pager = openPaper(home);
			waitFor("the pages open", () -> EpaperFragment.l3.isClickable());
			tapArea(home, pager);
			NewsContentViewActivityTest.showsArticle((NewsContentViewActivity) AppTestSupport.follow(home), "各采油厂开足马力抓生产");
		} finally {
			site.put("paperPeriods", periods);
		}
	}

	@Test
	public void theIssueAsAListGroupsArticlesByPage() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		openPaper(home);
		// the list tab is what a card opens (l3 becomes clickable); the fragment switches to it as the tab does
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof EpaperFragment) {
				((EpaperFragment) f).swichView(false);
			}
		}
		waitFor("the article list", () -> shownIn(home) instanceof PaperListFragment
				&& ((ListView) home.findViewById(R.id.paper_listview)).getChildCount() == 5);
		ListView list = (ListView) home.findViewById(R.id.paper_listview);
		StringBuilder rows = new StringBuilder();
		for (int k = 0; k < list.getCount(); k++) {
			Object row = list.getItemAtPosition(k);
			rows.append(row instanceof String ? row : ((EPaperPerResponse) row).title).append('|');
		}
		assertEquals("第01版：要闻|油田春季生产全面启动|新建管道工程通过验收|第02版：油田|油田：稠油开采新工艺见效|", rows.toString());
		tap(list, "新建管道工程通过验收");
		assertEquals(1002, shadowOf(app()).getNextStartedActivity().getIntExtra("theNewsID", 0));
	}

	@Test
	public void backIssuesAskAGuestToLogInAndACardIsRefused() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		openPaper(home);
		home.findViewById(R.id.l4).performClick();
		HistoryEpaperActivity history = (HistoryEpaperActivity) next(home);
		waitFor("the dates", () -> ((ListView) history.findViewById(R.id.listview_perepaper)).getChildCount() == 3);
		assertEquals("石油日报|石化周刊|", shown(history.findViewById(R.id.history_tabs)));
		ListView dates = (ListView) history.findViewById(R.id.listview_perepaper);
		assertTrue(shown(dates).startsWith("20240506|阅读|20240505|阅读|20240504|"));

		// a guest is sent to log in
		dates.getChildAt(1).findViewById(R.id.btn_read).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		Activity login = next(history);
		assertTrue(login instanceof NewLoginActivity);
		((EditText) login.findViewById(R.id.newlogin_et_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.newlogin_et_password)).setText("654321");
		login.findViewById(R.id.newlogin_login).performClick();
		waitFor("the login", login::isFinishing);

		// logged in, without a card: the card dialog; a malformed number is refused before any request
		dates.getChildAt(1).findViewById(R.id.btn_read).performClick();
		waitFor("the card dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_readnum) != null);
		Dialog card = ShadowDialog.getLatestDialog();
		((EditText) card.findViewById(R.id.et_readnum)).setText("SYRB0001240101");
		card.findViewById(R.id.btn_activenum).performClick();
		assertEquals("报卡号长度有误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// a well-formed number for this paper and date goes to the card server, which refuses it
		dates.getChildAt(1).findViewById(R.id.btn_read).performClick();
		waitFor("the card dialog again", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_readnum) != null);
		card = ShadowDialog.getLatestDialog();
		((EditText) card.findViewById(R.id.et_readnum)).setText("SYRB0001240101212345");
		((EditText) card.findViewById(R.id.et_read_pwd)).setText("123456");
		card.findViewById(R.id.btn_activenum).performClick();
		waitFor("the refusal", () -> "报卡激活失败，请联系发行部门".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(history.isFinishing());
		assertNull(shadowOf(history).getResultIntent());
	}

	/** A logged-in reader's card lookup that fails ends the loading and offers to try again. */
	@Test
	public void aCardListThatFailsEndsTheLoadingWithAMessage() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.into_integralmall).performClick();
		NewsContentViewActivityTest.logIn(next(home), "13800000001", "123456");
		Map<String, NewsServer.Handler> routes = ReflectionHelpers.getStaticField(NewsServer.class, "routes");
		NewsServer.Handler cards = routes.get("amuc/api/pcard/getCurPCardInfo");
		NewsServer.on("amuc/api/pcard/getCurPCardInfo", r -> null);
		try {
			openPaper(home);
			View page = shownIn(home).getView();
			waitFor("the failure shown", () -> page.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE
					&& page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		} finally {
			NewsServer.on("amuc/api/pcard/getCurPCardInfo", cards);
		}
	}
}
