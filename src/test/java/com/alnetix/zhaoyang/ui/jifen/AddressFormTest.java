/*
 * Robolectric tests of JFProfileActivity, opened for prize history id 9004. Submit checks the
 * fields in order (name, an 11-digit phone, the province-city-district label, then the detailed
 * address) and toasts about the first one that fails. Only a form that passes every check sends
 * /v3/pexchange/information. A success reply finishes the screen, and a refusal shows the server's
 * message and keeps the form.
 */
package com.alnetix.zhaoyang.ui.jifen;

import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.FormTextInput;
import com.alnetix.zhaoyang.widget.FormTextLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The delivery address of a won prize: its checks, in order, then the request. */
@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

	/**
	 * Rebuilt for each test, so every test starts with empty fields.
	 */
	private JFProfileActivity form;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		form = Robolectric.buildActivity(JFProfileActivity.class, new Intent().putExtra("jifenHistoryId", "9004"))
				.setup().get();
	}

	@After
	public void tearDown() {
		// Clears the override, so later tests get the stub's normal reply again.
		StubServer.override("/v3/pexchange/information", null);
	}

	@Test
	public void eachMissingPartIsAskedForThenTheAddressIsSent() {
		assertSubmitSays("请输入您的姓名");
		input(R.id.form_name).setText("张三");
		// An empty phone fails, a 10-digit "1391234567" still fails, and the 11-digit number
		// passes on to the region check.
		assertSubmitSays("请输入有效的手机号");
		input(R.id.form_phone).setText("1391234567");
		assertSubmitSays("请输入有效的手机号");
		input(R.id.form_phone).setText("13912345678");
		assertSubmitSays("请选择省市区");

		((FormTextLabel) form.findViewById(R.id.form_addr_city)).getContentView().performClick();
		// Three sheets open in turn: province, then city, then district. The label joins the
		// choices with no separator.
		pick("北京");
		pick("北京市");
		pick("朝阳区");
		assertEquals("北京北京市朝阳区", ((FormTextLabel) form.findViewById(R.id.form_addr_city)).getText());
		assertSubmitSays("请填写详细地址信息");
		// No request is sent while any check fails.
		assertTrue(StubServer.requests("/v3/pexchange/information").isEmpty());

		input(R.id.form_addr_specific).setText("望京街1号");
		form.findViewById(R.id.tv_submit).performClick();
		settle(300);
		StubServer.Request sent = StubServer.requests("/v3/pexchange/information").get(0);
		assertEquals("9004", sent.params.get("id"));
		assertEquals("张三", sent.params.get("name"));
		assertEquals("13912345678", sent.params.get("phone"));
		// The sent address is the region label followed directly by the detailed address.
		assertEquals("北京北京市朝阳区望京街1号", sent.params.get("address"));
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void aRefusedAddressStaysForAnotherTry() {
		// The overridden reply has code 1, and its message is what the toast shows.
		StubServer.override("/v3/pexchange/information", "{\"code\":1,\"message\":\"奖品已领取\"}");
		input(R.id.form_name).setText("张三");
		input(R.id.form_phone).setText("13912345678");
		((FormTextLabel) form.findViewById(R.id.form_addr_city)).setText("北京北京市朝阳区");
		input(R.id.form_addr_specific).setText("望京街1号");
		form.findViewById(R.id.tv_submit).performClick();
		settle(300);
		assertEquals("奖品已领取", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	private TextView input(int id) {
		// Each form field wraps its own edit text, which is where the text is set.
		return ((FormTextInput) form.findViewById(id)).getEditText();
	}

	private void assertSubmitSays(String message) {
		form.findViewById(R.id.tv_submit).performClick();
		// Only the latest toast is compared, so each call checks just the message of its own
		// submit.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Taps the choice with this name on the showing action sheet. */
	private static void pick(String name) {
		// The latest dialog is the sheet opened by the label tap or by the previous pick.
		Dialog sheet = ShadowDialog.getLatestDialog();
		View choice = find(sheet.getWindow().getDecorView(), name);
		if (choice == null) {
			throw new AssertionError("no choice " + name);
		}
		choice.performClick();
	}

	/**
	 * Depth-first search for a TextView with this exact text. Unlike the other helpers, it does
	 * not skip hidden views.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
