package com.galvovex.petroleummews.sideshow;

import static com.galvovex.petroleummews.comment.CommentsTest.BASE;
import static com.galvovex.petroleummews.comment.CommentsTest.get;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.NewsBrowseTest;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.activity.BBSPublishActivity;
import com.galvovex.petroleummews.activity.SeeLiveSubmitActivity;
import com.galvovex.petroleummews.bean.SeeLiving;
import com.galvovex.petroleummews.fragment.SideSeeFragment;
import com.galvovex.petroleummews.firstissue.BallotActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;
import com.galvovex.petroleummews.firstissue.RightPanelTest;
import com.galvovex.petroleummews.activity.PostContentActivity;
import com.galvovex.petroleummews.comment.CommentsTest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.UserJobsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ForumBallotsLiveTest {

	/** The titles a forum-style list shows, from its rows' maps. */
	static ArrayList<String> titles(ListView list) {
		ArrayList<String> out = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		for (int k = 0; ad != null && k < ad.getCount(); k++) {
			if (ad.getItem(k) instanceof HashMap) {
				out.add(String.valueOf(((HashMap<?, ?>) ad.getItem(k)).get("title")));
			}
		}
		return out;
	}

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	@Test
	public void forum() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		CommentsTest.login();
		RightPanelTest.tapRow(home, "论坛");
		SideBBSActivity bbs = (SideBBSActivity) AppTestSupport.follow(home);
		ListView list = (ListView) bbs.findViewById(R.id.main_newslist);
		AppTestSupport.waitFor("the threads", () -> titles(list).size() >= 3);
		assertEquals("[论坛公告：文明发帖, 食堂新菜单好评, 春检经验交流]", titles(list).subList(0, 3).toString());
		// the picked threads only
		SideBBSActivity.title.performClick();
		ListView groups = (ListView) shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		groups.performItemClick(groups, 1, 1);
		AppTestSupport.waitFor("the picked threads", () -> titles(list).equals(java.util.Arrays.asList("春检经验交流")));

		// a thread with its reply, a like and a new reply
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		PostContentActivity thread = (PostContentActivity) AppTestSupport.next(bbs);
		ListView posts = (ListView) thread.findViewById(R.id.post_content_lv);
		AppTestSupport.waitFor("the thread", () -> posts.getAdapter() != null && posts.getAdapter().getCount() >= 2);
		thread.findViewById(R.id.view_bottom_praise).performClick();
		AppTestSupport.waitFor("the like", () -> thread.findViewById(R.id.view_bottom_praise_cancle).getVisibility() == View.VISIBLE);
		assertEquals(4, get("forumView?id=6002&start=0&count=20").getJSONArray("list").getJSONObject(0).getInt("countPraise"));
		thread.findViewById(R.id.view_bottom_comment).performClick();
		Activity reply = AppTestSupport.next(thread);
		((EditText) reply.findViewById(R.id.comment_init_edit)).setText("我们也这样做");
		reply.findViewById(R.id.comment_btn_right).performClick();
		AppTestSupport.waitFor("the reply sent", reply::isFinishing);
		JSONArray rows = get("forumView?id=6002&start=0&count=20").getJSONArray("list");
		assertEquals("我们也这样做", rows.getJSONObject(rows.length() - 1).getString("content"));

		// a new thread under a category
		bbs.findViewById(R.id.bbs_publish_btn).performClick();
		PopupWindow tags = shadowOf(AppTestSupport.app()).getLatestPopupWindow();
		ListView cats = (ListView) tags.getContentView().findViewById(R.id.lvGroup);
		cats.performItemClick(cats, 0, 0);
		BBSPublishActivity publish = (BBSPublishActivity) AppTestSupport.next(bbs);
		Intent album = new Intent().putStringArrayListExtra("dataList", picture()).putExtra("mediaType", "picture");
		shadowOf(publish).callOnActivityResult(200, Activity.RESULT_OK, album);
		((EditText) publish.findViewById(R.id.BL_ET_topic)).setText("新帖标题");
		((EditText) publish.findViewById(R.id.BL_ET_content)).setText("新帖内容");
		publish.findViewById(R.id.BL_btn_sub).performClick();
		AppTestSupport.waitFor("the thread sent", publish::isFinishing);
		org.json.JSONObject made = get("forumView?id=0&start=0&count=20").getJSONArray("list").getJSONObject(1);
		assertEquals("新帖标题", made.getString("title"));
		assertEquals("生产", made.getString("tag"));
		assertEquals(1, made.getJSONArray("attachments").length());
		// the board closed, as leaving it does: its rows' hot comments roll on a timer that outlives the test
		bbs.getWindowManager().removeViewImmediate(bbs.getWindow().getDecorView());
	}

	@Test
	public void voteForACandidateAndSeeTheRanking() throws Exception {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// the hot channel lists the ballot further down: scrolled to and tapped
		ListView hot = NewsBrowseTest.channel(home, 1);
		AppTestSupport.waitFor("the hot channel's articles", () -> NewsBrowseTest.shown(hot).contains("油田春季生产全面启动|"));
		for (int k = 0; k < hot.getCount() && !NewsBrowseTest.shown(hot).contains("投票：最美石油人评选|"); k++) {
			hot.setSelection(k);
			ShadowLooper.idleMainLooper();
		}
		NewsBrowseTest.tap(hot, "投票：最美石油人评选");
		BallotActivity ballot = (BallotActivity) AppTestSupport.follow(home);
		ListView list = (ListView) ballot.findViewById(R.id.ballot_activity_lv);
		AppTestSupport.waitFor("the candidates", () -> titles(list).size() == 3);
		assertEquals("[最美石油人评选开始, 候选人：张师傅, 候选人：王师傅]", titles(list).toString());
		// the pull header, tapped, opens nothing
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		assertEquals(null, shadowOf(AppTestSupport.app()).peekNextStartedActivity());
		int row = list.getHeaderViewsCount() + 1;
		list.getAdapter().getView(row, null, list).findViewById(R.id.ballot_check).performClick();
		AppTestSupport.waitFor("the vote", () -> "投票成功！".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.waitFor("the new count", () -> ((TextView) list.getAdapter().getView(row, null, list)
				.findViewById(R.id.ballotV_num)).getText().toString().equals("4"));
		list.getAdapter().getView(row, null, list).findViewById(R.id.ballot_check).performClick();
		assertEquals("您已投过票，请勿重复投票", ShadowToast.getTextOfLatestToast());

		AppTestSupport.waitForTasks(); // the list reloaded after the vote
		ReflectionHelpers.<View>getField(ballot, "ballotCheck").performClick();
		Activity ranking = AppTestSupport.next(ballot);
		ListAdapter ad = ((ListView) ranking.findViewById(R.id.sort_ballot_list)).getAdapter();
		assertEquals("1. 候选人：王师傅 5票", rank(ad, 0));
		assertEquals("2. 候选人：张师傅 4票", rank(ad, 1));

		// a candidate's row opens the candidate's page
		NewsBrowseTest.tap(list, "候选人：张师傅");
		assertEquals(1012, AppTestSupport.follow(ballot).getIntent().getExtras().getInt("theNewsID"));
	}

	/** The image ballots (互动's 投票 tab) left with the back button while they still load: the late answer is dropped. */
	@Test
	public void imageBallotsLeftWhileLoading() {
		CommentsTest.boot();
		Intent i = new Intent(AppTestSupport.app(), com.galvovex.petroleummews.activity.ImageBallotActivity.class)
				.putExtra("theCurrentColumnName", "投票");
		org.robolectric.android.controller.ActivityController<com.galvovex.petroleummews.activity.ImageBallotActivity> c =
				Robolectric.buildActivity(com.galvovex.petroleummews.activity.ImageBallotActivity.class, i).create().start();
		View spinner = c.get().findViewById(R.id.progressinner);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		c.get().findViewById(R.id.side_mainnews_back).performClick();
		c.pause().stop().destroy();
		AppTestSupport.waitFor("the ballots' answer", () -> spinner.getVisibility() == View.GONE);
	}

	/** The image ballots (互动's 投票 tab) as their page hosts them, once their pages are built. */
	static android.view.ViewGroup imageBallots() {
		Intent i = new Intent(AppTestSupport.app(), com.galvovex.petroleummews.activity.ImageBallotActivity.class)
				.putExtra("theCurrentColumnName", "投票");
		Activity a = Robolectric.buildActivity(com.galvovex.petroleummews.activity.ImageBallotActivity.class, i).setup().get();
		android.view.ViewGroup holder = (android.view.ViewGroup) a.findViewById(R.id.ballot_view_group_linearlayout);
		AppTestSupport.waitFor("the ballots", () -> holder.getChildCount() > 0
				&& ((android.view.ViewGroup) holder.getChildAt(0)).getChildCount() == 3);
		return (android.view.ViewGroup) holder.getChildAt(0);
	}

	/** A single-choice ballot in a window too short for all its options: the choice changed once the chosen row scrolled away. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "h260dp")
	public void aSingleChoiceChangedAfterTheChosenRowScrolledAway() {
		CommentsTest.boot();
		imageBallots().getChildAt(0).findViewById(R.id.btn_glance_sub_and_result).performClick();
		ListView options = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ballot_dialog_listview);
		AppTestSupport.waitFor("the options", () -> options.getChildCount() == 1);
		options.getChildAt(0).performClick();
		options.setSelection(1);
		AppTestSupport.waitFor("the list scrolled", () -> options.getFirstVisiblePosition() == 1 && options.getChildCount() == 1);
		android.view.ViewGroup row = (android.view.ViewGroup) options.getChildAt(0);
		assertEquals("读书月", ((TextView) row.getChildAt(1)).getText().toString());
		row.performClick();
		assertEquals(true, ((android.widget.RadioButton) row.getChildAt(0)).isChecked());
	}

	/** Ballots in a window too short for all their options: a chosen option tapped again once its row scrolled away and back. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "h260dp")
	public void aChosenOptionTappedAgainAfterItsRowScrolledAwayAndBack() {
		CommentsTest.boot();
		android.view.ViewGroup ballots = imageBallots();
		// the single choice stays chosen, the multiple choice is dropped
		boolean single = tappedAgain(ballots, 0).isChecked();
		boolean multi = tappedAgain(ballots, 1).isChecked();
		assertEquals("single true, multi false", "single " + single + ", multi " + multi);
	}

	/** Ballot k's first option tapped, scrolled away and back, and tapped again: its box or button. */
	static android.widget.CompoundButton tappedAgain(android.view.ViewGroup ballots, int k) {
		ballots.getChildAt(k).findViewById(R.id.btn_glance_sub_and_result).performClick();
		ListView options = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ballot_dialog_listview);
		AppTestSupport.waitFor("the options", () -> options.getChildCount() == 1);
		options.getChildAt(0).performClick();
		options.setSelection(1);
		AppTestSupport.waitFor("the list scrolled", () -> options.getFirstVisiblePosition() == 1 && options.getChildCount() == 1);
		options.setSelection(0);
		AppTestSupport.waitFor("the list scrolled back", () -> options.getFirstVisiblePosition() == 0 && options.getChildCount() == 1);
		android.view.ViewGroup row = (android.view.ViewGroup) options.getChildAt(0);
		row.performClick();
		return (android.widget.CompoundButton) row.getChildAt(0);
	}

	/** A multiple-choice ballot voted on in a locale that writes 33,33: the results show each option's share. */
	@Test
	public void aBallotsResultsInALocaleWithADecimalComma() {
		java.util.Locale before = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			CommentsTest.boot();
			imageBallots().getChildAt(1).findViewById(R.id.btn_glance_sub_and_result).performClick();
			android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			ListView options = (ListView) dialog.findViewById(R.id.ballot_dialog_listview);
			AppTestSupport.waitFor("the options", () -> options.getChildCount() == 3);
			for (int k = 0; k < 3; k++) {
				options.getChildAt(k).performClick();
			}
			dialog.findViewById(R.id.dialog_imgbtn_vote_sub).performClick();
			TextView total = (TextView) dialog.findViewById(R.id.dialog_ballot_num);
			AppTestSupport.waitFor("the results", () -> total.getText().toString().equals("3") && options.getChildCount() == 3);
			for (int k = 0; k < 3; k++) {
				android.view.ViewGroup line = (android.view.ViewGroup) ((android.view.ViewGroup) options.getChildAt(k)).getChildAt(0);
				assertEquals("(33%)", ((TextView) line.getChildAt(1)).getText().toString());
			}
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	/** The live room opened with no network: its chat says so and shows its empty text. */
	@Test
	public void theLiveRoomsChatOpenedOfflineSaysTheNetworkFailed() {
		CommentsTest.boot();
		shadowOf((android.net.ConnectivityManager) AppTestSupport.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("thisAttID", 25);
		b.putString("theCurrentColumnName", "直播间");
		b.putInt("newsid", 1015);
		Activity room = Robolectric.buildActivity(com.galvovex.petroleummews.live.LiveRoomActivity.class,
				new Intent(AppTestSupport.app(), com.galvovex.petroleummews.live.LiveRoomActivity.class).putExtras(b)).setup().get();
		AppTestSupport.waitForTasks();
		assertEquals(true, ShadowToast.showedToast(room.getString(R.string.network_error)));
		ListView chat = (ListView) room.findViewById(R.id.xdkb_comment_list);
		assertEquals(View.VISIBLE, chat.getAdapter().getView(0, null, chat).getVisibility()); // the header 暂无评论
	}

	@Test
	public void aBallotFoundByTheLeftMenusOrTheMePagesSearchOpensACandidatesPageOnTheFirstTap() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		// the left menu slid in, as a user has it when typing in its box
		home.findViewById(R.id.home_slideleft).performClick();
		assertEquals(1, AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class).getNowState());
		((EditText) home.findViewById(R.id.et_search_keyword)).setText("最美石油人");
		home.findViewById(R.id.bt_search_searchbt_left).performClick();
		opensACandidate(AppTestSupport.next(home));

		UserJobsTest.mePage(home).findViewById(R.id.me_griditem_search).performClick();
		Activity search = AppTestSupport.next(home);
		((EditText) search.findViewById(R.id.et_search_keyword)).setText("最美石油人");
		search.findViewById(R.id.bt_search_searchbt).performClick();
		opensACandidate(search);
	}

	/** A search's first tap on the ballot found opens it, and the first tap on a candidate opens the candidate's page. */
	static void opensACandidate(Activity search) {
		ListView found = (ListView) search.findViewById(R.id.lv_search_searchresult);
		AppTestSupport.waitFor("the ballot found", () -> NewsBrowseTest.shown(found).contains("投票：最美石油人评选|"));
		NewsBrowseTest.tap(found, "投票：最美石油人评选");
		BallotActivity ballot = (BallotActivity) AppTestSupport.follow(search);
		ListView list = (ListView) ballot.findViewById(R.id.ballot_activity_lv);
		AppTestSupport.waitFor("the candidates", () -> titles(list).size() == 3);
		NewsBrowseTest.tap(list, "候选人：张师傅");
		assertEquals(1012, AppTestSupport.follow(ballot).getIntent().getExtras().getInt("theNewsID"));
	}

	static String rank(ListAdapter ad, int k) {
		HashMap<?, ?> row = (HashMap<?, ?>) ad.getItem(k);
		return row.get("title") + " " + row.get("voteCount");
	}

	/** A picture in the device's storage, as the album hands it over: its path in a list. */
	static ArrayList<String> picture() throws Exception {
		File pic = new File(AppTestSupport.app().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(pic.getPath());
		return chosen;
	}

	/** The titles of the scenes a see list shows. */
	static ArrayList<String> scenes(ListView list) {
		ArrayList<String> out = new ArrayList<String>();
		for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
			if (list.getAdapter().getItem(k) instanceof SeeLiving) {
				SeeLiving s = (SeeLiving) list.getAdapter().getItem(k);
				out.add(s.title.isEmpty() ? s.content : s.title);
			}
		}
		return out;
	}

	@Test
	public void liveScenes() throws Exception {
		CommentsTest.boot();
		CommentsTest.login();
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SideSeeFragment()).commitNow();
		ListView list = (ListView) home.findViewById(R.id.main_see_list_XListView);
		AppTestSupport.waitFor("the latest scenes", () -> scenes(list).size() >= 2);
		assertEquals("[技能大赛决赛, 新井投产仪式]", scenes(list).subList(0, 2).toString());
		home.findViewById(R.id.title_view_title_right_view).performClick();
		shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.see_list_filter_popupwindow_btn_3).performClick();
		AppTestSupport.waitFor("the hot scenes", () -> !scenes(list).isEmpty() && scenes(list).get(0).equals("新井投产仪式"));

		// one scene: its pictures, its updates and its discussion
		list.performItemClick(list, list.getHeaderViewsCount(), 0);
		Activity detail = AppTestSupport.next(home);
		ListView updates = (ListView) detail.findViewById(R.id.see_detail_living_list);
		AppTestSupport.waitFor("the scene's updates", () -> scenes(updates).equals(java.util.Arrays.asList("剪彩完成，开始试运行。")));
		assertEquals(BASE + "pic?id=live5001.png", ReflectionHelpers.getField(((FragmentActivity) detail).getSupportFragmentManager()
				.findFragmentByTag("mLivingFragment"), "headImageUrl"));
		detail.findViewById(R.id.see_list_item_detail__living_fragment__header_bg).performClick();
		assertEquals("[" + BASE + "pic?id=live5001.png.2, " + BASE + "pic?id=live5001b.png.2]",
				String.valueOf(shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("urls")));
		detail.findViewById(R.id.see_list_item_detail_btn_discussing).performClick();
		AppTestSupport.waitFor("the discussion", () -> detail.findViewById(R.id.comment_list) != null
				&& CommentsTest.shown(detail.findViewById(R.id.comment_list)).size() == 1);

		// publishing a scene with a picture, as the album hands it over
		ArrayList<String> chosen = picture();
		Intent i = new Intent(AppTestSupport.app(), SeeLiveSubmitActivity.class).putExtra("activityType", "SeeLiveSubmitActivity")
				.putExtra("doWhat", "publishNewLiving").putExtra("mediaType", "picture").putStringArrayListExtra("dataList", chosen);
		SeeLiveSubmitActivity submit = Robolectric.buildActivity(SeeLiveSubmitActivity.class, i).setup().get();
		((EditText) submit.findViewById(R.id.see_live_submit_title)).setText("新现场");
		((EditText) submit.findViewById(R.id.see_live_submit_content)).setText("现场内容");
		submit.findViewById(R.id.see_live_submit_btn_sub).performClick();
		AppTestSupport.waitFor("the scene sent", submit::isFinishing);
		org.json.JSONObject made = get("liveView?index=0&id=0&start=0&count=1").getJSONArray("list").getJSONObject(0);
		assertEquals("新现场", made.getString("title"));
		assertEquals(1, made.getJSONArray("attachments").length());

		// a reply photographed from the scene's page: sent under the scene with its photo
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		detail.findViewById(R.id.see_list_item_detail_publish).performClick();
		shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.see_select_images_popupwindow_btn_3).performClick();
		android.net.Uri shot = shadowOf(detail).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		java.nio.file.Files.copy(new File(picture().get(0)).toPath(), new File(shot.getPath()).toPath());
		shadowOf(detail).callOnActivityResult(100, Activity.RESULT_OK, null);
		SeeLiveSubmitActivity reply = Robolectric.buildActivity(SeeLiveSubmitActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) reply.findViewById(R.id.see_live_submit_content)).setText("现场回复");
		reply.findViewById(R.id.see_live_submit_btn_sub).performClick();
		AppTestSupport.waitFor("the reply sent", reply::isFinishing);
		made = get("liveView?index=0&id=" + com.galvovex.petroleummews.helper.SeeHelper.currentId + "&start=0&count=1").getJSONArray("list").getJSONObject(0);
		assertEquals("现场回复", made.getString("content"));
		assertEquals(1, made.getJSONArray("attachments").length());

		// a video the album handed over that is no longer on the device: its upload fails, and the screen says so
		ArrayList<String> gone = new ArrayList<String>();
		gone.add(new File(AppTestSupport.app().getCacheDir(), "gone.mp4").getPath());
		SeeLiveSubmitActivity failed = video(gone, picture());
		((EditText) failed.findViewById(R.id.see_live_submit_content)).setText("视频现场");
		failed.findViewById(R.id.see_live_submit_btn_sub).performClick();
		AppTestSupport.waitFor("the failed upload", () -> "发布直播失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, failed.isFinishing());

		// a picture whose upload the server refuses: the screen says so and no scene is posted without it
		java.util.Map<String, server.NewsServer.Handler> routes = ReflectionHelpers.getStaticField(server.NewsServer.class, "routes");
		server.NewsServer.Handler upload = routes.get("upload");
		server.NewsServer.on("upload", r -> null);
		try {
			Intent refused = new Intent(AppTestSupport.app(), SeeLiveSubmitActivity.class).putExtra("activityType", "SeeLiveSubmitActivity")
					.putExtra("doWhat", "publishNewLiving").putExtra("mediaType", "picture").putStringArrayListExtra("dataList", picture());
			SeeLiveSubmitActivity unsent = Robolectric.buildActivity(SeeLiveSubmitActivity.class, refused).setup().get();
			((EditText) unsent.findViewById(R.id.see_live_submit_title)).setText("图片没传上");
			((EditText) unsent.findViewById(R.id.see_live_submit_content)).setText("图片没传上");
			ShadowToast.reset();
			unsent.findViewById(R.id.see_live_submit_btn_sub).performClick();
			AppTestSupport.waitFor("the refused upload", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("发布直播失败", ShadowToast.getTextOfLatestToast());
			assertEquals(false, unsent.isFinishing());
			assertEquals("新现场", get("liveView?index=0&id=0&start=0&count=1").getJSONArray("list").getJSONObject(0).getString("title"));
		} finally {
			server.NewsServer.on("upload", upload);
		}

		// a video removed in the preview, another picked in its place, and the scene sent with the one picked
		File clip = new File(AppTestSupport.app().getCacheDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		out.close();
		ArrayList<String> first = new ArrayList<String>();
		first.add(new File(AppTestSupport.app().getCacheDir(), "first.mp4").getPath());
		SeeLiveSubmitActivity repicked = video(first, picture());
		android.widget.GridView grid = (android.widget.GridView) repicked.findViewById(R.id.see_live_submit_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity preview = AppTestSupport.next(repicked);
		preview.findViewById(R.id.image_del_delete).performClick();
		shadowOf(repicked).callOnActivityResult(300, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.see_select_images_popupwindow_btn_2).performClick();
		Intent picker = shadowOf(repicked).getNextStartedActivityForResult().intent;
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(clip.getPath());
		Intent pick = new Intent().putExtras(picker.getExtras()).putStringArrayListExtra("dataList", picked)
				.putExtra("mediaType", "video").putStringArrayListExtra("videoThumbnails", picture());
		shadowOf(repicked).callOnActivityResult(400, Activity.RESULT_OK, pick);
		assertEquals(1, grid.getAdapter().getCount());
		((EditText) repicked.findViewById(R.id.see_live_submit_content)).setText("换了视频");
		repicked.findViewById(R.id.see_live_submit_btn_sub).performClick();
		AppTestSupport.waitFor("the video scene sent", repicked::isFinishing);
		made = get("liveView?index=0&id=0&start=0&count=1").getJSONArray("list").getJSONObject(0);
		assertEquals("换了视频", made.getString("content"));
		assertEquals(2, made.getJSONArray("attachments").length());
		assertEquals("2", made.getJSONArray("attachments").getJSONObject(1).getString("type"));
		assertEquals(true, made.getJSONArray("attachments").getJSONObject(1).getString("url").endsWith("_clip.mp4"));

		// a second picture added from the album, then one removed in the preview: one "+" tile stays, last
		ArrayList<String> photos = picture();
		File second = new File(AppTestSupport.app().getCacheDir(), "photo2.png");
		java.nio.file.Files.copy(new File(photos.get(0)).toPath(), second.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Intent p = new Intent(AppTestSupport.app(), SeeLiveSubmitActivity.class).putExtra("activityType", "SeeLiveSubmitActivity")
				.putExtra("doWhat", "publishNewLiving").putExtra("mediaType", "picture").putStringArrayListExtra("dataList", photos);
		SeeLiveSubmitActivity pictures = Robolectric.buildActivity(SeeLiveSubmitActivity.class, p).setup().get();
		android.widget.GridView tiles = (android.widget.GridView) pictures.findViewById(R.id.see_live_submit_gridview);
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
		Intent album = shadowOf(pictures).getNextStartedActivityForResult().intent;
		photos.add(second.getPath());
		shadowOf(pictures).callOnActivityResult(200, Activity.RESULT_OK, new Intent().putExtras(album.getExtras())
				.putStringArrayListExtra("dataList", photos).putExtra("mediaType", "picture"));
		assertEquals(3, tiles.getAdapter().getCount());
		tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
		Activity shown = AppTestSupport.next(pictures);
		shown.findViewById(R.id.image_del_delete).performClick();
		shadowOf(pictures).callOnActivityResult(300, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
		assertEquals(2, tiles.getAdapter().getCount());
		assertEquals(second.getPath(), tiles.getAdapter().getItem(0));
		// every picture unticked in the album: a new scene without a picture is refused
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
		album = shadowOf(pictures).getNextStartedActivityForResult().intent;
		shadowOf(pictures).callOnActivityResult(200, Activity.RESULT_OK, new Intent().putExtras(album.getExtras())
				.putStringArrayListExtra("dataList", new ArrayList<String>()).putExtra("mediaType", "picture"));
		((EditText) pictures.findViewById(R.id.see_live_submit_title)).setText("没有图片");
		((EditText) pictures.findViewById(R.id.see_live_submit_content)).setText("没有图片");
		pictures.findViewById(R.id.see_live_submit_btn_sub).performClick();
		assertEquals("发送主播时,请最少选择一张图片或一个视频", ShadowToast.getTextOfLatestToast());
		assertEquals(false, pictures.isFinishing());
	}

	/** A new scene's title and text typed, then the screen rotated: both are still there. */
	@Test
	public void aSceneTypedThenTheScreenRotated() throws Exception {
		CommentsTest.boot();
		Intent i = new Intent(AppTestSupport.app(), SeeLiveSubmitActivity.class).putExtra("activityType", "SeeLiveSubmitActivity")
				.putExtra("doWhat", "publishNewLiving").putExtra("mediaType", "picture").putStringArrayListExtra("dataList", picture());
		org.robolectric.android.controller.ActivityController<SeeLiveSubmitActivity> c = Robolectric.buildActivity(SeeLiveSubmitActivity.class, i).setup();
		((EditText) c.get().findViewById(R.id.see_live_submit_title)).setText("新现场");
		((EditText) c.get().findViewById(R.id.see_live_submit_content)).setText("现场内容");
		c.recreate();
		assertEquals("新现场", ((EditText) c.get().findViewById(R.id.see_live_submit_title)).getText().toString());
		assertEquals("现场内容", ((EditText) c.get().findViewById(R.id.see_live_submit_content)).getText().toString());
	}

	/** The live submit screen for a new scene with a video, as the album opens it with the video and its thumbnail. */
	static SeeLiveSubmitActivity video(ArrayList<String> chosen, ArrayList<String> thumbnails) {
		Intent i = new Intent(AppTestSupport.app(), SeeLiveSubmitActivity.class).putExtra("activityType", "SeeLiveSubmitActivity")
				.putExtra("doWhat", "publishNewLiving").putExtra("whoCalled", "video").putExtra("mediaType", "video")
				.putStringArrayListExtra("dataList", chosen).putStringArrayListExtra("videoThumbnails", thumbnails);
		SeeLiveSubmitActivity submit = Robolectric.buildActivity(SeeLiveSubmitActivity.class, i).setup().get();
		((EditText) submit.findViewById(R.id.see_live_submit_title)).setText("视频现场");
		return submit;
	}

	@Test
	public void theHotRepliesStopRollingWhenTheBoardCloses() {
		HomeSideShowActivity home = AppTestSupport.launch(HomeSideShowActivity.class);
		RightPanelTest.tapRow(home, "论坛");
		SideBBSActivity bbs = (SideBBSActivity) AppTestSupport.follow(home);
		ListView list = (ListView) bbs.findViewById(R.id.main_newslist);
		AppTestSupport.waitFor("the threads", () -> titles(list).size() >= 3);
		// the picked threads: the first one's reply rolls under it
		SideBBSActivity.title.performClick();
		ListView groups = (ListView) shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		groups.performItemClick(groups, 1, 1);
		AppTestSupport.waitFor("the picked threads", () -> titles(list).equals(java.util.Arrays.asList("春检经验交流")));
		java.util.Timer timer = ReflectionHelpers.getField(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), "timer");
		org.junit.Assert.assertNotNull(timer);
		bbs.getWindowManager().removeViewImmediate(bbs.getWindow().getDecorView());
		org.junit.Assert.assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() {
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void aHeaderOfTwoPinnedThreadsHasAPictureOnBothSidesOfTheSecond() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String title : new String[] {"论坛公告：文明发帖", "春检经验交流", "食堂新菜单好评"}) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", title);
			rows.add(row);
		}
		com.galvovex.petroleummews.view.BBSHeaderView header = (com.galvovex.petroleummews.view.BBSHeaderView)
				new com.galvovex.petroleummews.adapter.MshdAdapter2(a, rows, 0, "", 2, 0, "").getView(0, null, new ListView(a));
		a.setContentView(header);
		header.viewPager.setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		// pages 0, 1 and 2, each with its own picture
		assertEquals(3, header.viewPager.getChildCount());
	}
}
