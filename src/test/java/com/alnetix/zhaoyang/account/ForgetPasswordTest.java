/*
 * Tests the password reset by SMS code. Asking for a code sends the phone number and turns the
 * code button into an unclickable countdown. Submitting sends the phone, the MD5 of the new
 * password and the code, then closes the screen. A second test has a short phone, a short password
 * and an empty code each refused by a toast, and no request under /v1/user/ reaching the stub.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.ForgetPasswordActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	private ForgetPasswordActivity screen;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
	}

	/**
	 * Sets the field's text directly, without key events.
	 */
	private void type(int id, String s) {
		((EditText) screen.findViewById(id)).setText(s);
	}

	@Test
	public void newPasswordIsSetWithTheSmsCode() {
		type(R.id.et_phone, "13912345678");
		screen.findViewById(R.id.tv_very_code).performClick();
		// A little over a second, which gives the code request time to finish and the countdown
		// time to show its text.
		settle(1100);
		assertEquals("13912345678", StubServer.requests("/v1/user/getcode").get(0).params.get("userphone"));
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_very_code).endsWith("秒后再次获取"));
		assertFalse(screen.findViewById(R.id.tv_very_code).isClickable());

		type(R.id.et_code, "4321");
		type(R.id.et_new_pwd, "abc123");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		settle(500);
		Map<String, String> sent = StubServer.requests("/v1/user/resetpwdbycode").get(0).params;
		assertEquals("13912345678", sent.get("userphone"));
		// The password goes out as the MD5 of "abc123", not as plain text.
		assertEquals(Accounts.MD5_ABC123, sent.get("newpassword"));
		assertEquals("4321", sent.get("code"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badInputIsRefusedBeforeAnyRequest() {
		// Seven digits, so the phone check fails before any code is asked for.
		type(R.id.et_phone, "1391234");
		screen.findViewById(R.id.tv_very_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(R.id.et_phone, "13912345678");
		// Three characters, below the six the toast asks for.
		type(R.id.et_new_pwd, "abc");
		type(R.id.et_code, "4321");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("请输入6-16位数字和字母的密码", ShadowToast.getTextOfLatestToast());
		type(R.id.et_new_pwd, "abc123");
		type(R.id.et_code, "");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The phone is checked again on submit, not only when asking for a code; here the password
		// and code are valid, so the phone is the only bad field.
		type(R.id.et_phone, "1391234");
		type(R.id.et_code, "4321");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		// Waits so that a request, had one been sent, would have reached the stub before the
		// check.
		settle(200);
		assertTrue(StubServer.requests("/v1/user/").isEmpty());
	}
}
