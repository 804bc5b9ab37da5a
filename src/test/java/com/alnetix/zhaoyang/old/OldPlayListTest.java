/*
 * Checks the events list and an event's detail page under Robolectric, with the stub server
 * answering. The first test counts data rows, taps cover images to start the detail screen, and
 * sends a comment through the comment dialog. The second test overrides the list answer first with
 * a refusal and then with an HTML page, and reads the toast that each one gives. tearDown clears
 * the override so later tests get the default list.
 */
package com.alnetix.zhaoyang.old;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.sendComment;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.activity.main.PlayListActivity;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.fragment.PlayDetailActivity;
import com.alnetix.zhaoyang.fragment.PlayDetailFragment;
import com.alnetix.zhaoyang.modify.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The first version's events list, on the old network stack (com.sb.framework.http). */
@RunWith(RobolectricTestRunner.class)
public class OldPlayListTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.override("/v3/hd/list", null);
	}

	private static int rows(PlayListActivity screen) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The adapter count includes header and footer views, so both are subtracted to leave the
		// data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void showsTheEventsAndOpensTheTappedOne() {
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		settle(800);
		StubServer.Request req = StubServer.requests("/v3/hd/list").get(0);
		// The host field shows which base address the request reached.
		assertEquals("api.autoguide.example", req.host);
		assertEquals(3, rows(screen));

		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The child at header count + 1 is the second event. Its intent carries the event as a
		// serializable extra with id 302, and it is only read, never opened.
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.iv_cover).performClick();
		Intent detail = nextStarted();
		assertEquals(PlayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("302", ((PlayBean) detail.getSerializableExtra("article")).id);

		// the first event's page opens, its comments one swipe away
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_cover).performClick();
		PlayDetailActivity page = open(nextStarted());
		settle(800);
		assertEquals("301", page.getAid());
		assertEquals("301", StubServer.requests("/v3/comment/list2_2_1").get(0).params.get("aid"));

		// a comment on it is sent from the comment dialog
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (f instanceof PlayDetailFragment) {
				f.getView().findViewById(R.id.ll_comment_new).performClick();
			}
		}
		settle(300);
		sendComment("周六几点集合？");
		settle(1500);
		StubServer.Request sent = StubServer.requests("/v3/commentActivity/create").get(0);
		assertEquals("301", sent.params.get("aid"));
		assertEquals("周六几点集合？", sent.params.get("content"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tellsWhatWentWrongWhenTheServerRefusesOrAnswersGarbage() {
		// An envelope with a non-zero code shows its message and leaves the list with no rows.
		StubServer.override("/v3/hd/list", "{\"code\":1,\"message\":\"活动暂停\"}");
		PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		settle(800);
		assertEquals("活动暂停", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(screen));

		// a web page instead of the envelope is not shown to the user
		StubServer.override("/v3/hd/list", "<!DOCTYPE html><html><body>502</body></html>");
		// A new screen is built for the HTML answer, so its load runs with the second override.
		Robolectric.buildActivity(PlayListActivity.class).setup();
		settle(800);
		assertEquals("您的网络不给力", ShadowToast.getTextOfLatestToast());
	}
}
