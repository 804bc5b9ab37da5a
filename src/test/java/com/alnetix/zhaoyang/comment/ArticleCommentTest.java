/*
 * Tests the article page's comment features against the stub server. setUp opens
 * ACDetailVedioActivity for article 1001, waits, and reports the web body as loaded so the comment
 * parts below it are set up. The tests check the hot-comment list and count, a post that raises
 * the count and awards points, input checks that keep empty or short text from being sent, and a
 * server refusal that leaves the box open. openCommentBox opens the comment dialog, and params
 * flattens a request's parameters for comparison.
 */
package com.alnetix.zhaoyang.comment;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The article page's hot comments and its comment box. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest {

	private Activity page;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		ACDetailVedioActivity.start(RuntimeEnvironment.getApplication(), "1001", "", 0);
		page = open(nextStarted());
		settle(800);
		// the body has loaded (Robolectric's WebView loads nothing by itself)
		WebView web = (WebView) page.findViewById(R.id.wv_webView);
		// The page's WebViewClient is taken from the shadow and onPageFinished is called on it by
		// hand, standing in for a real page finishing.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
	}

	@Test
	public void showsHotCommentsAndPostsANewOne() {
		ListView hot = (ListView) page.findViewById(R.id.lv_comment_hot);
		assertEquals(View.VISIBLE, hot.getVisibility());
		assertEquals(2, hot.getAdapter().getCount());
		// The hot-comment request must carry exactly these parameters and no others.
		assertEquals("aid=1001, type=1", params("/daogou/comment/new"));
		assertEquals("12", text(page, R.id.tv_comment_num));

		Dialog dlg = openCommentBox();
		((EditText) dlg.findViewById(R.id.et_comment_content)).setText("新配色在哪个版本上有？");
		dlg.findViewById(R.id.iv_ok).performClick();
		settle(300);

		assertEquals("aid=1001, content=新配色在哪个版本上有？, pid=0, type=1", params("/daogou/comment/create"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!dlg.isShowing());
		// A successful post raises the shown count by one, from 12 to 13.
		assertEquals("13", text(page, R.id.tv_comment_num));
		// the points the server gave fly up a second later and are kept
		settle(1100);
		// After the further wait the awarded points show as +2, fl_target has an animation set,
		// and the current user's points are updated to 102.
		assertEquals("+2", text(page, R.id.tv_coin_big));
		assertNotNull(page.findViewById(R.id.fl_target).getAnimation());
		assertEquals("102", UserInfo.currentUser().points_nums);
	}

	@Test
	public void emptyAndShortCommentsAreNotSent() {
		Dialog dlg = openCommentBox();
		EditText box = (EditText) dlg.findViewById(R.id.et_comment_content);
		View ok = dlg.findViewById(R.id.iv_ok);

		ok.performClick();
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		box.setText("   ");
		ok.performClick();
		// Whitespace only counts as empty.
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		box.setText("好车啊");
		ok.performClick();
		// Three characters are rejected with the too-short toast; the expected text starts with a
		// space.
		assertEquals(" 评论字数不得少于5个字", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertTrue(StubServer.requests("/comment/create").isEmpty());
		// None of the three attempts reached the server, and the dialog stays open for another
		// try.
		assertTrue(dlg.isShowing());

		// five characters are enough
		box.setText("好车好车啊");
		assertTrue(ok.isEnabled());
		ok.performClick();
		settle(300);
		assertEquals("好车好车啊", StubServer.requests("/daogou/comment/create").get(0).params.get("content"));
	}

	@Test
	public void refusedCommentKeepsTheBoxForAnotherTry() {
		StubServer.override("/daogou/comment/create", "{\"code\":1,\"message\":\"评论太频繁了\"}");
		try {
			Dialog dlg = openCommentBox();
			((EditText) dlg.findViewById(R.id.et_comment_content)).setText("新配色在哪个版本上有？");
			View ok = dlg.findViewById(R.id.iv_ok);
			ok.performClick();
			// The send button is disabled while the request is out; it is enabled again once the
			// refusal arrives.
			assertTrue(!ok.isEnabled());
			settle(300);

			assertEquals("评论太频繁了", ShadowToast.getTextOfLatestToast());
			assertTrue(dlg.isShowing());
			assertTrue(ok.isEnabled());
			// A refused post leaves the count at 12.
			assertEquals("12", text(page, R.id.tv_comment_num));
		} finally {
			// The finally block undoes the override even when an assertion fails, so other tests
			// see the stub's usual answer.
			StubServer.override("/daogou/comment/create", null);
		}
	}

	private Dialog openCommentBox() {
		page.findViewById(R.id.ll_comment_new).performClick();
		// The comment box is the latest dialog shown after clicking ll_comment_new.
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		return dlg;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String params(String path) {
		// Strips the braces from the first request's parameter map text, e.g. "{aid=1001, type=1}"
		// becomes "aid=1001, type=1".
		return StubServer.requests(path).get(0).params.toString().replaceAll("[{}]", "");
	}
}
