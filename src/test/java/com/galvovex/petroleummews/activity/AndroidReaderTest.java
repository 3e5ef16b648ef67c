package com.galvovex.petroleummews.activity;

import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.RightPanelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The nine-square menu and the legacy tab home (AndroidReader) with what it hosts. Robolectric's TabHost only
 * records its tabs and its LocalActivityManager cannot launch an embedded activity, so a tab's or a group's activity
 * is started by {@link HostedActivities}, as the framework would, with its host as parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp", shadows = AndroidReaderTest.HostedActivities.class)
public class AndroidReaderTest {

	private Activity nine;

	@After
	public void settle() {
		if (nine != null) {
			// its headline carousel turns until the page stops
			((Instrumentation) ReflectionHelpers.getField(nine, "mInstrumentation")).callActivityOnStop(nine);
		}
		AppTestSupport.settle();
	}

	/** The home's menu opens MoreActivity, whose row 九宫格 (after the site's link) opens the nine-square page, once it has its column buttons. */
	private Activity nineSquare(HomeSideShowActivity home, int menu) {
		ListView right = (ListView) RightPanelTest.slideIn(home).findViewById(R.id.right_list);
		shadowOf(right).performItemClick(right.getHeaderViewsCount() + 3);
		Activity more = follow(home);
		((ListView) more.findViewById(R.id.more_listview)).getChildAt(6).performClick();
		nine = follow(more);
		waitFor("the column buttons", () -> nine.findViewById(menu) != null && nine.findViewById(menu).hasOnClickListeners());
		return nine;
	}

