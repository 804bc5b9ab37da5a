/*
 * Exercises ACDetailActivity and ACTagActivity under Robolectric, with StubServer answering and
 * recording requests. openArticle opens article 2001, waits for its info request, and fires
 * onPageFinished by hand. The article tests then tap the page's tag, comment and like views and
 * check the recorded requests, plus local state held by TagLocalMgmr and App. The tag-screen tests
 * first add followed tags through TagLocalMgmr, because the screen builds its list request from
 * them. The last test adds none and expects no request at all.
 */
package com.alnetix.zhaoyang.unreached;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.sendComment;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailActivity;
import com.alnetix.zhaoyang.ui.ACTagActivity;
import com.alnetix.zhaoyang.ui.fragment.PerArticleDetailFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older article page (ACDetailActivity) and the articles of the followed tags (ACTagActivity). */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** The article page, its body loaded into the web view (Robolectric's loads nothing itself). */
	private static ACDetailActivity openArticle() {
		Article a = new Article();
		a.setId("2001");
		// The Article carries only its id; the rest of the page comes from /v3/article/info, which
		// settle(800) waits for.
		ACDetailActivity page = open(new Intent(RuntimeEnvironment.getApplication(), ACDetailActivity.class)
				.putExtra("article", a));
		settle(800);
		View article = page.getFragments().get(0).getView();
		WebView web = (WebView) article.findViewById(R.id.wv_webView);
		// Fired after settle so the info answer has already been applied; every test that calls
		// openArticle gets this step.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		return page;
	}

	private static Tag tag(String id, String name) {
		Tag t = new Tag();
		t.tag_id = id;
		t.tag_name = name;
		return t;
	}

	@Test
	public void articleShowsItsBodyAndItsTagCanBeFollowed() {
		View article = openArticle().getFragments().get(0).getView();
		WebView web = (WebView) article.findViewById(R.id.wv_webView);
		assertEquals("2001", StubServer.requests("/v3/article/info").get(0).params.get("id"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新款奥迪A4L已经到店"));
		assertEquals("12", ((TextView) article.findViewById(R.id.tv_comment_num)).getText().toString());

		// Each tag label carries "tag-" plus the tag id as its view tag; the click goes to the
		// label's parent, and a confirm dialog follows.
		TextView tag = (TextView) article.findViewWithTag("tag-31");
		assertEquals("奥迪A4L", tag.getText().toString());
		((View) tag.getParent()).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle(100);

		// Following stores tag 31 in TagLocalMgmr and turns the label's text white.
		assertTrue(TagLocalMgmr.containsTag(tag("31", "")));
		assertEquals(Color.WHITE, tag.getCurrentTextColor());
	}

	@Test
	public void linkToAnActivityOfTheArticleOpensTheActivityPage() throws Exception {
		// Reads the default v3_article_info.json from StubServer.dataDir() and splices a huodong
		// entry in after the id field. replaceFirst needs the exact text "id": "2001", including
		// its spaces, or nothing is added.
		String info = new String(Files.readAllBytes(new File(StubServer.dataDir(), "v3_article_info.json").toPath()), "UTF-8");
		StubServer.override("/v3/article/info", info.replaceFirst("\"id\": \"2001\",",
				"\"id\": \"2001\", \"huodong\": [{\"id\": \"701\", \"href\": \"http://www.service.example/hd/701.html\"}],"));
		// The finally resets the override even if opening the page throws, so later tests see the
		// unmodified article.
		try {
			View article = openArticle().getFragments().get(0).getView();
			WebView web = (WebView) article.findViewById(R.id.wv_webView);
			((PerArticleDetailFragment) shadowOf(web).getJavascriptInterface("imageListner")).openUrl("http://www.service.example/hd/701.html");
		} finally {
			StubServer.override("/v3/article/info", null);
		}
		// Opening the started page is what sends clickHd, whose hid 701 matches the spliced entry.
		open(nextStarted());
		settle(300);
		assertEquals("701", StubServer.requests("/daogou/behaviour/clickHd").get(0).params.get("hid"));
	}

	@Test
	public void commentOnTheArticleIsSent() {
		View article = openArticle().getFragments().get(0).getView();
		article.findViewById(R.id.ll_comment_new).performClick();
		sendComment("新配色在哪个版本上有？");
		settle(300);

		StubServer.Request sent = StubServer.requests("/daogou/comment/create").get(0);
		assertEquals("2001", sent.params.get("aid"));
		// An article comment is sent with type "1", whereas the question comments in
		// QuestionScreensTest send "3".
		assertEquals("1", sent.params.get("type"));
		assertEquals("新配色在哪个版本上有？", sent.params.get("content"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeIsSentOnceAndTakenBackOnTheDevice() {
		ACDetailActivity page = openArticle();
		View like = page.findViewById(R.id.iv_fav);
		// The first tap sends /v1/article/zan and marks 2001 as liked in App. The second tap only
		// clears that mark, so the request count stays at 1.
		like.performClick();
		settle(300);
		assertEquals("2001", StubServer.requests("/v1/article/zan").get(0).params.get("id"));
		assertTrue(App.isZannedByMe("2001"));

		like.performClick();
		settle(300);
		assertFalse(App.isZannedByMe("2001"));
		assertEquals(1, StubServer.requests("/v1/article/zan").size());
	}

	@Test
	public void tagScreenListsTheArticlesOfTheFollowedTagsOrOfTheTappedOne() {
		TagLocalMgmr.addTag(tag("31", "奥迪A4L"));
		TagLocalMgmr.addTag(tag("32", "新车到店"));
		ACTagActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ACTagActivity.class));
		settle(500);

		List<StubServer.Request> asked = StubServer.requests("/v2/article/list");
		// The ids of the two followed tags are joined with a comma, in the order they were added.
		assertEquals("31,32", asked.get(0).params.get("tagId"));
		XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.lv_articles);
		assertTrue(list.getAdapter().getItemCount() >= 2);

		((View) screen.findViewById(R.id.fl_tags).findViewWithTag("tag-32").getParent()).performClick();
		settle(300);
		asked = StubServer.requests("/v2/article/list");
		assertEquals("32", asked.get(asked.size() - 1).params.get("tagId"));
	}

	@Test
	public void longPressedTagCanBeUnfollowed() {
		TagLocalMgmr.addTag(tag("31", "奥迪A4L"));
		TagLocalMgmr.addTag(tag("32", "新车到店"));
		ACTagActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ACTagActivity.class));
		settle(500);
		ViewGroup tags = (ViewGroup) screen.findViewById(R.id.fl_tags);
		// A long press on a tag enters edit mode, shown by tv_right becoming visible.
		tags.getChildAt(0).performLongClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_right).getVisibility());

		tags.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle(300);

		// After the confirm dialog, tag 31 is gone from TagLocalMgmr, one tag view is left, and
		// the list is requested again for 32 only.
		assertFalse(TagLocalMgmr.containsTag(tag("31", "")));
		assertEquals(1, tags.getChildCount());
		List<StubServer.Request> asked = StubServer.requests("/v2/article/list");
		assertEquals("32", asked.get(asked.size() - 1).params.get("tagId"));
		// back leaves the edit mode first
		screen.onBackPressed();
		assertEquals(View.GONE, screen.findViewById(R.id.tv_right).getVisibility());
		// The screen is not finishing, so the back press was used up by leaving edit mode.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutFollowedTagsTheScreenSaysSo() {
		ACTagActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ACTagActivity.class));
		settle(300);
		// With no followed tags, llNull shows, the list is GONE, and /v2/article/list is never
		// requested.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llNull).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lv_articles).getVisibility());
		assertTrue(StubServer.requests("/v2/article/list").isEmpty());
	}
}
