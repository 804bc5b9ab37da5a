/*
 * Tests the message centre for a logged-in user, where each tab is a fragment holding its own
 * list. The first test switches to the messages tab. There, a tap on a row marks that message read
 * and opens the question detail, a delete removes one row, and clear-all reloads the list. The
 * second test does the same delete and clear on the comments tab shown at start. setUp saves a
 * user, builds the screen and waits for the first load.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.MsgActivity;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private MsgActivity screen;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		Accounts.loggedIn();
		screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
		settle(300);
	}

	/** The shown list (of the shown tab). */
	private ListView list() {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return (ListView) f.getView().findViewById(R.id.listView);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private View row(int i) {
		ListView l = list();
		// A ListView creates its row views only during layout, so without this measure and layout
		// at 720x2000, getChildAt would return null.
		l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 720, 2000);
		return l.getChildAt(i);
	}

	@Test
	public void messageIsMarkedReadDeletedAndAllCleared() {
		screen.findViewById(R.id.tv_personal_information).performClick();
		settle(500);
		assertEquals(3, list().getAdapter().getCount());
		assertNotNull(Accounts.find(screen.getWindow().getDecorView(), "我也是这么换的，效果不错"));

		row(0).findViewById(R.id.ll_content_container).performClick();
		settle(300);
		// A tap on the first row sends its id, 7003, as msgid and opens the question detail.
		assertEquals("7003", StubServer.requests("/v1/remind/read").get(0).params.get("msgid"));
		assertEquals(Qa_DetailsActivity.class.getName(), nextStarted().getComponent().getClassName());

		row(1).findViewById(R.id.tv_delete).performClick();
		settle(300);
		assertEquals("7002", StubServer.requests("/v2/remind/delopt").get(0).params.get("id"));
		// The deleted row drops out of the list: 3 rows become 2.
		assertEquals(2, list().getAdapter().getCount());

		screen.findViewById(R.id.tv_clearAll2).performClick();
		settle(500);
		assertEquals(1, StubServer.requests("/v2/message/clear").size());
		// Two list requests: the first load of the tab and the reload after clear-all.
		assertEquals(2, StubServer.requests("/v4/remind/list").size());
	}

	@Test
	public void myCommentIsDeletedAndAllCleared() {
		// The tab shown at start holds two comments.
		assertEquals(2, list().getAdapter().getCount());
		row(1).findViewById(R.id.tv_delete).performClick();
		settle(300);
		assertEquals("8001", StubServer.requests("/v2/remind/delc").get(0).params.get("id"));
		assertEquals(1, list().getAdapter().getCount());

		screen.findViewById(R.id.tv_clearAll).performClick();
		settle(500);
		assertEquals(1, StubServer.requests("/v2/remind/delallc").size());
		// As with the messages tab, clear-all triggers a second list request.
		assertEquals(2, StubServer.requests("/v4/remind/clistn").size());
	}
}
