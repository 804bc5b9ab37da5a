/*
 * Robolectric tests of the rows on the Headlines tab's lists, each run against the stub server
 * started in setUp. A test opens the main screen through the Screens helpers, finds a page
 * fragment, scrolls or taps the way a finger would, and then checks two things: the request
 * parameters the stub server recorded per path, and the texts of the visible views. The rows
 * covered are a topic row, an inline video row behind a mobile-data question, a video that carries
 * its play position into its article, the "not interested" popup, and paging of the recommend
 * list.
 */
package com.alnetix.zhaoyang.top;

import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.top.Screens.openMain;
import static com.alnetix.zhaoyang.top.Screens.page;
import static com.alnetix.zhaoyang.top.Screens.scrollTo;
import static com.alnetix.zhaoyang.top.Screens.scrollToEnd;
import static com.alnetix.zhaoyang.top.Screens.tap;
import static com.alnetix.zhaoyang.top.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.top.fragment.TopNewestFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopRecommendFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

	/**
	 * Video id the tests expect in the player's "正在播放 " text and in the article intent's "vid"
	 * extra.
	 */
	private static final String VIDEO = "XMTAwMzAwMDAwMA==";

	@Before
	public void setUp() {
		// The server must be up before openMain builds the main screen, because its first list
		// load goes to the stub.
		AppTestSupport.startServer();
	}

	@Test
	public void topicRowOpensTheTopicWithItsArticles() {
		MainListActivity main = openMain();
		TopNewestFragment newest = page(main, TopNewestFragment.class);
		// The topic row is not in the first screenful, so the list is scrolled until a visible
		// tv_topic view exists before tapping it by its text.
		scrollTo(newest, R.id.tv_topic);
		tap(newest.getView(), "专题：2024北京车展");
		// The tap only records the started intent; open builds the topic screen from that intent.
		Activity topic = open(shadowOf(main).getNextStartedActivity());
		settle(800);

		assertEquals("7", StubServer.requests("/v2/topic/info").get(0).params.get("tid"));
		List<StubServer.Request> lists = StubServer.requests("/daogou/article/list");
		// The last article-list request is checked, not the first, because the main screen's own
		// lists may have asked that path earlier.
		assertEquals("7", lists.get(lists.size() - 1).params.get("topicId"));
		assertTrue(texts(topic.getWindow().getDecorView()).containsAll(Arrays.asList("2024北京车展",
				"车展新车、看点与现场报道汇总", "北京车展十大看点", "北京车展新能源新车汇总")));
	}

	@Test
	public void videoRowPlaysInTheListAfterTheMobileDataQuestion() {
		MainListActivity main = openMain();
		View cover = scrollTo(page(main, TopNewestFragment.class), R.id.rl_cover);
		// The parent is kept because the cover itself is hidden once playback starts, and the
		// "正在播放" text appears among the parent's children.
		ViewGroup parent = (ViewGroup) cover.getParent();

		cover.performClick();
		// The first tap asks about playing over cellular data, and cancelling it must not start
		// the player.
		assertEquals("正处于蜂窝网络，是否继续播放？", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		settle(300);
		assertFalse(texts(parent).contains("正在播放 " + VIDEO));

		// The second tap is confirmed with btn_ok, so the cover goes GONE and the playing text
		// shows.
		cover.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle(300);
		assertEquals(View.GONE, cover.getVisibility());
		assertTrue(texts(parent).contains("正在播放 " + VIDEO));
	}

	@Test
	public void videoArticleGoesOnWhereTheListStopped() {
		MainListActivity main = openMain();
		TopNewestFragment newest = page(main, TopNewestFragment.class);
		scrollTo(newest, R.id.rl_cover).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// it starts 200 ms after the tap
		settle(1500);

		tap(newest.getView(), "视频：哈弗H6冬季试驾实拍");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("1003", intent.getStringExtra("id"));
		assertEquals(VIDEO, intent.getStringExtra("vid"));
		// Playback starts 200 ms after the tap and 1500 ms then pass, so about 1300 ms has played
		// and the seek handed to the article is at least 1000.
		assertTrue(intent.getIntExtra("seek", 0) >= 1000);
		ACDetailVedioActivity article = open(intent);
		assertTrue(texts(article.findViewById(R.id.fl_vedio)).contains("正在播放 " + VIDEO));
	}

	@Test
	public void notInterestedSendsTheChosenReasonsElseAllTags() {
		MainListActivity main = openMain();
		// Switching the indicator to "推荐" makes the recommend page; the settle lets its first list
		// arrive.
		tap(main.findViewById(R.id.indicator), "推荐");
		settle(1000);
		View row = page(main, TopRecommendFragment.class).getView();

		row.findViewById(R.id.iv_unlike).performClick();
		settle(100);
		View window = latestPopup().getContentView();
		// "0/2" means two reasons are offered and none is chosen yet.
		assertEquals("可选理由：0/2", texts(window).get(0));
		tap(window, "SUV");
		assertEquals(Arrays.asList("可选理由：1/2", "确定"), texts(window).subList(0, 2));
		tap(window, "确定");
		settle(300);
		assertFalse(latestPopup().isShowing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// With only "SUV" chosen, just its tag id 12 is sent.
		assertEquals("12", StubServer.requests("/daogou/behaviour/dislikeTag").get(0).params.get("tag_ids"));

		// The second time no reason is picked, so "不感兴趣" sends all the row's tags, "12,13".
		row.findViewById(R.id.iv_unlike).performClick();
		settle(100);
		tap(latestPopup().getContentView(), "不感兴趣");
		settle(300);
		assertEquals("12,13", StubServer.requests("/daogou/behaviour/dislikeTag").get(1).params.get("tag_ids"));
	}

	@Test
	public void recommendLoadsMoreByPageNumber() {
		MainListActivity main = openMain();
		tap(main.findViewById(R.id.indicator), "推荐");
		settle(1000);
		TopRecommendFragment recommend = page(main, TopRecommendFragment.class);
		// The first request (page 1) is the initial load, and reaching the end asks for page 2.
		// The second scroll brings the new rows into view, because texts only sees views that are
		// shown.
		scrollToEnd(recommend);
		settle(500);
		scrollToEnd(recommend);

		List<StubServer.Request> asked = StubServer.requests("/daogou/behaviour/recommend");
		assertEquals("1", asked.get(0).params.get("page"));
		assertEquals("2", asked.get(1).params.get("page"));
		assertTrue(texts(recommend.getView()).contains("七座SUV空间实测"));
	}

	/**
	 * A PopupWindow is not a Dialog, so the application shadow's latest popup is used to reach the
	 * unlike window.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
