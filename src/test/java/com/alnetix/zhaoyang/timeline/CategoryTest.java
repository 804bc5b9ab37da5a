/*
 * Opens the community tab of the main screen, then the grid of all categories, and then one
 * category's questions. It checks which requests each step sends and which texts appear.
 * Views.withText finds a view by its text anywhere in a window.
 */
package com.alnetix.zhaoyang.timeline;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.QACategoryActivity;

import genius.android.listview.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The question categories: all of them, and the questions of one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void categoriesListAndOpenTheirQuestions() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(1200);
		main.findViewById(R.id.tv_more_category).performClick();
		QACategoryActivity categories = open(nextStarted());
		settle(500);

		// The categories are fetched exactly once, however many views show them.
		assertEquals(1, StubServer.requests("/v3/questions/qclassify").size());
		GridView grid = ((PullToRefreshGridView) categories.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The stub answer holds six categories.
		assertEquals(6, grid.getAdapter().getCount());
		assertNotNull(Views.withText(categories.getWindow().getDecorView(), "64人问过"));

		// the fifth: "改装 配件"
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Activity questions = open(nextStarted());
		settle(800);
		// The tab may already have asked for cards/list, so the newest request is the one from the
		// category screen.
		StubServer.Request r = last(StubServer.requests("/daogou/cards/list"));
		assertEquals("5", r.params.get("cid"));
		assertEquals("2", r.params.get("type"));
		View screen = questions.getWindow().getDecorView();
		// The category name is shown split over two lines.
		assertNotNull(Views.withText(screen, "改装\n配件"));
		assertNotNull(Views.withText(screen, "27人问过"));
		assertNotNull(Views.withText(screen, "150cc 的踏板通勤够用吗？每天来回三十公里。"));
	}

	@Test
	public void hotCategoryOpensItsQuestions() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(1200);
		((View) Views.withText(main.getWindow().getDecorView(), "保养维修").getParent().getParent()).performClick();
		Activity questions = open(nextStarted());
		settle(800);
		assertEquals("2", last(StubServer.requests("/daogou/cards/list")).params.get("cid"));
		assertNotNull(Views.withText(questions.getWindow().getDecorView(), "86人问过"));
	}

	private static StubServer.Request last(java.util.List<StubServer.Request> requests) {
		// Throws IndexOutOfBoundsException when no request was recorded.
		return requests.get(requests.size() - 1);
	}
}