	@Test
	public void aNineSquareColumnOpensTheTabHomeOnItsTab() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		nineSquare(home, R.id.id1).findViewById(R.id.id1).performClick();
		AndroidReader reader = (AndroidReader) follow(nine);
		StringBuilder tabs = new StringBuilder();
		for (String tag : new String[] {"news", "service", "web", "qingfeng", "more", "0"}) {
			tabs.append(shadowOf(shadowOf(reader.getTabHost()).getSpecByTag(tag)).getIndicatorLabel()).append('|');
		}
		assertEquals("头条|生活|友吧|清风|更多|progress|", tabs.toString());
		assertEquals("头条", AndroidReader.titleText.getText().toString());
		// the first tab: the column's sub-columns from the server
		Activity tab = tab(reader);
		assertEquals(NewsListActivity.class, tab.getClass());
		assertEquals("要闻|热门|本地|频道|最新|推荐|视频|自媒体|资讯|会员专享|", shown(tab));
	}

	/** A tab of the tab home opens its column, whose list no screen has loaded yet, and 更多 its page. */
	@Test
	public void theTabsOpenTheirColumns() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		nineSquare(home, R.id.id1).findViewById(R.id.id1).performClick();
		AndroidReader reader = (AndroidReader) follow(nine);
		RadioGroup bar = (RadioGroup) reader.findViewById(R.id.main_tab);
		bar.getChildAt(1).performClick();
		assertEquals("生活", AndroidReader.titleText.getText().toString());
		Activity life = tab(reader);
		assertEquals(LocalServiceActivity.class, life.getClass());
		waitFor("the column's services", () -> shown(life).contains("维修服务|社区|"));
		bar.getChildAt(4).performClick();
		assertEquals(MoreActivity.class, tab(reader).getClass());
	}

	@Test
	public void theNineSquareMenuShowsTheServersColumnsAndTopArticles() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		((ReaderApplication) home.getApplication()).bNineScrollMenuPage = true; // the menu of server columns
		nineSquare(home, 3);
		ViewPager headlines = (ViewPager) nine.findViewById(R.id.topViewPager);
		waitFor("the headlines", () -> headlines.getAdapter() != null);
		// a button for each of the server's top columns, six to a page; the first column's articles turn in the headlines
		for (int id : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, 21}) {
			assertTrue("column " + id, nine.findViewById(id) instanceof ImageButton);
		}
		assertTrue(((ViewPager) nine.findViewById(R.id.nineSquareViewPager)).getAdapter().getCount() >= 2);
		assertEquals(2, headlines.getAdapter().getCount());
		TextView top = (TextView) nine.findViewById(R.id.topTitle);
		waitFor("a headline", () -> top.getText().length() > 0);
		assertTrue(top.getText().toString().matches("头条：油气产量创同期新高|头条：新能源项目集中开工"));
		// the button of column 3 (生活) opens the tab home on that column
		nine.findViewById(3).performClick();
		Activity tab = tab((AndroidReader) follow(nine));
		assertTrue(shown(tab).startsWith("服务|美食|"));
	}

	@Test
	public void theColumnGroupListsColumnsAndOpensOnesList() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ReaderApplication app = (ReaderApplication) home.getApplication();
		app.isColumnThree = true; // three-level columns: the group tab of the tab home
		AndroidReader reader = Robolectric.buildActivity(AndroidReader.class, new Intent(app, AndroidReader.class)).setup().get();
		// the group hosts the column picker
		Activity columns = start(reader, new Intent(reader, ReaderGroupActivity.class).putExtra("thisAttID", "1"));
		assertEquals(NewsColumnSecondActivity.class, columns.getClass());
		// the site's top columns from the server (those it marks hidden may follow, as the customised columns have it)
		GridView grid = (GridView) columns.findViewById(R.id.grid_columns);
		waitFor("the columns", () -> shown(columns).length() > 0 && grid.getChildCount() > 0);
		assertTrue(shown(grid).startsWith("头条|读报|生活|清风|友吧|快报|现场|我的|政情|商城|问政|爆料|"));
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Activity list = reader.getLocalActivityManager().getCurrentActivity();
		assertEquals(NewsListActivity.class, list.getClass());
		assertEquals("生活", AndroidReader.titleText.getText().toString());
		waitFor("the column's sub-columns", () -> shown(list).startsWith("服务|美食|"));
	}

	/** A tapped tab stays chosen when the tab home comes back, e.g. after an article was read. */
	@Test
	public void aTappedTabStaysWhenTheHomeResumes() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		ActivityController<AndroidReader> c = Robolectric.buildActivity(AndroidReader.class,
				new Intent(home, AndroidReader.class)).setup();
		AndroidReader reader = c.get();
		RadioGroup bar = (RadioGroup) reader.findViewById(R.id.main_tab);
		bar.getChildAt(1).performClick();
		c.pause().resume();
		assertEquals(1, reader.getTabHost().getCurrentTab());
		assertTrue(((RadioButton) bar.getChildAt(1)).isChecked());
		assertEquals("生活", AndroidReader.titleText.getText().toString());
	}

	/** The current tab's activity, started as the tab host starts it. */
	private static Activity tab(AndroidReader reader) {
		TabHost host = reader.getTabHost();
		Activity a = start(reader, shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
		waitFor("the tab's content", () -> shown(a).length() > 0);
		return a;
	}

	/** The activity the intent starts in the tab home (the last one started, when it starts one itself). */
	private static Activity start(AndroidReader reader, Intent intent) {
		reader.getLocalActivityManager().startActivity("tab", intent);
		return reader.getLocalActivityManager().getCurrentActivity();
	}

	/** The texts a hosted activity shows, laid out on the screen (its window is not the screen's). */
	private static String shown(Activity a) {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 3000);
		return shown(v);
	}

	/** The texts a view shows (visible ones), each followed by "|". */
	private static String shown(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder sb = new StringBuilder();
		for (int k = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && k < ((ViewGroup) v).getChildCount(); k++) {
			sb.append(shown(((ViewGroup) v).getChildAt(k)));
		}
		return sb.toString();
	}

	/** LocalActivityManager for Robolectric: the activity is built, created and resumed as a child of the manager's parent. */
	@Implements(LocalActivityManager.class)
	public static class HostedActivities {
		private static Activity current;
		@RealObject
		private LocalActivityManager real;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			try {
				ActivityController<? extends Activity> c = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				shadowOf(c.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				current = c.get();
				return c.create().start().postCreate(null).resume().get().getWindow();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}
