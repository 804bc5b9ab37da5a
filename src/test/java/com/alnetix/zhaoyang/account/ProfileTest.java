/*
 * Exercises the profile, nickname, avatar and password screens under Robolectric, with a local
 * StubServer answering the app's HTTP calls and a logged-in user seeded before every test. Each
 * test builds or follows an activity, fills its fields, clicks, then calls settle so queued work
 * can finish before it reads what the server recorded, the latest toast and
 * UserInfo.currentUser(). When one screen starts another, nextStarted returns that intent and open
 * builds it. A child screen's result is handed back to its caller by hand with receiveResult. The
 * refusal tests step through each input rule in turn and end by checking that no request was sent.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.find;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.ModifyPassword;
import com.alnetix.zhaoyang.ui.account.ModifyUserInfoActivity;
import com.alnetix.zhaoyang.ui.account.PersonalInfoActivity;
import com.alnetix.zhaoyang.ui.account.ProvinceSelectActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Seeds the logged-in user whose nickname 骑士小王 the tests read back, both on screen and as
		// the value that must survive a refused edit.
		Accounts.loggedIn();
	}

	@Test
	public void profileShowsTheUserAndEditSendsNicknameSexAndProvince() {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// Lets queued work run before the profile fields are read, since they are filled after the
		// screen is set up.
		settle(300);
		View page = info.getWindow().getDecorView();
		assertEquals("骑士小王", text(page, R.id.tv_nick_name));
		assertEquals("男", text(page, R.id.tv_sex));
		assertEquals("13800138000", text(page, R.id.tv_phone));
		assertEquals("浙江", text(page, R.id.tv_address));

		// The edit button's id comes from a different package's R class than the other views here.
		info.findViewById(com.alnetix.statictis.R.id.right_btn).performClick();
		ModifyUserInfoActivity edit = open(nextStarted());
		((EditText) edit.findViewById(R.id.et_nick_name)).setText("摩友老王");
		edit.findViewById(R.id.rb_female).performClick();
		edit.findViewById(R.id.tv_address).performClick();
		Intent pick = nextStarted();
		ProvinceSelectActivity provinces = open(pick);
		ListView list = (ListView) provinces.findViewById(R.id.lv_province);
		// Row 3 is the one the test expects to read 山西, and it later shows up as province "4" in
		// the update request.
		list.performItemClick(list.getChildAt(3), 3, 3);
		// The picker finishes itself once a row is tapped, which is what makes its result
		// available.
		assertTrue(provinces.isFinishing());
		// Passes the picker's result code and intent back to the edit screen, as if the picker had
		// returned to it; without this the address would stay unchanged.
		shadowOf(edit).receiveResult(pick, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("山西", text(edit.getWindow().getDecorView(), R.id.tv_address));

		edit.findViewById(R.id.tv_submit_modify).performClick();
		// Gives the update request time to go out and its answer time to be handled before the
		// recorded request, the toast and the stored user are checked.
		settle(500);
		Map<String, String> sent = StubServer.requests("/v2/user/update").get(0).params;
		assertEquals("摩友老王", sent.get("nickname"));
		// Tapping rb_female is expected to send sex "3".
		assertEquals("3", sent.get("sex"));
		assertEquals("4", sent.get("province"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The stored user takes on the new nickname once the update succeeds, and the edit screen
		// then closes.
		assertEquals("摩友老王", UserInfo.currentUser().nickname);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void nicknameOfOneCharacterIsRefused() {
		ModifyUserInfoActivity edit = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.et_nick_name)).setText("王");
		edit.findViewById(R.id.tv_submit_modify).performClick();
		settle(200);
		assertEquals("昵称不合法，必须在2-12个字符以内！", ShadowToast.getTextOfLatestToast());
		// The refusal happens before any network call, so no update request is recorded and the
		// stored nickname stays the same.
		assertTrue(StubServer.requests("/v2/user/update").isEmpty());
		assertEquals("骑士小王", UserInfo.currentUser().nickname);
	}

	@Test
	public void avatarFromTheAlbumIsUploadedAndSentWithTheProfile() throws Exception {
		ModifyUserInfoActivity edit = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.iv_person).performClick();
		// The avatar click opens a dialog, and its album entry is found by its label inside the
		// dialog's view tree.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		Intent album = nextStarted();
		// Answers the album intent with RESULT_OK and a file URI from Accounts.picture(), standing
		// for the photo the user picked.
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Accounts.picture())));
		// The longer wait leaves room for the upload to finish before its request is counted.
		settle(1500);
		// Exactly one image upload happens. It goes to a different host from the profile calls,
		// and it happens before the profile is submitted.
		assertEquals(1, StubServer.requests("/v3/questions/upimg").size());
		assertEquals("api.app.example", StubServer.requests("/v3/questions/upimg").get(0).host);

		edit.findViewById(R.id.tv_submit_modify).performClick();
		settle(500);
		// The image URL that the upload answer hands back, which then has to travel in the update
		// as member_icon and end up in the stored user.
		String url = "http://img.service.example/upload/2026/cover-1.jpg";
		assertEquals(url, StubServer.requests("/v2/user/update").get(0).params.get("member_icon"));
		assertEquals(url, UserInfo.currentUser().member_icon);
	}

	@Test
	public void passwordChangeSendsBothMd5s() {
		ModifyPassword screen = Robolectric.buildActivity(ModifyPassword.class).setup().get();
		((EditText) screen.findViewById(R.id.et_old_pwd)).setText("abc123");
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText("abc1234");
		((EditText) screen.findViewById(R.id.et_repeat_pwd)).setText("abc1234");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		settle(500);
		Map<String, String> sent = StubServer.requests("/v2/user/resetpwd").get(0).params;
		// The old password goes out as the fixed digest constant shared with RegisterTest, never
		// as plain text.
		assertEquals(Accounts.MD5_ABC123, sent.get("oldpassword"));
		// The new password is compared against a fixed expected digest.
		assertEquals("a105962a4784df3942a5ebfb68618943", sent.get("newpassword"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badNewPasswordIsRefused() {
		ModifyPassword screen = Robolectric.buildActivity(ModifyPassword.class).setup().get();
		EditText old = (EditText) screen.findViewById(R.id.et_old_pwd);
		EditText nw = (EditText) screen.findViewById(R.id.et_new_pwd);
		// With every field empty, the first check to fail is the emptiness check.
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		old.setText("abc123");
		// Five characters falls below the 6–16 length rule.
		nw.setText("abc12");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("请输入6-16位数字、字母的密码", ShadowToast.getTextOfLatestToast());
		// Seven characters passes the length rule, so the underscore reaches the next check and
		// gets its own message.
		nw.setText("abc12_3");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("密码只能包含数字字母和下划线", ShadowToast.getTextOfLatestToast());
		nw.setText("abc1234");
		((EditText) screen.findViewById(R.id.et_repeat_pwd)).setText("abc1243");
		screen.findViewById(R.id.tv_submit_new_pwd).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		settle(200);
		// None of the refused submits produced a reset request.
		assertTrue(StubServer.requests("/v2/user/resetpwd").isEmpty());
	}
}
