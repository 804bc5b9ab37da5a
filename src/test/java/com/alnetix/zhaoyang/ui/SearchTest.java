/*
 * Robolectric tests of AllSearchActivity, which setUp builds for each test with "index" 0. A hot
 * word or a typed keyword leads to one seriseCheck request and one list request per tab type 0, 1
 * and 2. The results then fill a series card with its models and the other tabs' rows. An empty
 * keyword only shows a toast, the series card's "see all" opens CarTypeActivity, and the news
 * search bar on the main screen opens this screen at index 0.
 */
package com.alnetix.zhaoyang.ui;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.LoadActivity;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Rebuilt for each test, so hot words are showing again at the start of every test.
	 */
	private AllSearchActivity screen;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		screen = Robolectric.buildActivity(AllSearchActivity.class, new Intent().putExtra("index", 0)).setup().get();
		settle(500);
	}

	@Test
	public void tappedHotWordIsSearchedInTheThreeTabs() throws Exception {
		ViewGroup tags = (ViewGroup) screen.findViewById(R.id.fl_tags);
		// The stub serves four hot words, and the first is "奥迪A4L".
		assertEquals(4, tags.getChildCount());
		View first = tags.getChildAt(0);
		assertEquals("奥迪A4L", ((TextView) first.findViewById(R.id.tv_tag)).getText().toString());

		first.performClick();
		settle(1500);

		// Once a search runs, the hot-words container is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.container_hotwords).getVisibility());
		String keyword = URLEncoder.encode("奥迪A4L", "utf-8");
		assertEquals(keyword, StubServer.requests("/daogou/search/seriseCheck").get(0).params.get("keyword"));
		Set<String> types = new HashSet<>();
		// Every list request must carry the same encoded keyword. Types go into a set, so the
		// order the three tabs ask in doesn't matter.
		for (StubServer.Request r : StubServer.requests("/daogou/search/list")) {
			assertEquals(keyword, r.params.get("keyword"));
			types.add(r.params.get("type"));
		}
		// 全部 (0), 问答 (1), 文章 (2)
		assertEquals(new HashSet<>(java.util.Arrays.asList("0", "1", "2")), types);
		// the series card with its models, and the rows of the other tabs
		assertNotNull(find(screen.getWindow().getDecorView(), "厂家指导价：29.68万—40.18万"));
		// A model row of the series card; the next check is a row from the Q&A results.
		assertNotNull(find(screen.getWindow().getDecorView(), "2017款 40 TFSI 进取型"));
		assertNotNull(find(screen.getWindow().getDecorView(), "奥迪A4L保养一次多少钱？"));
	}

	@Test
	public void typedKeywordIsSearched() {
		EditText box = (EditText) screen.findViewById(R.id.et_keyword);
		box.setText("SUV");
		shadowOf(screen).setCurrentFocus(box);
		// "SUV" is plain ASCII, so its URL-encoded keyword equals the raw text.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(1500);
		assertEquals("SUV", StubServer.requests("/daogou/search/seriseCheck").get(0).params.get("keyword"));
		// Three list requests, one for each tab type.
		assertEquals(3, StubServer.requests("/daogou/search/list").size());
	}

	@Test
	public void emptyKeywordAsksForOne() {
		EditText box = (EditText) screen.findViewById(R.id.et_keyword);
		// Focus is put on the box, as the keyboard would leave it, before the search action is
		// sent.
		shadowOf(screen).setCurrentFocus(box);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(300);
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		// Neither search request may be made for an empty keyword.
		assertTrue(StubServer.requests("/search/list").isEmpty());
		assertTrue(StubServer.requests("/search/seriseCheck").isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.container_hotwords).getVisibility());
	}

	@Test
	public void seeAllModelsOpensTheSeries() {
		((ViewGroup) screen.findViewById(R.id.fl_tags)).getChildAt(0).performClick();
		settle(1500);
		View seeAll = find(screen.getWindow().getDecorView(), "查看全部车型>");
		((View) seeAll.getParent()).performClick();
		Intent series = nextStarted();
		assertEquals(CarTypeActivity.class.getName(), series.getComponent().getClassName());
		// The series is opened at location 0, with the CarSeries from the series check as "car".
		assertEquals(0, series.getIntExtra("location", -1));
		assertEquals("奥迪A4L", ((CarSeries) series.getSerializableExtra("car")).name);
	}

	@Test
	public void searchBarOfTheNewsOpensSearch() {
		// from the start, as a later run goes: splash (which loads the channels), then the main screen
		Config.setFirstForGuidePage();
		// With the guide marked as seen, the splash goes to the main screen; 3500 ms passes its
		// timer.
		Robolectric.buildActivity(LoadActivity.class).setup();
		settle(3500);
		MainListActivity main = open(nextStarted());
		settle(1000);
		main.findViewById(R.id.view_search).performClick();
		Intent search = nextStarted();
		assertEquals(AllSearchActivity.class.getName(), search.getComponent().getClassName());
		// The news search bar opens the search on tab index 0.
		assertEquals(0, search.getIntExtra("index", -1));
	}

	/** The first shown TextView with this text. */
	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
