/*
 * Drives photo attachments, tip-offs (爆料), feedback and questions to departments (问政) through the
 * app's own screens. It checks the outcomes on screen and in the server's records, which are read
 * by reflection or by HTTP gets. Most tests log in as 13800000002 through login, then open a
 * column from the left menu with openColumn and wait for its fragment. The photo tests write two
 * JPEGs to external storage and register Media as the media store. choose, pick and result drive
 * the photo chooser popup and the album, then hand each finished activity's result back to its
 * starter by hand.
 */
package com.galvovex.petroleummews;

import static com.galvovex.petroleummews.AppTestSupport.app;
import static com.galvovex.petroleummews.AppTestSupport.follow;
import static com.galvovex.petroleummews.AppTestSupport.launch;
import static com.galvovex.petroleummews.AppTestSupport.next;
import static com.galvovex.petroleummews.AppTestSupport.waitFor;
import static com.galvovex.petroleummews.NewsBrowseTest.shown;
import static com.galvovex.petroleummews.comment.CommentsTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvovex.petroleummews.activity.AndroidReaderTest;
import com.galvovex.petroleummews.activity.FeedbackActivity;
import com.galvovex.petroleummews.activity.MyMemberCenterActivity;
import com.galvovex.petroleummews.activity.PersonnelActivity;
import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.MyQuizFragment;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.sideshow.SideMshdFragment2;
import com.galvovex.petroleummews.sideshow.SideNewDiscloseFragment;
import com.galvovex.petroleummews.sortlistview.SortListActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.petroleummews.util.multiplechoicealbun.ImageDelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Photo attachments, tip-offs, feedback and questions to a department, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

	/** Opens a column from the left menu. */
	static void openColumn(HomeSideShowActivity home, String name) {
		// Scans every adapter item, not only the rows on screen, and clicks the first column with
		// that name; if none matches, it throws an AssertionError.
		ListView menu = (ListView) home.findViewById(R.id.left_item_list);
		for (int k = 0; k < menu.getCount(); k++) {
			if (((Column) menu.getItemAtPosition(k)).getColumnName().equals(name)) {
				menu.performItemClick(null, k, k);
				return;
			}
		}
		throw new AssertionError("no column " + name);
	}

	static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		// Waits until a fragment of that type has been attached, then returns the first one the
		// manager holds.
		waitFor(type.getSimpleName(), () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
	}

	/** Logs in from the left menu as 小李 (13800000002). */
	static void login(HomeSideShowActivity home) {
		home.findViewById(R.id.left_login).performClick();
		Activity login = next(home);
		((EditText) login.findViewById(R.id.newlogin_et_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.newlogin_et_password)).setText("654321");
		login.findViewById(R.id.newlogin_login).performClick();
		waitFor("the login", login::isFinishing);
	}

	/** A JPEG written at path. */
	static String photo(String path) throws Exception {
		// The path is relative to external storage; parent folders are created so nested paths
		// such as DCIM/a.jpg can be written.
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// A real 40x30 JPEG at quality 90 is written, so code that decodes or uploads the file
		// gets valid image data.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}

	/** The device's pictures: two photos in the media store. */
	static String[] mediaStore() throws Exception {
		String[] paths = {photo("DCIM/a.jpg"), photo("DCIM/b.jpg")};
		// Registering Media under MediaStore.AUTHORITY makes the app's media store queries return
		// the two photos just written.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return paths;
	}

	/** The media store: the photos under DCIM. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, projection, selection and order, and always returns the same two rows
		 * in the same order: a.jpg, then b.jpg. Row 0 in pick is therefore a.jpg and row 1 is
		 * b.jpg.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			for (String name : new String[] {"a.jpg", "b.jpg"}) {
				c.addRow(new Object[] {new File(Environment.getExternalStorageDirectory(), "DCIM/" + name).getPath()});
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps popup button k of the add tile's chooser. */
	static void choose(GridView grid, int k) {
		// The last cell of the grid is the add tile, so a click on it opens the chooser popup.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		int[] ids = {R.id.see_select_images_popupwindow_btn_1, R.id.see_select_images_popupwindow_btn_2,
				R.id.see_select_images_popupwindow_btn_3};
		// Button 0 opens the album and button 2 the camera, as the tests below use them.
		popup.getContentView().findViewById(ids[k]).performClick();
	}

	/** Hands the result of a that finished itself to the activity that started it. */
	static void result(Activity from, Activity a) {
		assertTrue(a.isFinishing());
		// Delivers the finished activity's result code and intent to from, using the finished
		// activity's own intent as the request.
		shadowOf(from).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		waitFor("the result", () -> true);
	}

	/** Picks photos from the album into the tip-off form's grid: the indexes of the media store rows. */
	static void pick(HomeSideShowActivity home, GridView grid, int... rows) {
		choose(grid, 0);
		AlbumActivity album = (AlbumActivity) next(home);
		GridView pictures = (GridView) album.findViewById(R.id.album_gridview);
		for (int row : rows) {
			// Each row index selects that media store row, which is a.jpg for 0 and b.jpg for 1.
			pictures.performItemClick(null, row, row);
		}
		album.findViewById(R.id.album_finish).performClick();
		result(home, album);
	}

	@Test
	public void photosArePickedPreviewedRemovedAndShotWithTheCamera() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		String[] paths = mediaStore();
		openColumn(home, "爆料");
		GridView grid = (GridView) fragment(home, SideNewDiscloseFragment.class).getView()
				.findViewById(R.id.see_live_submit_gridview);
		// An empty form holds only the add tile.
		assertEquals(1, grid.getCount());

		pick(home, grid, 0, 1);
		// Picked photos come first, in the order they were picked, and the add tile stays last as
		// camera_default.
		assertEquals(Arrays.asList(paths[0], paths[1], "camera_default"),
				Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1), grid.getItemAtPosition(2)));

		// the preview of the first photo removes it
		grid.performItemClick(null, 0, 0);
		ImageDelActivity preview = (ImageDelActivity) next(home);
		assertEquals(paths[0], preview.getIntent().getStringExtra("path"));
		preview.findViewById(R.id.image_del_delete).performClick();
		result(home, preview);
		// With a.jpg gone, the grid holds b.jpg and the add tile.
		assertEquals(2, grid.getCount());
		assertEquals(paths[1], grid.getItemAtPosition(0));

		// the camera writes where the form asks, and the shot joins the grid
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		choose(grid, 2);
		waitFor("the camera", () -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file the camera would have saved is written by the test at the path the form asked
		// for, before the result comes back.
		photo("petroleumnews/images/temp.jpg");
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor("the shot", () -> grid.getCount() == 3);
		// b.jpg stays at position 0, so the new shot sits at position 1, before the add tile.
		assertTrue(new File((String) grid.getItemAtPosition(1)).exists());
	}

	@Test
	public void aTipOffUploadsItsPhotoThenShowsUnderMyTipOffs() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		mediaStore();
		login(home);
		openColumn(home, "爆料");
		View form = fragment(home, SideNewDiscloseFragment.class).getView();

		// an empty form is refused
		form.findViewById(R.id.BL_btn_sub_bottom).performClick();
		// The type check comes first, so a form with no type, text or photo is refused with this
		// toast.
		assertEquals("请选择报料类型", ShadowToast.getTextOfLatestToast());

		pick(home, (GridView) form.findViewById(R.id.see_live_submit_gridview), 1);
		// This button picks the tip-off type; the 【线索】 prefix checked below comes from it.
		form.findViewById(R.id.baoliao_btn_1).performClick();
		((EditText) form.findViewById(R.id.BL_ET_content)).setText("输油管线附近有异味");
		form.findViewById(R.id.BL_btn_sub_bottom).performClick();
		waitFor("the tip-off", () -> app().getString(R.string.ask_submint_success).equals(ShadowToast.getTextOfLatestToast()));

		// mctype 2 opens the member centre on the list of the user's tip-offs.
		Activity mine = Robolectric.buildActivity(MyMemberCenterActivity.class,
				new Intent(app(), MyMemberCenterActivity.class).putExtra("mctype", 2)).setup().get();
		waitFor("my tip-offs", () -> shown(mine.getWindow().getDecorView()).contains("【线索】输油管线附近有异味|"));
	}

	@Test
	public void aTipOffSendsThePhotoLeftAfterPickingAgainAndRemovingOne() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		mediaStore();
		login(home);
		openColumn(home, "爆料");
		View form = fragment(home, SideNewDiscloseFragment.class).getView();
		GridView grid = (GridView) form.findViewById(R.id.see_live_submit_gridview);
		// Two picks in a row give a.jpg then b.jpg. Removing the photo at position 0 leaves only
		// b.jpg.
		pick(home, grid, 0);
		pick(home, grid, 1);
		grid.performItemClick(null, 0, 0);
		Activity preview = next(home);
		preview.findViewById(R.id.image_del_delete).performClick();
		result(home, preview);
		form.findViewById(R.id.baoliao_btn_1).performClick();
		((EditText) form.findViewById(R.id.BL_ET_content)).setText("加油站门口路面积水");
		form.findViewById(R.id.BL_btn_sub_bottom).performClick();
		waitFor("the tip-off", () -> app().getString(R.string.ask_submint_success).equals(ShadowToast.getTextOfLatestToast()));
		// SENT is the server's static list of received tip-offs, and the last entry is the one
		// just submitted.
		java.util.List<com.alibaba.fastjson.JSONObject> sent = ReflectionHelpers.getStaticField(Class.forName("server.Tipoffs"), "SENT");
		com.alibaba.fastjson.JSONObject tip = sent.get(sent.size() - 1);
		assertEquals("加油站门口路面积水", tip.getString("content"));
		// the one photo left, b.jpg, goes under its own name
		assertEquals(1, tip.getJSONArray("imgUrl").size());
		String url = tip.getJSONArray("imgUrl").getString(0);
		assertTrue(url, url.endsWith("_b.jpg"));
	}

	@Test
	public void feedbackIsSentAndItsEmailIsOfferedAgain() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		home.findViewById(R.id.left_feedback).performClick();
		Activity feedback = next(home);
		((EditText) feedback.findViewById(R.id.BL_ET_content)).setText("希望增加夜间模式");
		// This submits the feedback form opened from the left menu, which finishes itself when
		// sending succeeds.
		feedback.findViewById(R.id.BL_btn_sub).performClick();
		waitFor("the feedback", feedback::isFinishing);
		assertEquals(app().getString(R.string.feedback_submint_success), ShadowToast.getTextOfLatestToast());

		// the older form keeps the typed email and offers it the next time
		FeedbackActivity old = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) old.findViewById(R.id.feedback_content)).setText("列表加载慢");
		((EditText) old.findViewById(R.id.feedback_email)).setText("li@example.com");
		old.findViewById(R.id.feedback_submit).performClick();
		waitFor("the old form", old::isFinishing);
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		android.widget.AutoCompleteTextView email = (android.widget.AutoCompleteTextView) again.findViewById(R.id.feedback_email);
		// The stored address is offered as the first suggestion of the email field.
		assertEquals("li@example.com", email.getAdapter().getItem(0));
		// an address with a dot between its name parts is sent too
		((EditText) again.findViewById(R.id.feedback_content)).setText("希望支持横屏");
		email.setText("li.ming@example.com");
		again.findViewById(R.id.feedback_submit).performClick();
		waitFor("the dotted address", again::isFinishing);
	}

	@Test
	public void aQuestionGoesToADepartmentPickedByPinyinAndShowsUnderMyQuestions() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		login(home);
		openColumn(home, "问政");
		View questions = fragment(home, SideMshdFragment2.class).getView();
		waitFor("the questions", () -> ((ListView) questions.findViewById(R.id.main_newslist)).getAdapter() != null);
		questions.findViewById(R.id.mshd_btn_searchdep).performClick();
		// The department search button opens PersonnelActivity, which is checked and left as is.
		assertTrue(next(home) instanceof PersonnelActivity);
		questions.findViewById(R.id.mshd_btn_question).performClick();
		Activity ask = next(home);
		ask.findViewById(R.id.mshd_ask_dep).performClick();
		SortListActivity deps = (SortListActivity) next(ask);
		ListView list = (ListView) deps.findViewById(R.id.country_lvcountry);
		waitFor("the departments", () -> list.getAdapter() != null);
		StringBuilder names = new StringBuilder();
		for (int k = 0; k < list.getCount(); k++) {
			names.append(((Column) list.getItemAtPosition(k)).getSortLetters()).append(((Column) list.getItemAtPosition(k)).getColumnName()).append('|');
		}
		// Names are sorted by their initial letter, so 交通运输局 and 教育局 both fall under J. The name
		// starting with a digit gets # and comes last.
		assertEquals("G公安局|H环保局|J交通运输局|J教育局|Z住房和城乡建设局|#12345热线|", names.toString());

		// the letter bar jumps to a letter, the filter matches names and pinyin
		View bar = deps.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// 25.5/27 of the bar's height is the middle of the 26th of 27 equal slots, which the bar
		// maps to Z, as the letter shown confirms.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		assertEquals("Z", ((TextView) deps.findViewById(R.id.dialog)).getText().toString());
		((EditText) deps.findViewById(R.id.filter_edit)).setText("jiao");
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		// The picker finishes with the chosen department, which is handed back to the question
		// form.
		result(ask, deps);
		assertEquals("教育局", ((TextView) ask.findViewById(R.id.mshd_ask_dep)).getText().toString());

		((EditText) ask.findViewById(R.id.mshd_ask_ET_title)).setText("校车接送时间");
		((Spinner) ask.findViewById(R.id.mshd_ask_chose_property)).setSelection(1);
		((EditText) ask.findViewById(R.id.mshd_ask_ET_content)).setText("请问新学期校车的接送时间是否调整，何时公布具体安排？");
		ask.findViewById(R.id.title_btn_submit).performClick();
		waitFor("the question", () -> app().getString(R.string.writting_submint_success).equals(ShadowToast.getTextOfLatestToast()));
		// a second question begun after it is kept as a draft when the form is left
		((EditText) ask.findViewById(R.id.mshd_ask_ET_title)).setText("公交站台改建");
		((android.app.Instrumentation) ReflectionHelpers.getField(ask, "mInstrumentation")).callActivityOnPause(ask);
		questions.findViewById(R.id.mshd_btn_question).performClick();
		// A newly opened question form starts with the draft title.
		assertEquals("公交站台改建", ((EditText) next(home).findViewById(R.id.mshd_ask_ET_title)).getText().toString());

		FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// MyQuizFragment is hosted in a bare FragmentActivity, so its list loads without the home
		// screen around it.
		mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyQuizFragment()).commit();
		waitFor("my questions", () -> shown(mine.getWindow().getDecorView()).contains("校车接送时间|"));
		// userId 2 is the logged-in user, and the server records the question under the name 小李.
		assertEquals("小李", get("getMyWriting?userId=2&count=20").getJSONArray("articles").getJSONObject(0).getString("user"));
	}

	@Test
	public void myQuestionsPageOnToTheOldest() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		login(home);
		// 25 questions are created directly on the server, which is more than fit on the first
		// page of the list.
		for (int k = 1; k <= 25; k++) {
			get("commitWriting?userId=2&title=提问" + k + "&content=内容" + k);
		}
		FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyQuizFragment()).commit();
		waitFor("my questions", () -> shown(mine.getWindow().getDecorView()).contains("提问25|"));
		com.galvovex.petroleummews.view.ListViewOfNews list = AppTestSupport.find(mine.getWindow().getDecorView(),
				com.galvovex.petroleummews.view.ListViewOfNews.class);
		// Reports a scroll whose visible rows reach the end of the list, the point where the list
		// asks for its next page.
		list.onScroll(list, 1, list.getCount(), list.getCount());
		waitFor("the next page", () -> titles(list).contains("提问1|"));
		StringBuilder all = new StringBuilder();
		// The expected text is 提问25 down to 提问1, newest first.
		for (int k = 25; k >= 1; k--) {
			all.append("提问").append(k).append('|');
		}
		// newest first, each once; an older question of another case may follow
		assertTrue(titles(list), titles(list).startsWith(all.toString()));
	}

	/** The titles of the rows a list holds, in order. */
	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			// Only Map items carry a title; other items are skipped.
			if (list.getAdapter().getItem(k) instanceof java.util.Map) {
				sb.append(((java.util.Map<?, ?>) list.getAdapter().getItem(k)).get("title")).append('|');
			}
		}
		return sb.toString();
	}

	@Test
	public void aQuestionOpensWithItsAnswer() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		openColumn(home, "问政");
		ListView list = (ListView) fragment(home, SideMshdFragment2.class).getView().findViewById(R.id.main_newslist);
		waitFor("the questions", () -> shown(list).contains("小区门口路灯不亮|"));
		NewsBrowseTest.tap(list, "小区门口路灯不亮");
		ListView posts = (ListView) AppTestSupport.follow(home).findViewById(R.id.post_content_lv);
		waitFor("the question and its answer", () -> shown(posts).contains("晚上小区门口的路灯一直不亮。|")
				&& shown(posts).contains("已安排维修，本周内修复。|"));
	}

	@Test
	public void aQuestionTakesALikeAndAReplyShownUnderIt() throws Exception {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		login(home);
		openColumn(home, "问政");
		ListView list = (ListView) fragment(home, SideMshdFragment2.class).getView().findViewById(R.id.main_newslist);
		waitFor("the questions", () -> shown(list).contains("小区门口路灯不亮|"));
		NewsBrowseTest.tap(list, "小区门口路灯不亮");
		Activity page = follow(home);
		waitFor("the question", () -> shown(page.findViewById(R.id.post_content_lv)).contains("晚上小区门口的路灯一直不亮。|"));
		page.findViewById(R.id.view_bottom_praise).performClick();
		// The cancel-like button appearing is the sign that the like went through.
		waitFor("the like", () -> page.findViewById(R.id.view_bottom_praise_cancle).getVisibility() == View.VISIBLE);
		// The server now counts one like on question 8001.
		assertEquals(1, get("forumView?id=8001&start=0&count=20").getJSONArray("list").getJSONObject(0).getInt("countPraise"));
		page.findViewById(R.id.view_bottom_comment).performClick();
		Activity reply = next(page);
		((EditText) reply.findViewById(R.id.comment_init_edit)).setText("修好后请告知一声");
		reply.findViewById(R.id.comment_btn_right).performClick();
		waitFor("the reply sent", reply::isFinishing);

		// opened again, the question shows the reply under it
		NewsBrowseTest.tap(list, "小区门口路灯不亮");
		View again = follow(home).findViewById(R.id.post_content_lv);
		waitFor("the reply", () -> shown(again).contains("晚上小区门口的路灯一直不亮。|") && shown(again).contains("修好后请告知一声|"));
	}

	/** 问政's departments browsed (started as the framework would): a department's question opens. */
	@Test
	public void aDepartmentsQuestionOpensFromItsList() {
		launch(HomeSideShowActivity.class);
		Intent i = new Intent(app(), SortListActivity.class).putExtra("parentColumnId", 20);
		// SortListActivity is built directly with a parentColumnId extra, as the column's own
		// entry would start it.
		SortListActivity deps = Robolectric.buildActivity(SortListActivity.class, i).setup().get();
		ListView list = (ListView) deps.findViewById(R.id.country_lvcountry);
		waitFor("the departments", () -> list != null && list.getAdapter() != null);
		// In the sorted list, position 4 is 住房和城乡建设局, which should list the question about the
		// street light.
		assertEquals("住房和城乡建设局", ((Column) list.getItemAtPosition(4)).getColumnName());
		list.performItemClick(null, 4, 4);
		Activity dep = next(deps);
		ListView rows = (ListView) dep.findViewById(R.id.dep_listview);
		waitFor("the department's questions", () -> shown(rows).contains("小区门口路灯不亮|"));
		NewsBrowseTest.tap(rows, "小区门口路灯不亮");
		View page = next(dep).findViewById(R.id.post_content_lv);
		waitFor("the question", () -> shown(page).contains("晚上小区门口的路灯一直不亮。|"));
	}

	/** 更多 → 互动, tab 投票: the ballots, in the page the tab hosts (started as the framework would, see AndroidReaderTest). */
	@Test
	@Config(shadows = AndroidReaderTest.HostedActivities.class)
	public void theInteractionBallotTabListsTheBallots() {
		HomeSideShowActivity home = launch(HomeSideShowActivity.class);
		RightPanelTest.tapRow(home, "更多");
		Activity more = follow(home);
		NewsBrowseTest.tap((ListView) more.findViewById(R.id.more_listview), "互动");
		Activity interaction = follow(more);
		((LinearLayout) interaction.findViewById(R.id.layout_webnav)).getChildAt(1).performClick();
		waitFor("the ballots", () -> shown(interaction.getWindow().getDecorView()).contains("最喜爱的职工活动|"));
	}
}
