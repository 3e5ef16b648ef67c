/*
 * Runs the account features end to end on a Robolectric-launched home screen by clicking through
 * the real activities. Each test then checks two things: what the screens show, and what the
 * Members and Events records hold afterwards. A fresh HomeSideShowActivity is launched before each
 * test, and pending background tasks are drained after it. Tests that change a phone, password or
 * nickname first add a user of their own through Members.addUser. The static helpers login, main,
 * type, waitForToast and mePage are the shared steps the tests are built from.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.NewsBrowseTest;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.LoginActivity;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.NewsContentViewActivity;
import com.galvovex.petroleummews.activity.PersonalInfoActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.provider.CollectProvider;
import com.galvovex.petroleummews.push.MyPushService;
import com.galvovex.petroleummews.sideshow.SideShareAuthActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;
import com.galvovex.petroleummews.firstissue.HomeSideShowView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the home screen's menu: log in and out, register, reset a password, the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * The home activity of the current test, replaced by start before each test.
	 */
	private HomeSideShowActivity home;

	@Before
	public void start() {
		home = AppTestSupport.launch(HomeSideShowActivity.class);
	}

	/** Lets the screens' background loads finish here rather than in the next test. */
	@After
	public void finish() {
		AppTestSupport.waitForTasks();
	}

	/** A view of the home's main view (the left and right views behind it hold ids of the same names). */
	static View main(Activity home, int id) {
		// Throws NullPointerException if the activity has no drawer layout, and returns null if
		// the id is absent from the main view.
		return home.findViewById(R.id.newsmorepage_drawerlayout).findViewById(id);
	}

	/**
	 * Replaces the field's whole text. It throws ClassCastException if the id is not an EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitForToast(String text) {
		// Only the latest toast is compared, so a later toast hides an earlier match. The test
		// must therefore wait before anything else can show a toast.
		AppTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the login screen from the menu's head and logs in; returns the login screen. */
	static Activity login(Activity home, String phone, String password) {
		// While logged out, a click on the head leads to the login screen. While logged in, the
		// same click opens the profile instead, as the first test shows.
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		type(login, R.id.newlogin_et_phone, phone);
		type(login, R.id.newlogin_et_password, password);
		// There is no wait here, because a refused login keeps the screen open. Callers choose
		// whether to wait for a toast or for the screen to finish.
		login.findViewById(R.id.newlogin_login).performClick();
		return login;
	}

	@Test
	public void wrongPasswordIsRefusedThenTheUserShowsAndLogoutClearsIt() {
		// The password is wrong on purpose. The screen stays open, so the same screen is reused
		// for the correct try.
		Activity login = login(home, "13800000001", "wrong1");
		waitForToast("密码错误");
		// A refused login must leave no saved account behind.
		assertNull(Account.checkAccountInfo());

		type(login, R.id.newlogin_et_password, "123456");
		login.findViewById(R.id.newlogin_login).performClick();
		// A successful login closes the login screen, so isFinishing serves as the sign that it
		// worked.
		AppTestSupport.waitFor("login", login::isFinishing);
		assertEquals("老张", Account.checkAccountInfo().getNickName());
		assertEquals("老张", ((TextView) main(home, R.id.title_nickname_left)).getText().toString());
		// The nickname must reach three places: the main view, the left panel (the first child of
		// HomeSideShowView) and the right panel, found through the whole window.
		TextView leftName = (TextView) AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class)
				.getChildAt(0).findViewById(R.id.title_nickname_left);
		assertEquals("老张", leftName.getText().toString());
		TextView rightName = (TextView) home.getWindow().getDecorView().findViewById(R.id.title_nickname);
		assertEquals("老张", rightName.getText().toString());

		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		// With a user logged in, the same head click now opens the profile instead of the login
		// screen.
		assertTrue(info instanceof PersonalInfoActivity);
		// On this screen, personal_info_confirm logs out. Afterwards the saved account is gone and
		// isLogin is false.
		info.findViewById(R.id.personal_info_confirm).performClick();
		assertNull(Account.checkAccountInfo());
		assertFalse(ReaderApplication.isLogin);
		// the side panels drop the user too
		assertEquals("立即登录", leftName.getText().toString());
		assertEquals("立即登录", rightName.getText().toString());
		main(home, R.id.login_head_left).performClick();
		// Once logged out, the head click leads back to NewLoginActivity.
		assertTrue(AppTestSupport.next(home) instanceof NewLoginActivity);
	}

	@Test
	public void theProfileEditorsLogoutClearsEveryPanel() {
		AppTestSupport.waitFor("login", login(home, "13800000001", "123456")::isFinishing);
		View left = AppTestSupport.find(home.getWindow().getDecorView(), HomeSideShowView.class).getChildAt(0);
		// This opens the profile editor from the left panel rather than from the main view.
		left.findViewById(R.id.left_login).performClick();
		Activity editor = AppTestSupport.next(home);
		editor.findViewById(R.id.modify_userinfo_logout).performClick();
		// The logout asks for confirmation, and only the positive button goes on with it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功！");
		// Both the left panel and the main view must return to the logged-out label.
		assertEquals("立即登录", ((TextView) left.findViewById(R.id.title_nickname_left)).getText().toString());
		assertEquals("立即登录", ((TextView) main(home, R.id.title_nickname_left)).getText().toString());
	}

	@Test
	public void registerRefusesMalformedPhoneAndEmailThenTheNewUserLogsIn() {
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		login.findViewById(R.id.newlogin_register).performClick();
		Activity reg = AppTestSupport.next(login);
		// Seven digits fail the phone-format check, so no code is sent.
		type(reg, R.id.newregister_et_phone, "1391234");
		reg.findViewById(R.id.newregister_get_identifycode).performClick();
		waitForToast("手机号码格式错误");

		// Eleven digits pass, the code is sent, and Members.CODES then holds it under this number,
		// where it is read back below.
		type(reg, R.id.newregister_et_phone, "13912345678");
		reg.findViewById(R.id.newregister_get_identifycode).performClick();
		waitForToast("发送验证码成功");
		// This address has no dot after the @, and every other field is valid, so only the email
		// rule can refuse the form.
		type(reg, R.id.newregister_et_phone_email, "new@example");
		type(reg, R.id.newregister_et_identifycode, Members.CODES.get("13912345678"));
		type(reg, R.id.newregister_et_nickname, "新人");
		type(reg, R.id.newregister_et_password, "abc123");
		type(reg, R.id.newregister_et_twice_password, "abc123");
		reg.findViewById(R.id.newregister_regist).performClick();
		waitForToast("Email格式错误");
		// The refused form must not create the user.
		assertNull(Members.byLogin("13912345678"));

		type(reg, R.id.newregister_et_phone_email, "new@example.com");
		reg.findViewById(R.id.newregister_regist).performClick();
		// Registering closes the register screen. The login screen opened earlier stays beneath it
		// and is reused below.
		AppTestSupport.waitFor("register", reg::isFinishing);
		assertEquals("新人", Members.byLogin("13912345678").getString("nickName"));

		type(login, R.id.newlogin_et_phone, "13912345678");
		type(login, R.id.newlogin_et_password, "abc123");
		login.findViewById(R.id.newlogin_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		// The email given at registration comes back in the saved account, so the login loaded the
		// record that registration wrote.
		assertEquals("new@example.com", Account.checkAccountInfo().getEmail());
	}

	@Test
	public void aResetPasswordWorksAtTheNextLogin() {
		// a user of its own: the seed users' passwords stay for the other tests
		Members.addUser("13800000009", "13800000009", null, Members.md5("654321"), "小李");
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		// The phone goes into the login field before the forget link is clicked, since no phone is
		// typed into the reset screen itself.
		type(login, R.id.newlogin_et_phone, "13800000009");
		login.findViewById(R.id.newlogin_forget).performClick();
		Activity reset = AppTestSupport.next(login);
		// Two different passwords must be refused before anything else happens.
		type(reset, R.id.forgetpw_password, "newpw1");
		type(reset, R.id.forgetpw_two_password, "newpw2");
		reset.findViewById(R.id.forgetpwBtn).performClick();
		waitForToast("密码不一致");
		type(reset, R.id.forgetpw_two_password, "newpw1");
		reset.findViewById(R.id.forgetpwBtn).performClick();
		waitForToast("修改密码成功");

		// After the reset, the old password must fail and the new one must succeed.
		login = login(home, "13800000009", "654321");
		waitForToast("密码错误");
		type(login, R.id.newlogin_et_password, "newpw1");
		login.findViewById(R.id.newlogin_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		assertEquals("小李", Account.checkAccountInfo().getNickName());
	}

	@Test
	public void aProfileChangeReachesTheServerAndShowsAgain() {
		// This phone is the seed user whose record Members.user("3") returns below.
		Activity login = login(home, "13800000003", "111111");
		AppTestSupport.waitFor("login", login::isFinishing);
		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		type(info, R.id.personal_info_et_nickname, "王师傅");
		// An email with nothing after the @ is refused with a toast, and the valid address
		// follows.
		type(info, R.id.personal_info_et_email, "wang@");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("邮箱格式不正确");
		type(info, R.id.personal_info_et_email, "wang@example.org");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("修改成功");
		// The change is checked in the Members record first, then in a newly opened profile, which
		// must show the saved nickname.
		assertEquals("王师傅", Members.user("3").getString("nickName"));
		assertEquals("wang@example.org", Members.user("3").getString("email"));

		main(home, R.id.login_head_left).performClick();
		info = AppTestSupport.next(home);
		assertEquals("王师傅", ((EditText) info.findViewById(R.id.personal_info_et_nickname)).getText().toString());
	}

	@Test
	public void aMobileAndRegionChangeAsksForTheOldPasswordAndShowsAgain() {
		// This test uses a user of its own, because it changes the login phone.
		Members.addUser("13700000008", "13700000008", null, Members.md5("pw5678"), "小钱");
		AppTestSupport.waitFor("login", login(home, "13700000008", "pw5678")::isFinishing);
		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		// Changing the mobile requires the old password: without it, the save stops with a prompt
		// asking for it.
		type(info, R.id.personal_info_et_change_mobile, "13700000018");
		type(info, R.id.personal_info_et_region, "苏州");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("请输入旧密码");
		type(info, R.id.personal_info_oldpassword, "pw5678");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("修改成功");
		// The record is looked up by the new phone, which proves the mobile change itself was
		// saved as well as the region.
		assertEquals("苏州", Members.byLogin("13700000018").getString("region"));

		main(home, R.id.login_head_left).performClick();
		info = AppTestSupport.next(home);
		assertEquals("苏州", ((EditText) info.findViewById(R.id.personal_info_et_region)).getText().toString());
		assertEquals("13700000018", ((EditText) info.findViewById(R.id.personal_info_et_change_mobile)).getText().toString());
	}

	@Test
	public void aThirdPartyLoginSavesThePlatformsUser() {
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		// The button runs the platform's authorize, which grants a token and user without any
		// network. Its result is posted to the main thread, and the login screen then closes.
		login.findViewById(R.id.newlogin_weibo).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		Account account = Account.checkAccountInfo();
		assertTrue(account.isThirdPartyLogin());
		// The platform's user id is its name's hashCode masked with 0x7fffffff, which is never
		// negative, so the id is all digits.
		assertTrue(account.getUserId().matches("\\d+"));
		// The nickname shown is the one authorize built: the platform's name followed by the same
		// suffix.
		assertEquals("SinaWeibo用户", ((TextView) main(home, R.id.title_nickname_left)).getText().toString());
	}

	@Test
	public void loginAndStartTasksEarnPointsTheServerKeeps() {
		// The score is read before login so that the login bonus of 2 can be checked exactly.
		int before = Members.user("1").getIntValue("score");
		login(home, "13800000001", "123456");
		waitForToast("登录成功！+2积分");
		assertEquals(before + 2, Members.user("1").getIntValue("score"));
		// This is the appinit count before the second launch. The unboxing throws if Events.COUNTS
		// has no entry for it yet.
		int starts = Events.COUNTS.get("appinit");
		AppTestSupport.launch(HomeSideShowActivity.class);
		// The start task runs in the background, so the score is polled. Two points for login plus
		// one for the start gives before + 3.
		AppTestSupport.waitFor("the start task", () -> Members.user("1").getIntValue("score") == before + 3);
		assertEquals(starts + 1, (int) Events.COUNTS.get("appinit"));
	}

	/** Reading time earns its points after 20 minutes in a day; a reader who leaves right after login earns none. */
	@Test
	public void leavingSoonAfterLoginEarnsNoReadingTimePoints() {
		login(home, "13800000001", "123456");
		waitForToast("登录成功！+2积分");
		// The score is read after the login bonus, so only reading-time points could change it.
		int before = Members.user("1").getIntValue("score");
		// the app goes to the background: none of its processes is in front any more
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		((ReaderApplication) home.getApplication()).appActivityStop();
		// This drains the tasks that appActivityStop started, so a late award cannot slip past the
		// assertion.
		AppTestSupport.waitForTasks();
		assertEquals(before, Members.user("1").getIntValue("score"));
	}

	/** Opens the Me page, the "我的" column of the left menu. */
	public static View mePage(Activity home) {
		// The loop treats the ListView's position k as the app's columns.get(k) and clicks every
		// column whose style is 5003.
		ListView columns = (ListView) home.findViewById(R.id.left_item_list);
		for (int k = 0; k < columns.getCount(); k++) {
			if (ReaderApplication.getInstace().columns.get(k).getColumnStyle() == 5003) {
				// performItemClick takes a view, so the adapter builds a fresh one for that
				// position.
				columns.performItemClick(columns.getAdapter().getView(k, null, columns), k, k);
			}
		}
		// This runs the click's posted work, so the Me page is inside the container before it is
		// returned.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return main(home, R.id.home_side_container);
	}

	@Test
	public void theMePageShowsTheUserAndLogsOut() {
		AppTestSupport.waitFor("login", login(home, "13800000001", "123456")::isFinishing);
		View me = mePage(home);
		// For a logged-in user the header's points field shows the nickname; after logout it shows
		// the login prompt instead.
		assertEquals("老张", ((TextView) me.findViewById(R.id.me_list_header_earn_points)).getText().toString());
		me.findViewById(R.id.me_griditem_comment).performClick();
		Activity comments = AppTestSupport.next(home);
		// The comment cell opens the list with mctype 1, while the grid's first cell, in the next
		// test, uses 4.
		assertEquals(1, comments.getIntent().getIntExtra("mctype", 0));

		me.findViewById(R.id.me_list_header_logout).performClick();
		// Logout completes in the background, so the test polls until the saved account is gone.
		AppTestSupport.waitFor("logout", () -> Account.checkAccountInfo() == null);
		assertEquals("登录赚积分", ((TextView) me.findViewById(R.id.me_list_header_earn_points)).getText().toString());
	}

	@Test
	public void theMeGridsFirstCellOpensTheFavourites() {
		AdapterView<?> grid = (AdapterView<?>) mePage(home).findViewById(R.id.me_list);
		grid.performItemClick(null, 0, 0);
		Activity page = AppTestSupport.next(home);
		// Position 0 opens the favourites list with mctype 4, even though no user is logged in
		// here.
		assertEquals(4, page.getIntent().getIntExtra("mctype", 0));
		assertEquals("我的收藏", ((TextView) page.findViewById(R.id.title_view_title)).getText().toString());
	}

	@Test
	public void theLeftMenusSearchShowsTheServersMatches() {
		home.findViewById(R.id.bt_search_searchbt_left).performClick();
		// The toast is read at once with no wait, so an empty keyword must give the toast right
		// away and open no screen.
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		type(home, R.id.et_search_keyword, "油田");
		home.findViewById(R.id.bt_search_searchbt_left).performClick();
		View list = AppTestSupport.next(home).findViewById(R.id.lv_search_searchresult);
		// The matches arrive in the background, so the list is polled until it shows the expected
		// entry.
		AppTestSupport.waitFor("the matches", () -> NewsBrowseTest.shown(list).contains("景点：油田博物馆|"));
	}

	@Test
	public void settingsTurnPushOffAndOnKeepTheFontSizeAndShowAbout() {
		main(home, R.id.left_setting).performClick();
		Activity settings = AppTestSupport.next(home);
		android.widget.Switch push = (android.widget.Switch) settings.findViewById(R.id.push_wiperswitch);
		assertTrue(push.isChecked());
		push.performClick();
		// Turning push off must stop a service and save pushState as false.
		assertTrue(shadowOf(AppTestSupport.app()).getNextStoppedService() != null);
		assertFalse(settings.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("pushState", true));
		// Clearing the list ensures that the next started service can only come from turning push
		// back on.
		shadowOf(AppTestSupport.app()).clearStartedServices();
		push.performClick();
		assertEquals(MyPushService.class.getName(), shadowOf(AppTestSupport.app()).getNextStartedService().getComponent().getClassName());

		settings.findViewById(R.id.btn_setting_fontsize).performClick();
		Activity fontSize = AppTestSupport.next(settings);
		ListView list = (ListView) fontSize.findViewById(R.id.fontsize_list);
		// Position 2 is the size labelled "大", and it is stored as 2 times fontSizeZoomRange.
		list.performItemClick(null, 2, 2);
		// The settings screen is checked only after returning from the font list, so its label
		// must show the new choice.
		AppTestSupport.back(fontSize);
		assertEquals("大", ((TextView) settings.findViewById(R.id.fonstsize)).getText().toString());
		assertEquals(2 * NewsContentViewActivity.fontSizeZoomRange,
				settings.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getInt("contentViewFontSize", 0));

		settings.findViewById(R.id.btn_setting_mine).performClick();
		Activity about = AppTestSupport.next(settings);
		// The about page loads from the same host and port that the config set as
		// memberCenterServer in the other test.
		assertEquals("http://127.0.0.1:18089/resources/other/aboutus.html",
				shadowOf((android.webkit.WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
	}

	@Test
	public void clearingTheCacheKeepsTheFavourites() {
		// One favourite is saved for newsId 1001 under attId 11, and two cached files are written
		// under that attId. Clearing the cache must keep the file whose newsId is the favourite's
		// and delete the other.
		ContentValues favourite = new ContentValues();
		favourite.put("COLLECT_TITLE", "收藏的文章");
		favourite.put("COLLECT_NEWSID", 1001);
		favourite.put("COLLECT_ATTID", 11);
		home.getContentResolver().insert(CollectProvider.CONTENT_URI, favourite);
		FileUtils.writeFile(home, "FounderReader/11", "attId_11_newsId_1001", "{}".getBytes(), FileUtils.STORE_PLACE_PHONE);
		FileUtils.writeFile(home, "FounderReader/11", "attId_11_newsId_1002", "{}".getBytes(), FileUtils.STORE_PLACE_PHONE);

		main(home, R.id.left_setting).performClick();
		Activity settings = AppTestSupport.next(home);
		settings.findViewById(R.id.btn_setting_clean).performClick();
		// The clean prompt is a custom dialog, so it is found as the latest dialog and confirmed
		// through btn_ok.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitForToast("缓存清除成功");
		assertTrue(FileUtils.isFileExist(home, "FounderReader/11", "attId_11_newsId_1001", FileUtils.STORE_PLACE_PHONE));
		assertFalse(FileUtils.isFileExist(home, "FounderReader/11", "attId_11_newsId_1002", FileUtils.STORE_PLACE_PHONE));
	}

	@Test
	public void sharingTheAppCarriesTheInvitationCodeAndEarnsSharePoints() {
		AppTestSupport.waitFor("login", login(home, "13800000001", "123456")::isFinishing);
		// For a logged-in user, the Me page header's setup button opens the settings screen.
		mePage(home).findViewById(R.id.me_list_header_setup).performClick();
		Activity settings = AppTestSupport.next(home);
		// The invitation code loads in the background. The label must read the prefix followed by
		// the user's code as the Members record holds it.
		AppTestSupport.waitFor("the invitation code", () -> ("抽奖码：" + Members.user("1").getString("inviteCode"))
				.equals(((TextView) settings.findViewById(R.id.invitation_code)).getText().toString()));

		int before = Members.user("1").getIntValue("score");
		settings.findViewById(R.id.rl_setting_share).performClick();
		// This picks the chooser's first item. The platform's share reports completion on the main
		// thread, and the success toast follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast("分享成功");
		// Share points arrive in the background, making the score 3 more than before.
		AppTestSupport.waitFor("the share task", () -> Members.user("1").getIntValue("score") == before + 3);
	}

	@Test
	public void aPickedAvatarIsClippedUploadedAndKept() throws Exception {
		// The picture is 400x300, not square, so any clipping shows in the dimensions of the
		// uploaded bytes.
		File picture = new File(home.getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// the device's media store, which answers the picked picture's file path
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				c.addRow(new Object[] {picture.getPath()});
				return c;
			}

			public String getType(Uri uri) {
				return "image/png";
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
		});
		AppTestSupport.waitFor("login", login(home, "13800000003", "111111")::isFinishing);
		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		info.findViewById(R.id.personal_info_change_head).performClick();
		// The pick-photo option is not in the activity's own view tree, so the root view of every
		// window is searched for it.
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View pick = windows.getRootView(name).findViewById(R.id.modify_userinfo_pick_photo);
			if (pick != null) {
				pick.performClick();
			}
		}
		// The gallery request is answered by hand with RESULT_OK and a content uri on the media
		// authority.
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Activity clip = AppTestSupport.next(info);
		// Confirming the clip and going back to the profile is what leads to the upload toast
		// below.
		clip.findViewById(R.id.clip_picture_ok).performClick();
		AppTestSupport.back(clip);
		waitForToast("上传头像成功");
		// The last path segment of the portrait url is the key under which Members.PORTRAITS holds
		// the uploaded bytes.
		String portrait = Members.user("3").getString("portrait");
		assertEquals(portrait, Account.checkAccountInfo().getUserPhoto());
		assertTrue(Members.PORTRAITS.get(portrait.substring(portrait.lastIndexOf('/') + 1)).length > 0);
		// the clipped square is sent, not the 400x300 picture
		byte[] sent = Members.PORTRAITS.get(portrait.substring(portrait.lastIndexOf('/') + 1));
		Bitmap up = android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length);
		assertEquals(up.getWidth(), up.getHeight());
	}

	@Test
	public void theOlderLoginScreenChecksThePasswordAndSavesTheAccount() {
		// the standard model's right panel opens it with no extras
		Activity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, "13800000001");
		type(login, R.id.password, "654321");
		login.findViewById(R.id.login).performClick();
		// A wrong password must be refused without saving any account.
		waitForToast("密码错误");
		assertNull(Account.checkAccountInfo());
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		waitForToast("登录成功！账户信息存储成功");
		// After the correct password, the saved account is the seed user with id 1.
		assertEquals("1", Account.checkAccountInfo().getUserId());
	}

	@Test
	public void theOlderProfileEditorChangesTheNicknameOnTheServer() {
		// This test uses a user of its own, because it renames that user on the server.
		Members.addUser("13700000009", "13700000009", null, Members.md5("pw1234"), "小赵");
		AppTestSupport.waitFor("login", login(home, "13700000009", "pw1234")::isFinishing);
		home.findViewById(R.id.left_login).performClick();
		Activity modify = AppTestSupport.next(home);
		type(modify, R.id.modify_userinfo_nickname, "赵工");
		modify.findViewById(R.id.modify_userinfo_affirm).performClick();
		// The Members record is checked after the toast, since the toast comes only once the
		// change has been saved.
		waitForToast("用户信息修改成功");
		assertEquals("赵工", Members.byLogin("13700000009").getString("nickName"));
		assertEquals("赵工", Account.checkAccountInfo().getNickName());
	}

	@Test
	public void bindingWeiboShowsTheAuthorizedUser() {
		// the side panel's "绑定微博" row opens it with no extras
		Activity bind = org.robolectric.Robolectric.buildActivity(SideShareAuthActivity.class).setup().get();
		// The click runs the platform's authorize. Its result is posted to the main thread, so the
		// test waits for the toast.
		bind.findViewById(R.id.ctvSw).performClick();
		waitForToast("SinaWeibo 授权成功!");
		CheckedTextView weibo = (CheckedTextView) bind.findViewById(R.id.ctvSw);
		// After authorizing, the row is checked and shows the nickname that authorize built.
		assertTrue(weibo.isChecked());
		assertEquals("SinaWeibo用户", weibo.getText().toString());
	}
}
