/*
 * Tests the settings area under Robolectric against the StubServer: feedback sending and its
 * checks, the about screen's version text, clearing the cache directory, and the version row. The
 * version row is filled from a version check made when the settings screen is created. Depending
 * on the answer, tapping the row either offers a download dialog that fetches the package and
 * starts an install intent, or does nothing. One test points the version endpoint at an error
 * answer and resets it in a finally block.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.AboutUsActivity;
import com.alnetix.zhaoyang.ui.account.FeedbackActivity;
import com.alnetix.zhaoyang.ui.account.SettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
public class SettingsTest {

	/**
	 * Built in setUp, so its version check has already been sent before each test starts.
	 */
	private SettingActivity settings;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void feedbackIsSent() {
		settings.findViewById(R.id.rl_feedback).performClick();
		// The feedback screen is the activity the settings row starts.
		FeedbackActivity feedback = open(nextStarted());
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加电动摩托车的评测");
		((EditText) feedback.findViewById(R.id.et_phone)).setText("13912345678");
		assertEquals("可输入288字", text(feedback.getWindow().getDecorView(), R.id.tv_limit));
		feedback.findViewById(R.id.tv_submit_feedback).performClick();
		settle(500);
		Map<String, String> sent = StubServer.requests("/v1/feedback/create2_4_0").get(0).params;
		assertEquals("希望增加电动摩托车的评测", sent.get("content"));
		assertEquals("13912345678", sent.get("phone"));
		// sex and age go out as "1" even though the test never sets them.
		assertEquals("1", sent.get("sex"));
		assertEquals("1", sent.get("age"));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// After a successful send the toast appears and the feedback screen finishes.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackNeedsTextAndAPhone() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.tv_submit_feedback).performClick();
		// An empty content field is the first thing refused.
		assertEquals("请您说点儿什么吧！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("很好用");
		feedback.findViewById(R.id.tv_submit_feedback).performClick();
		assertEquals("请您留下正确的电话号码，以便我们跟您联系", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_phone)).setText("1391234567");
		feedback.findViewById(R.id.tv_submit_feedback).performClick();
		assertEquals("请您留下正确的电话号码，以便我们跟您联系", ShadowToast.getTextOfLatestToast());
		settle(200);
		// No feedback request of any kind was sent.
		assertTrue(StubServer.requests("/v1/feedback").isEmpty());
	}

	@Test
	public void aboutShowsTheVersionAndClearCacheEmptiesTheCache() throws Exception {
		settings.findViewById(R.id.rl_about_us).performClick();
		AboutUsActivity about = open(nextStarted());
		// The about screen's version line is "当前版本" followed by App.getVersion().
		assertEquals("当前版本" + App.getVersion(), text(about.getWindow().getDecorView(), R.id.tv_version));

		File cached = new File(settings.getCacheDir(), "article-1001.json");
		// An empty file is created in the app's cache directory so the clear action has something
		// to delete.
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.iv_clear_memory).performClick();
		// After the clear action the file is gone.
		assertFalse(cached.exists());
	}

	@Test
	public void theVersionRowOffersTheNewVersionAndDownloadsIt() throws Exception {
		// Waits for the version check made at creation so the row shows its result.
		settle(500);
		assertEquals("有新版本", text(settings.getWindow().getDecorView(), R.id.tv_a));
		settings.findViewById(R.id.rl_version).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The dialog title carries the version number from the server's answer.
		assertEquals("发现新版本3.1.0", text(prompt.getWindow().getDecorView(), R.id.tv_content_title));
		prompt.findViewById(R.id.bt_cancle).performClick();
		// Cancel closes the dialog. The row can then be tapped again for a fresh dialog.
		assertFalse(prompt.isShowing());

		settings.findViewById(R.id.rl_version).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_query).performClick();
		// bt_query starts the download, and the wait lets it finish.
		settle(1000);
		assertEquals(1, StubServer.requests("/apks/zhaoyang-3.1.0.apk").size());
		// The install intent points at the downloaded file by URI and carries the package-archive
		// MIME type.
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file holds exactly the body the server sent for the package path.
		assertEquals("stand-in apk of version 3.1.0\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aFailedVersionCheckSaysUpToDateAndTheRowDoesNothing() {
		// Makes the version check return code 1 with a message, which the screen treats as no
		// update.
		StubServer.override("/v2/version/isnew", "{\"code\":1,\"message\":\"服务器繁忙\"}");
		try {
			SettingActivity failed = Robolectric.buildActivity(SettingActivity.class).setup().get();
			settle(500);
			assertEquals("已是最新", text(failed.getWindow().getDecorView(), R.id.tv_a));
			failed.findViewById(R.id.rl_version).performClick();
			// A row tap with no update available shows no dialog at all.
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			// Resetting in finally means it happens even when an assertion above fails.
			StubServer.override("/v2/version/isnew", null);
		}
	}
}
