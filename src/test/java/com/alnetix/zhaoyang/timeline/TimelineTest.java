/*
 * Exercises the community tab and the post screen under Robolectric, with every network answer
 * coming from the stub server. Each test either builds the main screen and switches to the
 * timeline tab, or builds the screen for post 501 directly through openPost. It then calls settle
 * before reading the server's request log and the views. Views are looked up by their text through
 * the Views helper, so the assertions depend on the texts in the stub server's answers.
 */
package com.alnetix.zhaoyang.timeline;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.sendComment;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.AllSearchActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The community tab's pages and a post with its replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void tabShowsPostsAndOpensOne() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(1500);

		// 问答 (type 2), 精选 (type 1) and 全部 (type 0) each load their first page
		Set<String> types = new HashSet<>();
		// Only first-page requests are kept, and the set drops repeats, so later pages or repeated
		// loads of one type leave the result unchanged.
		for (StubServer.Request r : StubServer.requests("/daogou/cards/list")) {
			if ("1".equals(r.params.get("page"))) {
				types.add(r.params.get("type"));
			}
		}
		assertEquals(new HashSet<>(java.util.Arrays.asList("0", "1", "2")), types);
		View window = main.getWindow().getDecorView();
		// The stub post's text is counted across every shown view of the window, and three matches
		// are expected.
		assertEquals(3, Views.allWithText(window, "周末跑了一趟山路，新换的轮胎抓地不错，分享几张照片。").size());
		// the hot categories above the questions
		assertNotNull(Views.withText(window, "保养维修"));

		((View) Views.withText(window, "周末跑了一趟山路，新换的轮胎抓地不错，分享几张照片。").getParent()).performClick();
		Intent post = nextStarted();
		assertEquals(Qa_DetailsActivity.class.getName(), post.getComponent().getClassName());
		Qa_DetailsActivity details = open(post);
		settle(800);
		// The detail request asks for the first page of replies to the tapped post.
		StubServer.Request r = StubServer.requests("/daogou/cards/detail").get(0);
		assertEquals("501", r.params.get("id"));
		assertEquals("1", r.params.get("page"));
		View screen = details.getWindow().getDecorView();
		assertNotNull(Views.withText(screen, "周末跑了一趟山路，新换的轮胎抓地不错，分享几张照片。"));
		// the replies: author and (html) text
		assertNotNull(Views.withText(screen, "小林"));
		assertNotNull(Views.withText(screen, "阿飞"));
		// findViewById returns the first view with this id, which is the first reply's body, and
		// its HTML is compared exactly as it was loaded.
		WebView firstReply = (WebView) details.findViewById(R.id.wv_webView);
		assertEquals("照片拍得真好，是哪条山路？", shadowOf(firstReply).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void searchBarOpensTheQuestionsSearch() {
		MainListActivity main = AppTestSupport.openMainScreen().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(1500);
		View bar = shownWithId(main.getWindow().getDecorView(), R.id.view_search);
		bar.performClick();
		Intent search = nextStarted();
		assertEquals(AllSearchActivity.class.getName(), search.getComponent().getClassName());
		// the search opens on its Q&A tab
		assertEquals(2, search.getIntExtra("index", -1));
	}

	/**
	 * Walks the tree depth-first and returns the first view that has the id and whose isShown is
	 * true, or null if none does. Unlike findViewById, it skips views with the id that are hidden.
	 */
	private static View shownWithId(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = shownWithId(g.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pagesShowTheLastPostsWhenTheServerFails() {
		MainListActivity first = Robolectric.buildActivity(MainListActivity.class).setup().get();
		first.findViewById(R.id.tab_timeline).performClick();
		settle(1200);
		// The first run leaves behind the posts that the second run falls back on once the list
		// request fails.
		first.finish();

		// From here on, the list request answers with a nonzero code and a message instead of
		// posts.
		StubServer.override("/daogou/cards/list", "{\"code\":1,\"message\":\"服务器维护中\"}");
		try {
			MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
			main.findViewById(R.id.tab_timeline).performClick();
			settle(1200);
			assertEquals(3, Views.allWithText(main.getWindow().getDecorView(),
					"周末跑了一趟山路，新换的轮胎抓地不错，分享几张照片。").size());
		} finally {
			// This runs in finally, so it happens even when an assertion above fails.
			StubServer.override("/daogou/cards/list", null);
		}
	}

	@Test
	public void replyReachesTheServerAndShowsUp() {
		Qa_DetailsActivity details = openPost();
		details.findViewById(R.id.ll_comment_new).performClick();
		Dialog dialog = sendComment("轮胎是哪个牌子的呀？");
		settle(500);

		StubServer.Request r = StubServer.requests("/daogou/comment/create").get(0);
		assertEquals("501", r.params.get("aid"));
		assertEquals("轮胎是哪个牌子的呀？", r.params.get("content"));
		// A reply to a post is sent with type 6 and the post id as aid.
		assertEquals("6", r.params.get("type"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		// A sent reply closes the input dialog.
		assertFalse(dialog.isShowing());
		// the new reply is a row of its own, by the author the server names
		assertNotNull(Views.withText(details.getWindow().getDecorView(), "测试用户"));
	}

	@Test
	public void replyToAReplyNamesIt() {
		Qa_DetailsActivity details = openPost();
		((View) Views.withText(details.getWindow().getDecorView(), "小林").getParent().getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText box = (EditText) dialog.findViewById(R.id.et_comment_content);
		assertTrue(box.getHint().toString().startsWith("@小林:"));
		box.setText("山路在城北，周末人少。");
		dialog.findViewById(R.id.iv_ok).performClick();
		settle(500);

		StubServer.Request r = StubServer.requests("/daogou/comment/create").get(0);
		assertEquals("501", r.params.get("aid"));
		// The reply being answered goes out as pid, next to the post's aid.
		assertEquals("9001", r.params.get("pid"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrShortReplyIsNotSent() {
		Qa_DetailsActivity details = openPost();
		details.findViewById(R.id.ll_comment_new).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.iv_ok).performClick();
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.et_comment_content)).setText(" 好的 ");
		dialog.findViewById(R.id.iv_ok).performClick();
		assertEquals(" 评论字数不得少于5个字", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertTrue(StubServer.requests("/comment/create").isEmpty());
		// A refused reply keeps the dialog open and its send button enabled, so the text can still
		// be corrected and sent.
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.iv_ok).isEnabled());
	}

	@Test
	public void postIsLikedOnce() {
		Qa_DetailsActivity details = openPost();
		// The stub post has 12 likes, and the text view showing that count is the like button.
		TextView likes = Views.withText(details.getWindow().getDecorView(), "12");
		likes.performClick();
		settle(500);
		assertEquals("501", StubServer.requests("/daogou/zan/zan").get(0).params.get("id"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13", likes.getText().toString());
		// A like raises the shown count by one and disables the button.
		assertFalse(likes.isEnabled());

		// the post opened again can't be liked again
		Qa_DetailsActivity again = openPost();
		TextView likesAgain = Views.withText(again.getWindow().getDecorView(), "12");
		// The reopened post shows 12 again, yet its button is disabled, so the liked state lasts
		// beyond the screen that made it.
		assertFalse(likesAgain.isEnabled());
	}

	@Test
	public void postIsKeptAsFavouriteOnTheDevice() {
		Qa_DetailsActivity details = openPost();
		// the buttons on the right end with the heart and share
		ViewGroup right = (ViewGroup) details.findViewById(R.id.title_bar_ll_right);
		// The heart is the second child from the end of the right-hand bar, just before share.
		View heart = right.getChildAt(right.getChildCount() - 2);
		heart.performClick();
		// Each tap flips the post's favourite state as Config reports it.
		assertTrue(Config.isFavTimeline("501"));
		heart.performClick();
		assertFalse(Config.isFavTimeline("501"));
	}

	/**
	 * Builds the post screen for post 501 straight from an intent, without passing through the
	 * tab, and lets it load.
	 */
	private static Qa_DetailsActivity openPost() {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Qa_DetailsActivity.class)
				.putExtra("id", "501").putExtra("type", 1);
		Qa_DetailsActivity details = Robolectric.buildActivity(Qa_DetailsActivity.class, intent).setup().get();
		settle(800);
		return details;
	}
}
