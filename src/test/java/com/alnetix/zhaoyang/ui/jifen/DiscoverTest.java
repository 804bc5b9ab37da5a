/*
 * Robolectric tests of the Discover tab, reached by opening the main screen and tapping
 * tab_discover. The discover field narrows lookups to that page. The shop test follows product 301
 * from the detail screen through the confirm dialog to the code dialog. It then checks the prize
 * history's four rows and that a row's fill-in button opens the address form. The event tests read
 * the list's items (two section headers, each followed by events), open a hot event, and check
 * that a signed-in user gets a toast for a past event with no page.
 */
package com.alnetix.zhaoyang.ui.jifen;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;

import genius.android.listview.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.Configer;

import stubserver.StubServer;

/** The Discover tab: the points shop, a redeemed product, the prize history and the events. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/**
	 * Kept so setUp can switch tabs; lookups after that go through discover.
	 */
	private MainListActivity main;
	/** The Discover tab's page (other tabs hold views with the same ids). */
	private View discover;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		main = AppTestSupport.openMainScreen().get();
		main.findViewById(R.id.tab_discover).performClick();
		settle(1500);
		// tl_2's grandparent is the Discover page's root view.
		discover = (View) main.findViewById(R.id.tl_2).getParent().getParent();
	}

	@Test
	public void shopProductRedeemsToItsCodeAndTheHistory() {
		assertEquals("2680", ((TextView) discover.findViewById(R.id.tv_jifen)).getText().toString());
		// The banner's dot row has two dots.
		assertEquals(2, ((ViewGroup) discover.findViewById(R.id.banner).findViewById(R.id.dotLayout)).getChildCount());
		// The grid of products that can be bought sits inside the gv_canbuy container.
		GridView canBuy = (GridView) discover.findViewById(R.id.gv_canbuy).findViewById(R.id.gridview);
		assertEquals(2, canBuy.getAdapter().getCount());

		canBuy.getChildAt(0).performClick();
		JFDetailActivity detail = open(nextStarted());
		settle(300);
		assertEquals("301", StubServer.requests("/v3/pexchange/info").get(0).params.get("id"));
		TextView start = (TextView) detail.findViewById(R.id.btn_start);
		assertEquals("立即兑换", start.getText().toString());

		start.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您是否要用2000积分进行兑换50元加油代金券", text(confirm, R.id.title));
		// Nothing is redeemed until the dialog is confirmed.
		assertTrue(redeems().isEmpty());
		confirm.findViewById(R.id.btn_ok).performClick();
		settle(1300);

		assertEquals("301", redeems().get(0).params.get("id"));
		Dialog won = ShadowDialog.getLatestDialog();
		assertEquals("兑换成功！", text(won, R.id.title));
		assertEquals("JY50-8K2D-Q7MX", text(won, R.id.tv_code));
		// After redeeming, the detail's button reads "已兑换".
		assertEquals("已兑换", start.getText().toString());

		won.findViewById(R.id.btn_ok).performClick();
		JFHistoryActivity history = open(nextStarted());
		settle(500);
		ListView prizes = ((PullToRefreshListView) history.findViewById(R.id.lv_articles)).getRefreshableView();
		// The wrapped adapter is counted, so pull-to-refresh headers are left out and the four
		// prize rows remain.
		assertEquals(4, rows(prizes).getCount());
		assertEquals("代金券码：JY50-8K2D-Q7MX", text(row(prizes, 0), R.id.tv_code));
		assertEquals("手机充值：未发货", text(row(prizes, 1), R.id.tv_money_status));
		assertEquals("收货人：李明\n收货地址：北京市朝阳区望京街1号\n电话：13900139000",
				text(row(prizes, 2), R.id.tv_stuff_addr));
		// goods without an address: filling it in opens the address form for that prize
		row(prizes, 3).findViewById(R.id.btn_fullfill).performClick();
		// The fill-in button passes the prize's history id, 9004, to the address form.
		Intent form = nextStarted();
		assertEquals(JFProfileActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("9004", form.getStringExtra("jifenHistoryId"));
	}

	@Test
	public void eventsAreListedAndOneOpens() {
		tabTitled("活动").performClick();
		settle(500);
		ListView list = ((PullToRefreshListView) discover.findViewById(R.id.lv_list)).getRefreshableView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			// Header rows are PlayBean items too, so the section titles appear among the contents.
			rows.add(((PlayBean) rows(list).getItem(i)).content);
		}
		assertEquals("[热门活动, 春季自驾游晒图赢好礼, 新车试驾报名, 往期活动, 冬季安全驾驶知识问答, 国庆长假用车调查]",
				rows.toString());

		// Position 0 is the "热门活动" header, so position 1 is the first hot event.
		cover(list, 1).performClick();
		Activity event = open(nextStarted());
		settle(300);
		// Opening an event reports its id 701 as "hid".
		assertEquals("701", StubServer.requests("/daogou/behaviour/clickHd").get(0).params.get("hid"));
		assertEquals("36", text(event.getWindow().getDecorView(), R.id.tv_comment_num));
	}

	@Test
	public void aSignedInUserIsToldAnEventWithoutPageHasEnded() {
		// A session id in the shared settings makes the user count as signed in.
		Configer.getInstance().put("sid", "s-501");
		tabTitled("活动").performClick();
		settle(500);
		ListView list = ((PullToRefreshListView) discover.findViewById(R.id.lv_list)).getRefreshableView();
		// the first past event (after the two headers and the two hot events) has no page
		cover(list, 4).performClick();
		assertEquals("活动已经结束", ShadowToast.getTextOfLatestToast());
		// The toast replaces opening anything.
		assertNull(nextStarted());
	}

	/** The redeem requests (their path is a prefix of another's). */
	private static List<StubServer.Request> redeems() {
		List<StubServer.Request> res = new ArrayList<>();
		for (StubServer.Request r : StubServer.requests("/v3/pexchange/ex")) {
			// Exact path match.
			if (r.path.equals("/v3/pexchange/ex")) {
				res.add(r);
			}
		}
		return res;
	}

	/** The list's own adapter (the list wraps it for its pull-to-refresh headers). */
	private static ListAdapter rows(ListView list) {
		// The cast assumes the list wraps its adapter in a HeaderViewListAdapter; positions then
		// index the app's own items only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row at position, as the list's adapter makes it. */
	private static View row(ListView list, int position) {
		// A new row view is made on each call (no convertView), so it carries the listeners the
		// adapter sets, whatever the list has scrolled to.
		return rows(list).getView(position, null, list);
	}

	/** The cover of an event's row. */
	private static View cover(ListView list, int position) {
		return row(list, position).findViewById(R.id.iv_cover);
	}

	private View tabTitled(String title) {
		// The tab bar's first child holds the tab views, each read as a TextView by its title.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) discover.findViewById(R.id.tl_2)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				return tabs.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/**
	 * Same lookup as the View overload, for a dialog's content.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
