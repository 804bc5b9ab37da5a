/*
 * Tests login and logout as seen from the me tab, run against the stub server. Phone login is
 * followed from the tab through FastLoginActivity to LoginActivity, and then back to the tab and
 * to a fresh start that reads the saved user. Weibo login of a new account is followed to its
 * bonus dialog. Other tests cover refused input, a server refusal, and logout. Two tests give the
 * login path a canned reply, and tearDown passes null for that path after every test.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.find;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.account.LoginActivity;
import com.alnetix.zhaoyang.ui.account.PersonalInfoActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.override("/daogou/user/login", null);
	}

	/**
	 * setup runs create, start and resume before the me tab is tapped, so the tab shows whatever
	 * user is saved at that moment.
	 */
	private static MainListActivity meTab(ActivityController<MainListActivity> c) {
		MainListActivity main = c.setup().get();
		main.findViewById(R.id.tab_me).performClick();
		return main;
	}

	@Test
	public void phoneLoginSendsTheMd5AndTheMeTabKeepsTheUser() {
		ActivityController<MainListActivity> c = Robolectric.buildActivity(MainListActivity.class);
		MainListActivity main = meTab(c);
		assertEquals("立即登录", text(main.getWindow().getDecorView(), R.id.tv_login));

		// With no user saved, the head picture leads to the fast-login screen.
		main.findViewById(R.id.iv_head11111122).performClick();
		FastLoginActivity fast = open(nextStarted());
		fast.findViewById(R.id.tv_login).performClick();
		LoginActivity login = open(nextStarted());
		((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
		// Main is paused and stopped while login runs, so the later restart and resume bring it
		// back in front as the user would return to it.
		c.pause().stop();
		login.findViewById(R.id.tv_login).performClick();
		settle(500);

		Map<String, String> sent = StubServer.requests("/daogou/user/login").get(0).params;
		assertEquals("13800138000", sent.get("userphone"));
		// The password is sent as the MD5 of "abc123".
		assertEquals(Accounts.MD5_ABC123, sent.get("userpassword"));
		assertTrue(login.isFinishing());
		// After returning, the tab must show the new user's nickname and points, 260.
		c.restart().resume();
		View me = main.getWindow().getDecorView();
		assertEquals("骑士小王", text(me, R.id.tv_login));
		assertEquals("260", text(me, R.id.tv_coin));

		// a new start reads the user back from storage
		MainListActivity again = meTab(Robolectric.buildActivity(MainListActivity.class));
		assertEquals("骑士小王", text(again.getWindow().getDecorView(), R.id.tv_login));
		assertEquals("260", text(again.getWindow().getDecorView(), R.id.tv_coin));
	}

	@Test
	public void emptyPhoneOrPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		settle(200);
		assertTrue(StubServer.requests("/user/login").isEmpty());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() {
		// The login reply carries code 1 and a message. That message must be shown as the toast,
		// no user may be saved, and the login screen must stay open.
		StubServer.override("/daogou/user/login", "{\"code\": 1, \"message\": \"密码错误\"}");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc");
		login.findViewById(R.id.tv_login).performClick();
		settle(500);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.isSignup());
		assertFalse(login.isFinishing());
	}

	@Test
	public void weiboLoginOfANewAccountGivesTheBonusAndGoesToTheMainPage() {
		// The reply marks the account as new (is_new 1) with 100 points; the bonus dialog's text
		// carries that 100.
		StubServer.override("/daogou/user/login", "{\"code\": 0, \"message\": \"\", \"result\": {\"sid\": \"sid-wb-40\", \"id\": \"40\","
				+ " \"nickname\": \"微博骑士\", \"is_new\": 1, \"points_nums\": \"100\"}}");
		FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
		fast.findViewById(R.id.iv_login_sina).performClick();
		settle(500);

		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = StubServer.requests("/daogou/user/login").get(0).params;
		// A Weibo login sends wsource 1 with a non-empty wid and access token in place of a phone
		// and password.
		assertEquals("1", sent.get("wsource"));
		assertFalse(sent.get("wid").isEmpty());
		assertFalse(sent.get("access_token").isEmpty());
		UserInfo user = UserInfo.currentUser();
		assertEquals("微博骑士", user.nickname);
		assertTrue(user.isTheThirdAccount);

		// The latest dialog is the bonus one; its confirm button is found by its text.
		Dialog bonus = ShadowDialog.getLatestDialog();
		View confirm = find(bonus.getWindow().getDecorView(), "确定");
		assertNotNull(find(bonus.getWindow().getDecorView(), "注册成功，获得100点积分！"));
		confirm.performClick();
		assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(fast.isFinishing());
	}

	@Test
	public void logOutClearsTheUserAndTheMeTabAsksToLogIn() {
		// Saves a user so there is one to log out.
		Accounts.loggedIn();
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		settle(300);
		info.findViewById(R.id.tv_exit).performClick();
		settle(300);
		assertFalse(UserInfo.isSignup());
		assertEquals(1, StubServer.requests("/v1/user/logout").size());
		Intent next = nextStarted();
		assertEquals(MainListActivity.class.getName(), next.getComponent().getClassName());
		// The main screen is built from the intent that logout started, so the check runs on the
		// screen the app itself opens.
		MainListActivity main = meTab(Robolectric.buildActivity(MainListActivity.class, next));
		assertEquals("立即登录", text(main.getWindow().getDecorView(), R.id.tv_login));
		// With no user saved, the points field shows 0.
		assertEquals("0", text(main.getWindow().getDecorView(), R.id.tv_coin));
	}

	@Test
	public void everyGateOfTheMeTabOpensTheLogin() {
		MainListActivity main = meTab(Robolectric.buildActivity(MainListActivity.class));
		// Five entry points on the me tab, each expected to start FastLoginActivity while logged
		// out.
		int[] gates = {R.id.iv_head11111122, R.id.ll_img, R.id.btn_signin, R.id.ll_track, R.id.ll_play};
		for (int gate : gates) {
			main.findViewById(gate).performClick();
			Intent next = nextStarted();
			assertEquals(FastLoginActivity.class.getName(), next.getComponent().getClassName());
		}
		settle(200);
		// Tapping the sign-in button while logged out must not reach signPreview.
		assertTrue(StubServer.requests("/points/signPreview").isEmpty());
	}
}
