/*
 * Two Robolectric tests against the stub server, one for ACSearchActivity's typed suggestions and
 * one for QASearchActivity's hot words, each checked by the parameters the stub recorded.
 */
package com.alnetix.zhaoyang.ui;

import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The article-only search and the Q&A search. */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void articleSearchOffersSuggestionsAndSearchesTheChosenOne() throws Exception {
		ACSearchActivity screen = Robolectric.buildActivity(ACSearchActivity.class).setup().get();
		settle(500);
		// Tapping ll_comment_new is what reveals the keyword box in this screen.
		screen.findViewById(R.id.ll_comment_new).performClick();
		EditText box = (EditText) screen.findViewById(R.id.et_keyword);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setText("奥迪");
		settle(800);
		// The second suggestion request is the one for the typed text, and its "wd" is sent
		// URL-encoded in UTF-8.
		assertEquals(URLEncoder.encode("奥迪", "utf-8"), StubServer.requests("/v4/search/su").get(1).params.get("wd"));

		// The suggestion list is the second child of main_search_layout.
		ListView tips = (ListView) ((ViewGroup) screen.findViewById(R.id.main_search_layout)).getChildAt(1);
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertEquals(3, tips.getAdapter().getCount());
		// Position 1 picks the second of the three suggestions, whose text "奥迪A4L报价" becomes the
		// list search keyword.
		tips.performItemClick(tips, 1, 1);
		settle(800);
		assertEquals(URLEncoder.encode("奥迪A4L报价", "utf-8"), StubServer.requests("/v4/search/list").get(0).params.get("keyword"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_articles).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.fl_tags).getVisibility());
	}

	@Test
	public void tappedHotWordSearchesTheQuestions() throws Exception {
		QASearchActivity screen = Robolectric.buildActivity(QASearchActivity.class).setup().get();
		settle(500);
		((ViewGroup) screen.findViewById(R.id.fl_tags)).getChildAt(2).performClick();
		settle(800);
		assertEquals("SUV", StubServer.requests("/v3/questions/search").get(0).params.get("keywords"));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// the pull-to-refresh list's own header and footer around the two questions
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
