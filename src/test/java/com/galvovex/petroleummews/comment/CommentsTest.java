/*
 * Robolectric tests of article comments, follow-up questions, likes, replies and the live room,
 * run against the comment server at BASE. The helpers get and post call that server directly
 * through HttpUtils, to seed comments and to check what the screens sent. The helpers boot, login,
 * comments and shown drive and read the screens, and other test classes reuse them. Each test
 * boots the app first, and settle runs after every test.
 */
package com.galvovex.petroleummews.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.AppraisalAndAskAnswerContent;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.bean.Comment;
import com.galvovex.petroleummews.common.HttpUtils;
import com.galvovex.petroleummews.common.ReaderHelper;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.XDKBCommentListActivity;
import com.galvovex.petroleummews.live.LiveRoomActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * Every get and post call, and the comment count in postComment, prefixes its path with this
	 * address, and the tests rely on the server keeping comments from one request to the next.
	 */
	public static final String BASE = "http://127.0.0.1:18089/";

	/** Starts the app from its splash to the home screen, as each job begins. */
	public static void boot() {
		AppTestSupport.launch(HomeSideShowActivity.class);
	}

	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/** Logs user 1 in as NewLoginActivity does on success. */
	public static void login() {
		ReaderApplication app = (ReaderApplication) AppTestSupport.app();
		Account account = new Account();
		account.setUserId("1");
		account.setLoginName("13800000001");
		account.setNickName("老张");
		account.saveAccount(app, app);
		ReaderApplication.isLogin = true;
		// commit() writes synchronously, so a screen opened right after this call already reads
		// the stored login.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("nickName", "老张")
				.putBoolean("isLogin", true).commit();
	}

	/** The comment list of an article as the article page opens it. */
	static XDKBCommentListActivity comments(int newsId) {
		Bundle b = new Bundle();
		b.putInt("newsid", newsId);
		b.putString("newsTitle", "t");
		// The news id and title go in as a Bundle, and setup() runs through resume, so the list
		// starts loading its comments.
		return Robolectric.buildActivity(XDKBCommentListActivity.class,
				new Intent(AppTestSupport.app(), XDKBCommentListActivity.class).putExtras(b)).setup().get();
	}

	/** The comments the list shows, hot ones first, headers left out. */
	static ArrayList<Comment> shown(Activity a) {
		return shown(a.findViewById(R.id.xdkb_comment_list));
	}

	public static ArrayList<Comment> shown(View list) {
		ListAdapter ad = ((ListView) list).getAdapter();
		ArrayList<Comment> out = new ArrayList<Comment>();
		for (int k = 0; k < ad.getCount(); k++) {
			// Only Comment items are kept, in adapter order; header, footer and null items fail
			// the instanceof check.
			if (ad.getItem(k) instanceof Comment) {
				out.add((Comment) ad.getItem(k));
			}
		}
		return out;
	}

	public static JSONObject get(String path) throws Exception {
		// Throws if the response body is not a JSON object.
		return new JSONObject(new HttpUtils().doRequestGet2(BASE + path));
	}

	static String post(String path, String... kv) {
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// kv holds names and values in turn and must have an even length, or kv[k + 1] throws
		// ArrayIndexOutOfBoundsException. For example, ("rootID", "1003") becomes the field
		// rootID=1003.
		for (int k = 0; k < kv.length; k += 2) {
			form.add(new BasicNameValuePair(kv[k], kv[k + 1]));
		}
		return new HttpUtils().httpPostList(BASE + path, form);
	}

	/** Writes text into the open comment screen and sends it. */
	static void send(Activity commit, String text) {
		((EditText) commit.findViewById(R.id.comment_init_edit)).setText(text);
		commit.findViewById(R.id.comment_btn_right).performClick();
	}

	@Test
	public void postComment() throws Exception {
		boot();
		XDKBCommentListActivity list = comments(1002);
		// The header view appearing is taken as the sign that the empty list has finished loading.
		AppTestSupport.waitFor("the empty list", () -> ((ListView) list.findViewById(R.id.xdkb_comment_list)).getHeaderViewsCount() > 0);
		list.findViewById(R.id.view_btn_comment).performClick();
		Activity commit = AppTestSupport.next(list);
		send(commit, "  ");
		assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
		// The server is asked directly, to prove the blank comment never reached it.
		assertEquals(0, get("discussCount?id=1002&type=0").getInt("count"));

		send(commit, "管道工程质量过硬");
		AppTestSupport.waitFor("the comment sent", commit::isFinishing);
		// A count of 1 shows the second send posted exactly once.
		assertEquals(1, ReaderHelper.getCommentCountOfNews(BASE, 1002, 0, 0, 1));
		XDKBCommentListActivity again = comments(1002);
		AppTestSupport.waitFor("the new comment", () -> shown(again).size() == 1);
		assertEquals("管道工程质量过硬", shown(again).get(0).getContent());
	}

	@Test
	public void readLikeAndReplyToComments() throws Exception {
		boot();
		// Seeds 22 comments on article 1003, oldest first.
		for (int k = 1; k <= 22; k++) {
			post("discuss", "rootID", "1003", "content", "评论" + k, "userName", "u", "type", "0");
		}
		// Takes the newest comment's id and subtracts 5, then posts an event for that id. With
		// consecutive ids this is 评论17, which the list then shows first as hot.
		post("event", "id", String.valueOf(get("discussView?id=1003&type=0&start=0&count=1").getJSONArray("list")
				.getJSONObject(0).getInt("id") - 5), "type", "1", "eventType", "1");
		XDKBCommentListActivity list = comments(1003);
		ListView lv = (ListView) list.findViewById(R.id.xdkb_comment_list);
		// the rows each page leaves: the list may ask for its next page itself before the first is read here
		ArrayList<Integer> pages = new ArrayList<Integer>();
		// The first page may already have arrived before the observer below is registered, so its
		// size is recorded here.
		if (!shown(list).isEmpty()) {
			pages.add(shown(list).size());
		}
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				pages.add(shown(list).size());
			}
		});
		// More than 20 comments means the latest 20 have arrived together with the rows shown
		// above them.
		AppTestSupport.waitFor("the first page", () -> shown(list).size() > 20);
		// hot first (the liked 评论17), then the latest 20, newest first
		ArrayList<Comment> first = shown(list);
		assertEquals("评论17", first.get(0).getContent());
		assertEquals("评论22", first.get(3).getContent());
		// 23 comments on the first page: the latest 20 start at index 3, after three earlier rows,
		// of which the first is 评论17.
		assertEquals(23, (int) pages.get(0));
		// The list's private scroll listener is called with a visible window covering every row,
		// as when the list is scrolled to its end, which makes it ask for the next page.
		ReflectionHelpers.<AbsListView.OnScrollListener>getField(lv, "mOnScrollListener").onScroll(lv, 0, lv.getCount(), lv.getCount());
		// 25 = 23 + the 2 remaining older comments (22 - 20).
		AppTestSupport.waitFor("the next page", () -> shown(list).size() == 25);
		assertEquals("评论1", shown(list).get(24).getContent());

		// a like is counted once
		int position = 5;
		// Position 5 counts in the ListView's own adapter, and the cast assumes the item there is
		// a Comment.
		Comment c = (Comment) lv.getAdapter().getItem(position);
		View row = lv.getAdapter().getView(position, null, lv);
		row.findViewById(R.id.comment_prise_fl).performClick();
		// The like request is asynchronous, so the test waits until the count shown in the row
		// reads 1.
		AppTestSupport.waitFor("the like", () -> "1".equals(((TextView) row.findViewById(R.id.newcomment_great_count)).getText().toString()));
		// A newly built row for the same position must remember the like and refuse a second one
		// with a toast.
		View again = lv.getAdapter().getView(position, null, lv);
		again.findViewById(R.id.comment_prise_fl).performClick();
		assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
		// The server's countPraise for the first comment that discussView returns is 1, not 2.
		assertEquals(1, get("discussView?id=1003&type=0&start=0&count=1").getJSONArray("list").getJSONObject(0).getInt("countPraise"));

		// a reply goes under its comment
		row.performClick();
		Activity commit = AppTestSupport.next(list);
		assertEquals(c.getId(), commit.getIntent().getIntExtra("parentID", 0));
		send(commit, "回复一下");
		AppTestSupport.waitFor("the reply sent", commit::isFinishing);
		assertEquals("回复一下", get("discussReply?id=" + c.getId() + "&start=0&count=20").getJSONArray("list")
				.getJSONObject(0).getString("content"));
		XDKBCommentListActivity reloaded = comments(1003);
		// After reloading, the comment at index 3 carries the reply as its topDiscuss, and the
		// next comment carries none.
		AppTestSupport.waitFor("the reply shown", () -> shown(reloaded).size() > 3
				&& shown(reloaded).get(3).getTopDiscuss() != null);
		assertEquals("回复一下", shown(reloaded).get(3).getTopDiscuss().get(0).getContent());
		assertNull(shown(reloaded).get(4).getTopDiscuss());
	}

	/** Opened without network, the list shows that it has no comments, its task run after another one ahead of it. */
	@Test
	public void commentListOpenedOffline() {
		boot();
		// With no active network the list has to take its offline path.
		shadowOf((ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CountDownLatch ahead = new CountDownLatch(1);
		// execute() runs AsyncTasks one at a time in order, so this task, blocked on the latch,
		// holds the list's own task behind it until countDown.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					ahead.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return null;
			}
		}.execute();
		XDKBCommentListActivity list = comments(1005);
		// Runs the main looper for 100 ms while the list's task is still waiting in the queue.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ArrayList<Throwable> failures = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on background threads are gathered in failures instead of being lost.
		// The finally block puts the previous handler back even when waitForTasks fails.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
		try {
			ahead.countDown();
			AppTestSupport.waitForTasks();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		// "[]" means no thread threw while the list's task ran.
		assertEquals("[]", failures.toString());
		ListView lv = (ListView) list.findViewById(R.id.xdkb_comment_list);
		// The only row is the no-comments view, and no footer asks for more pages.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).getVisibility());
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void commentAndFollowUpTabs() {
		boot();
		Intent i = new Intent(AppTestSupport.app(), CommentActivity.class).putExtra("newsid", 1001);
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		TextView comments = (TextView) a.findViewById(R.id.tv_live_button);
		// The tab labels carry the counts: three comments and one follow-up question for article
		// 1001.
		AppTestSupport.waitFor("the counts", () -> comments.getText().toString().equals("评论3"));
		assertEquals("追问1", ((TextView) a.findViewById(R.id.tv_chart_button)).getText().toString());
		ArrayList<String> seen = new ArrayList<String>();
		AppTestSupport.waitFor("both tabs", () -> {
			// seen is cleared on every poll so that fragments read before they finish loading do
			// not add rows twice.
			seen.clear();
			for (Fragment page : ((CommentFragment) a.getSupportFragmentManager()
					.findFragmentById(R.id.side_mainnews_fragment_container)).getChildFragmentManager().getFragments()) {
				for (Comment c : shown(page.getView().findViewById(R.id.comment_list))) {
					seen.add(c.getContent());
				}
			}
			return seen.size() == 3;
		});
		// Fragments are read in the order the child fragment manager holds them, so the comments
		// come first and the follow-up last.
		assertEquals("[一线的同志们最可爱。, 产量回升，辛苦了！, 跟帖：春季检修安排在几号？]", seen.toString());
	}

	/**
	 * With a second comment page open over it, the first page's comment button still sends its own column, and
	 * sends the same once the page is made again (as on rotation).
	 */
	@Test
	public void commentButtonSendsItsOwnColumn() {
		boot();
		Intent i = new Intent(AppTestSupport.app(), CommentActivity.class).putExtra("newsid", 1001)
				.putExtra("theParentColumnId", 7).putExtra("theParentColumnName", "油田").putExtra("columnId", "7")
				.putExtra("isCollect", true).putExtra("thisAttID", 25).putExtra("theCurrentColumnName", "直播间");
		// The controller is kept so that the same page can be recreated later.
		ActivityController<CommentActivity> firstPage = Robolectric.buildActivity(CommentActivity.class, i).setup();
		CommentActivity first = firstPage.get();
		Intent j = new Intent(AppTestSupport.app(), CommentActivity.class).putExtra("newsid", 1002)
				.putExtra("theParentColumnId", 9).putExtra("theParentColumnName", "炼化");
		// The second page is created but never used again; it only has to exist while the first
		// page's button is clicked.
		Robolectric.buildActivity(CommentActivity.class, j).setup();
		first.findViewById(R.id.comment).performClick();
		Intent sent = shadowOf(first).getNextStartedActivity();
		assertEquals(7, sent.getIntExtra("theParentColumnId", 0));
		assertEquals("油田", sent.getStringExtra("theParentColumnName"));

		// recreate() destroys the activity and builds a new one from the same intent, so the
		// extras have to survive that rebuild.
		CommentActivity again = firstPage.recreate().get();
		again.findViewById(R.id.comment).performClick();
		sent = shadowOf(again).getNextStartedActivity();
		assertEquals(7, sent.getIntExtra("theParentColumnId", 0));
		assertEquals("油田", sent.getStringExtra("theParentColumnName"));
		assertEquals("7", sent.getStringExtra("columnId"));
		assertTrue(sent.getBooleanExtra("isCollect", false));
	}

	@Test
	public void questionWithItsAnswers() {
		boot();
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("fileId", "1001");
		item.put("title", "油田春季生产全面启动");
		item.put("attAbstract", "各采油厂开足马力抓生产。");
		item.put("contentUrl", BASE + "getArticleContent?articleId=1001");
		// The page takes its article as a HashMap extra named thisMap, holding the file id, title,
		// abstract and content URL.
		Intent i = new Intent(AppTestSupport.app(), AppraisalAndAskAnswerContent.class).putExtra("thisMap", item);
		AppraisalAndAskAnswerContent a = Robolectric.buildActivity(AppraisalAndAskAnswerContent.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.appraisalandaskanswer_listview);
		AppTestSupport.waitFor("the question and its answers", () -> list.getAdapter() != null);
		// The list wraps its adapter with header views, so the count of 2 is read from the
		// unwrapped adapter.
		ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, ad.getCount());
		View first = ad.getView(0, null, list);
		assertEquals("油田春季生产全面启动", ((TextView) first.findViewById(R.id.appraisalandaskanswer_list_firstitem_title)).getText().toString());
		TextView count = (TextView) a.findViewById(R.id.view_bottom_comment_num);
		AppTestSupport.waitFor("the comment count", () -> count.getText().toString().equals("4"));
	}

	@Test
	public void liveRoom() throws Exception {
		boot();
		// Logged out, the comment button has to lead to the login screen.
		ReaderApplication.isLogin = false;
		post("discuss", "rootID", "1015", "content", "加油！", "userName", "u", "type", "0");
		Bundle b = new Bundle();
		b.putInt("thisAttID", 25);
		b.putString("theCurrentColumnName", "直播间");
		b.putInt("newsid", 1015);
		LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
				new Intent(AppTestSupport.app(), LiveRoomActivity.class).putExtras(b)).setup().get();
		ListView posts = (ListView) room.findViewById(R.id.main_newslist);
		// At least two live posts must load, because position 1 is clicked further down.
		AppTestSupport.waitFor("the live posts", () -> posts.getAdapter() != null && posts.getAdapter().getCount() >= 2);
		// the chat, and a like there
		AppTestSupport.waitFor("the chat", () -> shown(room.findViewById(R.id.xdkb_comment_list)).size() == 1);
		ListView chat = (ListView) room.findViewById(R.id.xdkb_comment_list);
		// Item 0 may be a header rather than a comment; in that case the comment is at row 1.
		int row = chat.getAdapter().getItem(0) instanceof Comment ? 0 : 1;
		TextView like = (TextView) chat.getAdapter().getView(row, null, chat).findViewById(R.id.dianzan_tv);
		like.performClick();
		AppTestSupport.waitFor("the like", () -> like.getText().toString().equals("1"));
		// The like must reach the server as exactly one countPraise.
		assertEquals(1, get("discussView?id=1015&type=0&start=0&count=1").getJSONArray("list").getJSONObject(0).getInt("countPraise"));
		room.findViewById(R.id.comment).performClick();
		assertEquals(NewLoginActivity.class.getName(), shadowOf(AppTestSupport.app()).getNextStartedActivity().getComponent().getClassName());

		// copying a post, then commenting on it
		posts.performItemClick(posts, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_live_alert_copy).performClick();
		ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("焊工组选手进入最后一轮比拼。"));
		posts.performItemClick(posts, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_live_alert_comment).performClick();
		Activity commit = AppTestSupport.next(room);
		send(commit, "精彩");
		AppTestSupport.waitFor("the comment sent", commit::isFinishing);
		// 2 = the seeded comment + the one just sent.
		assertEquals(2, get("discussCount?id=1015&type=0").getInt("count"));
	}
}
