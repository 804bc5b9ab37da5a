/*
 * Covers registration under Robolectric against the StubServer. Each test starts from a fresh
 * registration screen. One test asks for an SMS code, checks the countdown and the disabled
 * button, then registers and expects to be logged in and sent to the main list. The other test
 * walks each input rule in order and checks its toast, finishing with no request sent.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.RegistActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Rebuilt in setUp for every test, so typed values never carry over between tests.
	 */
	private RegistActivity screen;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
	}

	/**
	 * Types into the EditText with the given id on the current screen.
	 */
	private void type(int id, String s) {
		((EditText) screen.findViewById(id)).setText(s);
	}

	@Test
	public void smsCodeThenRegistrationLogsTheUserIn() {
		type(R.id.et_phone, "13912345678");
		View getCode = screen.findViewById(R.id.tv_very_code);
		getCode.performClick();
		// Waits a little over a second so the code request is answered and the countdown has
		// started before the button is read.
		settle(1100);
		assertEquals("13912345678", StubServer.requests("/v1/user/getcode").get(0).params.get("userphone"));
		// While the countdown runs, the button's label turns into a countdown text and the button
		// stops taking clicks.
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_very_code).endsWith("秒后再次获取"));
		assertFalse(getCode.isClickable());

		type(R.id.et_code, "123456");
		type(R.id.et_pwd, "abc123");
		screen.findViewById(R.id.tv_regist).performClick();
		settle(500);
		Map<String, String> sent = StubServer.requests("/v1/user/register").get(0).params;
		assertEquals("13912345678", sent.get("userphone"));
		// The password is sent as the fixed digest constant rather than as the typed abc123.
		assertEquals(Accounts.MD5_ABC123, sent.get("userpassword"));
		assertEquals("123456", sent.get("code"));
		UserInfo user = UserInfo.currentUser();
		// A successful registration leaves the new phone number logged in as the current user.
		assertTrue(user.isLogin());
		assertEquals("13912345678", user.userphone);
		// The next activity started is the main list.
		assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() {
		// A number starting with 2 is refused as a phone number.
		type(R.id.et_phone, "23912345678");
		screen.findViewById(R.id.tv_very_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The register button runs the same phone check before it looks at the code or the
		// password.
		screen.findViewById(R.id.tv_regist).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(R.id.et_phone, "13912345678");
		screen.findViewById(R.id.tv_regist).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(R.id.et_code, "123456");
		screen.findViewById(R.id.tv_regist).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.et_pwd, "abc12");
		screen.findViewById(R.id.tv_regist).performClick();
		assertEquals("请输入6-16位数字、字母的密码", ShadowToast.getTextOfLatestToast());
		type(R.id.et_pwd, "abc12_3");
		screen.findViewById(R.id.tv_regist).performClick();
		// The underscore is refused here too, with this screen's own wording.
		assertEquals("密码只能包含数字和字母", ShadowToast.getTextOfLatestToast());

		settle(200);
		// Asked with the path part that getcode and register have in common, and expected to be
		// empty.
		assertTrue(StubServer.requests("/v1/user/").isEmpty());
	}
}
