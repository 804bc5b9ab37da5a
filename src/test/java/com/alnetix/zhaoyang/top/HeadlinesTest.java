/*
 * Tests the headlines tab of the main screen: the newest list and its banner, paging, another
 * channel, the channel choice, the cached list and ad rows. Screens.openMain builds the main
 * screen each test starts from, and rows and texts are read through the other Screens helpers. The
 * stub server's request log shows what each list asked for.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.ChannelActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.top.fragment.TopChannelFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopNewestFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void newestListShowsArticlesAndBannerFromTheServer() {
		MainListActivity main = openMain();
		List<String> shown = texts(page(main, TopNewestFragment.class).getView());
		assertTrue(shown.containsAll(Arrays.asList("新款奥迪A4L上市 售价29.68万起", "车讯编辑部", "12", "2024-05-02",
				"春季自驾游 这三款SUV最省心")));
		// the banner of daogou/ad/focus with its caption
		assertTrue(shown.contains("新款奥迪A4L上市"));
		StubServer.Request r = StubServer.requests("/daogou/article/list").get(0);
		// The first page of the newest list asks for channel 0, starting at 0.
		assertEquals("0", r.params.get("cate"));
		assertEquals("0", r.params.get("startId"));
		assertFalse(StubServer.requests("/daogou/tools/focusStatus").isEmpty());

		// its first picture opens the article it names
		ViewPager pictures = (ViewPager) main.findViewById(R.id.viewPager);
		// The pager's current child is the picture being shown, and tapping it opens article 1001.
		pictures.getChildAt(pictures.getCurrentItem()).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ACDetailVedioActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("id"));
	}

	@Test
	public void loadMoreAsksAfterTheLastArticleAndKeepsOneRowPerTopic() {
		MainListActivity main = openMain();
		TopNewestFragment newest = page(main, TopNewestFragment.class);
		// 1006 and 1007 are in topic 7: the topic shows once, under its own title
		assertEquals(7, newest.getList().size());
		scrollToEnd(newest);
		settle(1000);

		List<StubServer.Request> asked = StubServer.requests("/daogou/article/list");
		// The second request, made by scrolling to the end, starts from this value instead of 0.
		assertEquals("1714521600", asked.get(1).params.get("startId"));
		// 1010 of the next page is in topic 7 too and is left out
		assertEquals(9, newest.getList().size());
		assertEquals("1011", newest.getList().get(8).id);
		// Scrolling again brings the new last rows into view so their text can be found.
		scrollToEnd(newest);
		assertTrue(texts(newest.getView()).contains("二手车检测要看哪几处"));
	}

	@Test
	public void anotherChannelShowsItsOwnList() {
		MainListActivity main = openMain();
		tap(main.findViewById(R.id.indicator), "导购");
		settle(1000);

		// The first list request is the newest list's, and the second is for the tapped channel,
		// cate 2.
		assertEquals("2", StubServer.requests("/daogou/article/list").get(1).params.get("cate"));
		List<String> shown = texts(page(main, TopChannelFragment.class).getView());
		assertTrue(shown.contains("十万元预算买什么车？导购推荐"));
		assertFalse(shown.contains("新款奥迪A4L上市 售价29.68万起"));
	}

	@Test
	public void channelChoiceChangesTheChannelTabs() {
		MainListActivity main = openMain();
		main.findViewById(R.id.button_more_columns).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChannelActivity.class.getName(), started.intent.getComponent().getClassName());

		ChannelActivity choice = open(started.intent);
		ListView lv = (ListView) choice.findViewById(R.id.lv_channels);
		// 最新 stays chosen; 新车 is taken off
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		choice.findViewById(R.id.btn_ok).performClick();
		assertTrue(choice.isFinishing());
		// The result is handed back by hand, because Robolectric does not deliver it when the
		// channel screen finishes.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		settle(500);

		assertEquals(Arrays.asList("最新", "推荐", "导购", "评测", "用车", "行业"),
				texts(main.findViewById(R.id.mRadioGroup_content)));
		// a new start keeps the choice
		assertFalse(texts(openMain().findViewById(R.id.mRadioGroup_content)).contains("新车"));
	}

	@Test
	public void cachedListShowsWhenTheServerFails() {
		openMain();
		// The list request now fails with a nonzero code, so the rows shown come from what the
		// first openMain left behind.
		StubServer.override("/daogou/article/list", "{\"code\":1,\"message\":\"服务器忙\"}");
		try {
			MainListActivity again = openMain();
			assertEquals("网络状况不佳，请重试", ShadowToast.getTextOfLatestToast());
			assertTrue(texts(page(again, TopNewestFragment.class).getView()).contains("新款奥迪A4L上市 售价29.68万起"));
		} finally {
			// This runs in finally, so it happens even when an assertion above fails.
			StubServer.override("/daogou/article/list", null);
		}
	}

	@Test
	public void adRowOpensItsPageAndItsCloseButtonRemovesIt() {
		MainListActivity main = openMain();
		TopNewestFragment newest = page(main, TopNewestFragment.class);
		View ad = scrollTo(newest, R.id.iv_banner);
		((View) ad.getParent()).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals("com.alnetix.zhaoyang.ui.InnerBrowserActivity", browser.getComponent().getClassName());
		assertEquals("http://www.service.example/hd/tuangou.html", browser.getStringExtra("url"));
		// 2: an ad of the list
		assertEquals(2, browser.getIntExtra("type", 0));

		// the row slides out, then folds up, then goes
		newest.getView().findViewById(R.id.iv_close).performClick();
		// The long settle lets the slide and fold finish before the row is taken out of the list.
		settle(1500);
		assertEquals(6, newest.getList().size());
		// The list shrinks from seven rows to six, and index 3 no longer holds 1004.
		assertFalse("1004".equals(newest.getList().get(3).id));
	}
}
