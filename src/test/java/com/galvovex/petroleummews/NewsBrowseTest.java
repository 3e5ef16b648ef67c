package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.SearchNewsActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.XHSpecialActivity;
import com.galvovex.petroleummews.sideshow.SideNewsMorePageFragment;
import com.galvovex.petroleummews.adapter.SideNewsMorePageFragmentPagerAdapter;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.firstissue.PoliticalSituationArticleActivity;
import com.galvovex.petroleummews.weather.CityChangeActivity;
import com.galvovex.petroleummews.weather.DataService;
import com.galvovex.petroleummews.weather.WeatherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Browsing the news from the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a screen tall enough to show a whole page of a list
public class NewsBrowseTest {

	/** The texts a view shows, each followed by "|". */
	public static String shown(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			sb.append(shown(((ViewGroup) v).getChildAt(k)));
		}
		return sb.toString();
	}

	/** The outermost view under v that reacts to a tap and shows text, or null. */
	private static View clickable(View v, String text) {
		if (v.hasOnClickListeners() && shown(v).contains(text + "|")) {
			return v;
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			View c = clickable(((ViewGroup) v).getChildAt(k), text);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** Taps the row of list that shows text, as a finger would: the row's own listener, else the list's. */
	public static void tap(ListView list, String text) {
		for (int k = 0; k < list.getChildCount(); k++) {
			View row = list.getChildAt(k);
			if (shown(row).contains(text + "|")) {
				View c = clickable(row, text);
				if (c != null) {
					c.performClick();
				} else {
					int pos = list.getPositionForView(row);
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + shown(list));
	}

	/** A channel page of the home column, once the home screen shows the channels. */
	private static View page(Activity home, int page) {
		waitFor("the home channels", () -> SideNewsMorePageFragment.viewPager != null
				&& SideNewsMorePageFragment.viewPager.getContext() == home && SideNewsMorePageFragment.viewPager.getAdapter() != null);
		return ((SideNewsMorePageFragmentPagerAdapter) SideNewsMorePageFragment.viewPager.getAdapter()).getItem(page).getView();
	}

	/** The article list of a channel of the home column. */
	public static ListView channel(Activity home, int page) {
		return (ListView) page(home, page).findViewById(R.id.main_newslist);
	}

	/** The activity goes to the background and comes back, as when a screen above it closes. */
	private static void pauseAndResume(Activity a) {
		Instrumentation in = ReflectionHelpers.getField(a, "mInstrumentation");
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void headlinePagerShowsTheAllowedChannelsAndAColumnOpensItsArticles() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ListView list = channel(home, 1);
		StringBuilder names = new StringBuilder();
		for (Column c : SideNewsMorePageFragment.columns) {
			names.append(c.getColumnName()).append('|');
		}
		// the members-only channel is left out for a guest
		assertEquals("要闻|热门|南京|频道|最新|推荐|视频|自媒体|资讯|", names.toString());
		assertEquals(9, SideNewsMorePageFragment.viewPager.getAdapter().getCount());

		// the hot channel: the most read first
		waitFor("the hot channel's articles", () -> shown(list).contains("新建管道工程通过验收|"));
		assertTrue(shown(list).indexOf("油田春季生产全面启动|") < shown(list).indexOf("新建管道工程通过验收|"));
		tap(list, "油田春季生产全面启动");
		Activity article = follow(home);
		assertEquals(NewsContentViewActivity.class, article.getClass());
		assertEquals(1001, article.getIntent().getExtras().getInt("theNewsID"));
	}

	@Test
	public void theRecommendChannelPutsTheMostPraisedFirst() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		page(home, 0);
		SideNewsMorePageFragment.viewPager.setCurrentItem(5); // 推荐
		waitFor("the recommend channel", () -> page(home, 5) != null);
		ListView list = channel(home, 5);
		waitFor("the recommended articles", () -> shown(list).contains("油田春季生产全面启动|"));
		// the most praised before the most read
		assertTrue(shown(list).indexOf("头条：新能源项目集中开工|") < shown(list).indexOf("油田春季生产全面启动|"));
	}

	/** A 要闻 picture row reused for an article with no pictures keeps nothing of the article it showed before. */
	@Test
	public void aReusedPictureRowDropsTheEarlierArticlesPictures() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ListView list = channel(home, 0);
		waitFor("the headlines", () -> shown(list).contains("油田春季生产全面启动|"));
		int pictures = 0, none = list.getCount() - 1;
		while (!shown(list.getChildAt(pictures)).startsWith("油田春季生产全面启动|")) {
			pictures++;
		}
		while (!shown(list.getAdapter().getView(none, null, list)).startsWith("安全生产月启动|")) {
			none--;
		}
		View row = list.getChildAt(pictures);
		ImageView picture = (ImageView) row.findViewById(R.id.iamgelist_iv1);
		Drawable earlier = picture.getDrawable();
		list.getAdapter().getView(none, row, list);
		assertNotSame(earlier, picture.getDrawable());
	}

	@Test
	public void aSpecialTopicOpensItsColumnsAndArticles() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.left_search).performClick();
		SearchNewsActivity search = (SearchNewsActivity) follow(home);
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("低碳");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		ListView list = (ListView) search.findViewById(R.id.lv_search_searchresult);
		waitFor("search results", () -> shown(list).contains("专题：绿色低碳发展|"));
		tap(list, "专题：绿色低碳发展");
		XHSpecialActivity special = (XHSpecialActivity) follow(search);
		View page = special.findViewById(R.id.special_activity_lv);
		waitFor("the topic's articles", () -> shown(page).contains("余热回收项目投运"));
		assertTrue(shown(page).contains("光伏发电进井场"));
	}

	@Test
	public void theChannelsPageShowsItsSubColumnsAndTheirArticles() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		View channels = page(home, 3);
		SideNewsMorePageFragment.viewPager.setCurrentItem(3);
		waitFor("the sub-columns and their articles", () -> shown(channels).contains("油田|") && shown(channels).contains("炼化|")
				&& shown(channels).contains("频道：油气田开发年度报告|"));
	}

	@Test
	public void localNewsAndWeatherFollowTheChosenCity() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		View local = page(home, 2);
		SideNewsMorePageFragment.viewPager.setCurrentItem(2);
		waitFor("Nanjing's weather and news", () -> shown(local).contains("多云|") && shown(local).contains("南京：城东加油站扩建完工|"));
		local.findViewById(R.id.loc_top_changcity).performClick();
		Activity cities = follow(home);
		((GridView) cities.findViewById(R.id.gv_location)).performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		pauseAndResume(cities);
		pauseAndResume(home);
		waitFor("Suzhou's weather and news", () -> shown(local).contains("阴|") && shown(local).contains("苏州：园区天然气管网联通|"));
		assertTrue(!shown(local).contains("南京：城东加油站扩建完工|"));
	}

	@Test
	public void thePoliticalTabListsLeadersAndOpensTheirPages() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ReaderApplication app = (ReaderApplication) home.getApplication();
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		for (int k = 0; k < app.columns.size(); k++) {
			if (app.columns.get(k).getColumnStyle() == 108) {
				menu.performItemClick(null, k, k);
			}
		}
		waitFor("the political tab", () -> HomeSideShowActivity.addedFragments.get("9") != null
				&& HomeSideShowActivity.addedFragments.get("9").getView() != null);
		ListView leaders = (ListView) HomeSideShowActivity.addedFragments.get("9").getView();
		waitFor("the leaders", () -> shown(leaders).contains("王书记|") && shown(leaders).contains("党委书记|"));
		tap(leaders, "王书记");
		Activity leader = follow(home);
		assertEquals(PoliticalSituationArticleActivity.class, leader.getClass());
		View page = leader.findViewById(R.id.special_activity_lv);
		waitFor("the leader's articles", () -> shown(page).contains("王书记调研安全生产"));
	}

	@Test
	public void searchShowsOnlyTheServersMatchesAndRefusesAnEmptySearch() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.left_search).performClick();
		SearchNewsActivity search = (SearchNewsActivity) follow(home);
		search.findViewById(R.id.bt_search_searchbt).performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_search_keyword)).setText("管道");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		ListView list = (ListView) search.findViewById(R.id.lv_search_searchresult);
		waitFor("search results", () -> shown(list).contains("新建管道工程通过验收|"));
		assertTrue(!shown(list).contains("油田春季生产全面启动"));

		// a word with no hits: no result, and none of the last search's rows
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("无此词");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		waitFor("no results", () -> search.findViewById(R.id.ll_search_no_result).getVisibility() == View.VISIBLE);
		assertTrue(!shown(list).contains("新建管道工程通过验收|"));
	}

	@Test
	public void aNewSearchStartedBeforeTheLastOneAnsweredShowsOnlyItsOwnMatches() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.left_search).performClick();
		SearchNewsActivity search = (SearchNewsActivity) follow(home);
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("管道");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("无此词");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		AppTestSupport.waitForTasks();
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_no_result).getVisibility());
		assertTrue(!shown(search.findViewById(R.id.lv_search_searchresult)).contains("新建管道工程通过验收|"));
	}

	@Test
	public void changingTheCityShowsTheServersWeatherForIt() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ListView right = (ListView) RightPanelTest.slideIn(home).findViewById(R.id.right_list);
		for (int k = 0; k < right.getCount(); k++) {
			Object row = right.getItemAtPosition(k);
			if (row instanceof Map && "weather".equals(((Map<?, ?>) row).get("name"))) {
				right.performItemClick(null, k, right.getItemIdAtPosition(k));
			}
		}
		WeatherDetailActivity detail = (WeatherDetailActivity) follow(home);
		detail.findViewById(R.id.chg_city).performClick();
		CityChangeActivity change = (CityChangeActivity) AppTestSupport.next(detail);
		GridView cities = (GridView) change.findViewById(R.id.gv_location);
		waitFor("the city list", () -> cities.getAdapter() != null);
		int suzhou = -1;
		for (int k = 0; k < cities.getAdapter().getCount(); k++) {
			if ("苏州".equals(cities.getAdapter().getItem(k))) {
				suzhou = k;
			}
		}
		cities.performItemClick(null, suzhou, suzhou);
		waitFor("the city's weather", change::isFinishing);
		assertEquals(400, shadowOf(change).getResultCode());
		assertEquals("苏州", new DataService().getLocalWeatherInfo());

		shadowOf(detail).callOnActivityResult(200, 400, shadowOf(change).getResultIntent());
		TextView tip = (TextView) detail.findViewById(R.id.tip);
		waitFor("the new city on the weather page", () -> "苏州".equals(tip.getText().toString()));
		assertEquals("苏州", detail.getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city", null));
	}

	/** A row of a topic's list, as the server lists it: field, value, ... */
	private static java.util.HashMap<String, String> row(String... kv) {
		java.util.HashMap<String, String> m = new java.util.HashMap<String, String>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put(kv[k], kv[k + 1]);
		}
		return m;
	}

	/** A bare activity to show rows in, no earlier case's results left to reach it (as launch() leaves none). */
	private static Activity host() {
		AppTestSupport.startServer();
		return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
	}

	@SafeVarargs
	private static com.galvovex.petroleummews.adapter.SpecialNewsAdapter topicList(Activity a, java.util.HashMap<String, String>... rows) {
		return new com.galvovex.petroleummews.adapter.SpecialNewsAdapter(a, new java.util.ArrayList<>(java.util.Arrays.asList(rows)), 23, "", 23, null);
	}

	@Test
	public void aSpecialTopicRowFoundBySearchShowsItsTitle() {
		Activity a = host();
		com.galvovex.petroleummews.adapter.SpecialNewsAdapter list = topicList(a, row("fileId", "1005", "articleType", "3", "title", "专题：绿色低碳发展"));
		list.setSearchKeyWords(java.util.Arrays.asList("低碳"));
		assertTrue(shown(list.getView(0, null, new ListView(a))).contains("专题：绿色低碳发展|"));
	}

	@Test
	public void aRowWithoutBigPicAfterABigPictureRowKeepsTheSmallLayout() {
		Activity a = host();
		com.galvovex.petroleummews.adapter.SpecialNewsAdapter list = topicList(a, row("fileId", "1002", "title", "新建管道工程通过验收", "bigPic", "1"),
				row("fileId", "1001", "title", "油田春季生产全面启动"));
		int small = topicList(a, row("fileId", "1001", "title", "油田春季生产全面启动")).getItemViewType(0);
		assertTrue(small != list.getItemViewType(0));
		assertEquals(small, list.getItemViewType(1));
	}

	@Test
	public void liveAndScenicRowsFoundBySearchShowTheirTitles() {
		Activity a = host();
		com.galvovex.petroleummews.adapter.SpecialNewsAdapter list = topicList(a, row("fileId", "1012", "articleType", "6", "title", "直播：井场开放日"),
				row("fileId", "1013", "articleType", "71", "title", "景点：油田博物馆"));
		list.setSearchKeyWords(java.util.Arrays.asList("油田"));
		assertTrue(shown(list.getView(0, null, new ListView(a))).contains("直播：井场开放日|"));
		assertTrue(shown(list.getView(1, null, new ListView(a))).contains("景点：油田博物馆|"));
	}

	@Test
	public void anAdPictureAlreadyShownTakesItsNewRatio() {
		Activity a = host();
		a.setContentView(R.layout.store_ad_item);
		com.galvovex.petroleummews.view.SelfadaptionImageView pic = (com.galvovex.petroleummews.view.SelfadaptionImageView) a.findViewById(R.id.iamgelist_iv1);
		ShadowLooper.idleMainLooper();
		assertTrue(pic.getWidth() > 0);
		pic.setRatio(3f);
		ShadowLooper.idleMainLooper();
		assertEquals(pic.getWidth() / 3, pic.getHeight());
	}

	@Test
	public void aHeadlineOfTwoTopArticlesHasAPictureOnBothSidesOfTheSecond() {
		Activity a = host();
		com.galvovex.petroleummews.view.HeaderView header = (com.galvovex.petroleummews.view.HeaderView)
				new com.galvovex.petroleummews.adapter.NewsAdapter(a, new java.util.ArrayList<>(java.util.Arrays.asList(
						row("fileId", "1001", "articleType", "0", "contentUrl", "getArticleContent?id=1001", "title", "油田春季生产全面启动"),
						row("fileId", "1002", "articleType", "0", "contentUrl", "getArticleContent?id=1002", "title", "新建管道工程通过验收"),
						row("fileId", "1003", "articleType", "0", "contentUrl", "getArticleContent?id=1003", "title", "安全生产月启动"))),
						0, "", 2, 0, null).getView(0, null, new ListView(a));
		a.setContentView(header);
		header.viewPager.setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		// pages 0, 1 and 2, each with its own picture
		assertEquals(3, header.viewPager.getChildCount());
	}
}
