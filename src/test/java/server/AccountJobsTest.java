package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.petroleummews.AppTestSupport;
import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.activity.NewLoginActivity;
import com.galvovex.petroleummews.activity.PersonalInfoActivity;
import com.galvovex.petroleummews.bean.Account;
import com.galvovex.petroleummews.firstissue.HomeSideShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the home screen's menu: log in and out, register, reset a password, the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private HomeSideShowActivity home;

	@Before
	public void start() {
		home = AppTestSupport.launch(HomeSideShowActivity.class);
	}

	/** A view of the home's main view (the left and right views behind it hold ids of the same names). */
	static View main(Activity home, int id) {
		return home.findViewById(R.id.newsmorepage_drawerlayout).findViewById(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitForToast(String text) {
		AppTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the login screen from the menu's head and logs in; returns the login screen. */
	static Activity login(Activity home, String phone, String password) {
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		type(login, R.id.newlogin_et_phone, phone);
		type(login, R.id.newlogin_et_password, password);
		login.findViewById(R.id.newlogin_login).performClick();
		return login;
	}

	@Test
	public void wrongPasswordIsRefusedThenTheUserShowsAndLogoutClearsIt() {
		Activity login = login(home, "13800000001", "wrong1");
		waitForToast("密码错误");
		assertNull(Account.checkAccountInfo());

		type(login, R.id.newlogin_et_password, "123456");
		login.findViewById(R.id.newlogin_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		assertEquals("老张", Account.checkAccountInfo().getNickName());
		assertEquals("老张", ((TextView) main(home, R.id.title_nickname_left)).getText().toString());

		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		assertTrue(info instanceof PersonalInfoActivity);
		info.findViewById(R.id.personal_info_confirm).performClick();
		assertNull(Account.checkAccountInfo());
		assertFalse(ReaderApplication.isLogin);
		main(home, R.id.login_head_left).performClick();
		assertTrue(AppTestSupport.next(home) instanceof NewLoginActivity);
	}

	@Test
	public void registerRefusesMalformedPhoneAndEmailThenTheNewUserLogsIn() {
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		login.findViewById(R.id.newlogin_register).performClick();
		Activity reg = AppTestSupport.next(login);
		type(reg, R.id.newregister_et_phone, "1391234");
		reg.findViewById(R.id.newregister_get_identifycode).performClick();
		waitForToast("手机号码格式错误");

		type(reg, R.id.newregister_et_phone, "13912345678");
		reg.findViewById(R.id.newregister_get_identifycode).performClick();
		waitForToast("发送验证码成功");
		type(reg, R.id.newregister_et_phone_email, "new@example");
		type(reg, R.id.newregister_et_identifycode, Members.CODES.get("13912345678"));
		type(reg, R.id.newregister_et_nickname, "新人");
		type(reg, R.id.newregister_et_password, "abc123");
		type(reg, R.id.newregister_et_twice_password, "abc123");
		reg.findViewById(R.id.newregister_regist).performClick();
		waitForToast("Email格式错误");
		assertNull(Members.byLogin("13912345678"));

		type(reg, R.id.newregister_et_phone_email, "new@example.com");
		reg.findViewById(R.id.newregister_regist).performClick();
		AppTestSupport.waitFor("register", reg::isFinishing);
		assertEquals("新人", Members.byLogin("13912345678").getString("nickName"));

		type(login, R.id.newlogin_et_phone, "13912345678");
		type(login, R.id.newlogin_et_password, "abc123");
		login.findViewById(R.id.newlogin_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		assertEquals("new@example.com", Account.checkAccountInfo().getEmail());
	}

	@Test
	public void aResetPasswordWorksAtTheNextLogin() {
		main(home, R.id.login_head_left).performClick();
		Activity login = AppTestSupport.next(home);
		type(login, R.id.newlogin_et_phone, "13800000002");
		login.findViewById(R.id.newlogin_forget).performClick();
		Activity reset = AppTestSupport.next(login);
		type(reset, R.id.forgetpw_password, "newpw1");
		type(reset, R.id.forgetpw_two_password, "newpw2");
		reset.findViewById(R.id.forgetpwBtn).performClick();
		waitForToast("密码不一致");
		type(reset, R.id.forgetpw_two_password, "newpw1");
		reset.findViewById(R.id.forgetpwBtn).performClick();
		waitForToast("修改密码成功");

		login = login(home, "13800000002", "654321");
		waitForToast("密码错误");
		type(login, R.id.newlogin_et_password, "newpw1");
		login.findViewById(R.id.newlogin_login).performClick();
		AppTestSupport.waitFor("login", login::isFinishing);
		assertEquals("小李", Account.checkAccountInfo().getNickName());
	}

	@Test
	public void aProfileChangeReachesTheServerAndShowsAgain() {
		Activity login = login(home, "13800000003", "111111");
		AppTestSupport.waitFor("login", login::isFinishing);
		main(home, R.id.login_head_left).performClick();
		Activity info = AppTestSupport.next(home);
		type(info, R.id.personal_info_et_nickname, "王师傅");
		type(info, R.id.personal_info_et_email, "wang@");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("邮箱格式不正确");
		type(info, R.id.personal_info_et_email, "wang@example.org");
		info.findViewById(R.id.title_view_right_view).performClick();
		waitForToast("修改成功");
		assertEquals("王师傅", Members.user("3").getString("nickName"));
		assertEquals("wang@example.org", Members.user("3").getString("email"));

		main(home, R.id.login_head_left).performClick();
		info = AppTestSupport.next(home);
		assertEquals("王师傅", ((EditText) info.findViewById(R.id.personal_info_et_nickname)).getText().toString());
	}
}
