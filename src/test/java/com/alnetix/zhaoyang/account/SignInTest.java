/*
 * Tests daily sign-in from the Me tab of the main screen under Robolectric against the StubServer.
 * A sign-in tap that gets a sign preview starts the sign card activity. The card signs in, stores
 * the new points total and shows the streak and reward. The main screen is paused and stopped
 * while the card is up, then restarted and resumed so it refreshes. If the preview fails, a toast
 * appears and nothing is started. The preview override is cleared after every test.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.SignupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The controller is kept, not just the activity, so the test can drive the main screen's
	 * lifecycle around the card.
	 */
	private ActivityController<MainListActivity> main;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		Accounts.loggedIn();
		main = AppTestSupport.openMainScreen();
		// Every test starts on the Me tab, where the sign-in button and the points view live.
		main.get().findViewById(R.id.tab_me).performClick();
	}

	@After
	public void tearDown() {
		// Clears the preview override that noSignInfoNoCard sets, so it cannot leak into the next
		// test.
		StubServer.override("/v3/points/signPreview", null);
	}

	@Test
	public void signCardSignsInAndTheMeTabShowsThePoints() {
		main.get().findViewById(R.id.btn_signin).performClick();
		settle(300);
		Intent card = nextStarted();
		assertEquals(SignupActivity.class.getName(), card.getComponent().getClassName());
		// The card is started with the fakeSign extra set to true.
		assertTrue(card.getBooleanExtra("fakeSign", false));

		// Moves the main screen to the background, as it would be while the card covers it.
		main.pause().stop();
		// Builds the card from the exact intent that was started, so it keeps the fakeSign extra.
		SignupActivity sign = Robolectric.buildActivity(SignupActivity.class, card).setup().get();
		settle(1500);
		assertEquals(1, StubServer.requests("/v3/points/signin").size());
		// The signed-in answer updates the stored user's points to "264".
		assertEquals("264", UserInfo.currentUser().points_nums);
		View cardView = sign.getWindow().getDecorView();
		assertEquals("主银！您已连续签到4天啦！要继续加油哦！", text(cardView, R.id.tv_singup_days));
		assertEquals("+4", text(cardView, R.id.tv_coin_big));

		sign.onBackPressed();
		// Restarting and resuming makes the main screen refresh, which is when the new total and
		// the signed state show up.
		main.restart().resume();
		settle(500);
		assertEquals("264", text(main.get().getWindow().getDecorView(), R.id.tv_coin));
		// the server now says today is signed
		assertEquals("已签到", text(main.get().getWindow().getDecorView(), R.id.btn_signin));
	}

	@Test
	public void noSignInfoNoCard() {
		// A preview answer with code 1 counts as having no sign information.
		StubServer.override("/v3/points/signPreview", "{\"code\": 1, \"message\": \"服务器忙\"}");
		main.get().findViewById(R.id.btn_signin).performClick();
		settle(300);
		assertEquals("网络不佳，无法完成签到！", ShadowToast.getTextOfLatestToast());
		// No card is started when the preview fails.
		assertNull(nextStarted());
	}
}
