/*
 * Covers the community tab's "+" menu and the post and question screens, with the stub server
 * answering. A saved UserInfo makes the user logged in. The post screen is started through
 * ActivityAttacher from a bare activity, so its intent names the screen class in the extra
 * "ayo-attacher-class". A picture comes in through the album dialog and the in-app picker, whose
 * result is handed back to the post screen by hand. A post with a picture asks for upload info,
 * then the upload target, then uploads, and only then creates the card.
 */
package com.alnetix.zhaoyang.timeline;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.QACreateImageShowActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.timeline.QACreateActivity;
import com.alnetix.zhaoyang.ui.timeline.TimeLineCreateActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.app.base.ActivityAttacher;

import stubserver.StubServer;

/** Writing: the "+" menu, a post with a picture, a question, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void plusAsksToLogInFirst() {
		MainListActivity main = showCommunity();
		main.findViewById(R.id.btn_create).performClick();
		// Without a saved user, "+" starts the login screen instead of showing the menu.
		assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void plusOffersPostAndQuestion() {
		logIn();
		MainListActivity main = showCommunity();
		main.findViewById(R.id.btn_create).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.more_window_post).performClick();
		// The post screen is named in the attacher extra rather than in the intent's component,
		// unlike the question screen below.
		assertEquals(TimeLineCreateActivity.class.getName(),
				nextStarted().getStringExtra("ayo-attacher-class"));

		main.findViewById(R.id.btn_create).performClick();
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.more_window_ask).performClick();
		assertEquals(QACreateActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void postWithTextAndAPictureIsUploadedAndCreated() throws Exception {
		logIn();
		Activity write = openPostScreen();
		((EditText) write.findViewById(R.id.et_problem)).setText("周末去了趟水库，风景不错。");
		pickPicture(write);
		// the picture, then the "add" cell
		assertEquals(2, ((ViewGroup) ((ViewGroup) write.findViewById(R.id.fl_flowlayout)).getChildAt(0)).getChildCount());

		write.findViewById(R.id.tv_submit1).performClick();
		settle(2500);

		assertEquals(1, StubServer.requests("/daogou/user/qiniuinfo").size());
		// where the Qiniu SDK is told to upload, then the upload itself, one picture
		assertEquals("moto-images", StubServer.requests("/v2/query").get(0).params.get("bucket"));
		List<StubServer.Request> uploads = uploads();
		assertEquals(1, uploads.size());
		// The upload is one POST to the root path of the upload host, which uploads() picks out.
		assertEquals("POST upload.qiniup.com", uploads.get(0).method + " " + uploads.get(0).host);
		StubServer.Request create = StubServer.requests("/daogou/cards/create").get(0);
		assertEquals("周末去了趟水库，风景不错。", create.params.get("content"));
		// pics must be a JSON array holding one .jpg URL; on failure the message shows the actual
		// value.
		assertTrue(create.params.get("pics"), create.params.get("pics").matches("\\[\"http://img\\.service\\.example/[^\"]+\\.jpg\"\\]"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
	}

	@Test
	public void pickedPictureIsShownAndCanBeDropped() throws Exception {
		logIn();
		Activity write = openPostScreen();
		pickPicture(write);
		ViewGroup cells = (ViewGroup) ((ViewGroup) write.findViewById(R.id.fl_flowlayout)).getChildAt(0);
		cells.getChildAt(0).performClick();
		Intent show = nextStarted();
		assertEquals(QACreateImageShowActivity.class.getName(), show.getComponent().getClassName());
		QACreateImageShowActivity viewer = open(show);
		// "1/1" shows the viewer opened on the only picture.
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.page_number)).getText().toString());

		viewer.findViewById(R.id.iv_delete).performClick();
		settle(100);
		// only the "add" cell is left
		cells = (ViewGroup) ((ViewGroup) write.findViewById(R.id.fl_flowlayout)).getChildAt(0);
		assertEquals(1, cells.getChildCount());
	}

	@Test
	public void emptyPostIsNotSentAndLongTextIsCut() {
		logIn();
		Activity write = openPostScreen();
		write.findViewById(R.id.tv_submit1).performClick();
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		settle(300);
		// An empty post stops before both the upload-info request and the create request.
		assertTrue(StubServer.requests("/qiniuinfo").isEmpty());
		assertTrue(StubServer.requests("/cards/create").isEmpty());

		// more than 250 characters are cut to 250; the last ten are counted down
		EditText text = (EditText) write.findViewById(R.id.et_problem);
		TextView left = (TextView) write.findViewById(R.id.tv_limit);
		// The counter is hidden at 239 characters. At 245 it shows 250 - 245 = 5; 260 characters
		// are cut to 250, leaving 0.
		text.setText(repeat('路', 239));
		assertEquals(View.INVISIBLE, left.getVisibility());
		text.setText(repeat('路', 245));
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals("最多还可输入5个字", left.getText().toString());
		text.setText(repeat('路', 260));
		assertEquals(250, text.getText().length());
		assertEquals("最多还可输入0个字", left.getText().toString());
	}

	@Test
	public void questionReachesTheServer() {
		logIn();
		QACreateActivity ask = Robolectric.buildActivity(QACreateActivity.class).setup().get();
		ask.findViewById(R.id.tv_submit1).performClick();
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());

		((EditText) ask.findViewById(R.id.et_problem)).setText("150cc 的踏板通勤够用吗？");
		ask.findViewById(R.id.tv_submit1).performClick();
		settle(1000);
		StubServer.Request r = StubServer.requests("/daogou/questions/addQues").get(0);
		assertEquals("150cc 的踏板通勤够用吗？", r.params.get("title"));
		// price_area goes out as "0" even though the test sets none.
		assertEquals("0", r.params.get("price_area"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());
	}

	private static void logIn() {
		UserInfo me = new UserInfo();
		me.sid = "stand-in-sid";
		me.id = "30";
		me.nickname = "测试用户";
		me.save();
	}

	private static MainListActivity showCommunity() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(300);
		return main;
	}

	private static Activity openPostScreen() {
		// A bare Activity serves only as the starting context for ActivityAttacher.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityAttacher.startActivity(from, TimeLineCreateActivity.class);
		return open(nextStarted());
	}

	/** Taps the "add" cell, picks the album and ticks in the in-app picker the one picture of the album. */
	private static void pickPicture(Activity write) throws Exception {
		AppTestSupport.putInAlbum(new File("src/test/resources/album/blue-16x12.png"));
		write.findViewById(R.id.iv_add_image).performClick();
		ArrayList<View> album = new ArrayList<>();
		// The choice dialog is the latest dialog shown, and its album entry is found by text.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
		album.get(0).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;

		Activity picker = open(pick);
		// the list lays out its rows
		settle(100);
		// The first text1 view is the album's single row, and its parent is the picker's ListView.
		View row = picker.findViewById(android.R.id.text1);
		((ListView) row.getParent()).performItemClick(row, 0, 0);
		ArrayList<View> done = new ArrayList<>();
		picker.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
		done.get(0).performClick();
		// The picker's result code and intent are passed to the post screen as if the picker had
		// returned them.
		shadowOf(write).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The requests to a host's root: Qiniu uploads. */
	private static List<StubServer.Request> uploads() {
		List<StubServer.Request> uploads = new ArrayList<>();
		for (StubServer.Request r : StubServer.requests("/")) {
			// Only requests whose path is exactly "/" are kept; everything else from requests("/")
			// is dropped.
			if ("/".equals(r.path)) {
				uploads.add(r);
			}
		}
		return uploads;
	}

	/**
	 * Returns n copies of c; any n of 0 or less gives an empty string.
	 */
	private static String repeat(char c, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}
		return sb.toString();
	}
}
