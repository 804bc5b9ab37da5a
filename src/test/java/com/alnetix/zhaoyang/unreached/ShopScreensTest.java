/*
 * Robolectric tests of the older points-shop screens, run against StubServer with a signed-in user
 * saved in setUp, whose sid the assertions then expect to see. The first test reads the HTML the
 * shop page hands to its WebView and calls its openUrl bridge with a relative and an absolute
 * link; both must start JFShopExternalActivity with a full url extra. The second test checks the
 * URLs that the history and external pages load. The third counts the requests the native home
 * makes and checks what its ll_lucky tile starts.
 */
package com.alnetix.zhaoyang.unreached;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.JFShopExternalActivity;
import com.alnetix.zhaoyang.ui.JFShoppingActivity;
import com.alnetix.zhaoyang.ui.JFShoppingHistoryActivity;
import com.alnetix.zhaoyang.ui.jifen.JFListActivity;
import com.alnetix.zhaoyang.ui.jifen.JFMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The older points shop: its web page (JFShopping*) and its native home (JFMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// The sid and id saved here are what the tests assert on: sid-user-21 must reach the shop
		// request's params and the history page's query string.
		UserInfo user = new UserInfo();
		user.sid = "sid-user-21";
		user.id = "21";
		user.save();
	}

	@Test
	public void shopPageLoadsWithItsLinksOpeningInTheApp() {
		JFShoppingActivity shop = open(new Intent(RuntimeEnvironment.getApplication(), JFShoppingActivity.class));
		settle(500);

		assertEquals("sid-user-21", StubServer.requests("/v2/points/shop2/").get(0).params.get("sid"));
		// The shop page is loaded as data with a base URL, not by loadUrl, so the test reads the
		// HTML itself. Each link in it calls a_click, and the script calls
		// window.imageListner.openUrl.
		String page = shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<a onclick='return a_click(this); ' href=\"v2/points/goods/?id=11\">"));
		assertTrue(page.contains("window.imageListner.openUrl"));

		// a tapped link, relative or not, opens in the shop's own browser
		shop.openUrl("v2/points/goods/?id=11");
		Intent goods = nextStarted();
		assertEquals(JFShopExternalActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("http://api.points.example/v2/points/goods/?id=11", goods.getStringExtra("url"));
		shop.openUrl("http://api.points.example/v2/points/goods/?id=13");
		assertEquals("http://api.points.example/v2/points/goods/?id=13", nextStarted().getStringExtra("url"));

		// On the shop page right_btn opens the history screen; on the history screen the same
		// button is GONE.
		shop.findViewById(R.id.right_btn).performClick();
		assertEquals(JFShoppingHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void historyAndLinkedPagesLoadInTheirBrowser() {
		JFShoppingHistoryActivity history = open(new Intent(RuntimeEnvironment.getApplication(),
				JFShoppingHistoryActivity.class));
		// Unlike the shop, the history page is loaded by URL, with the user's sid as a query
		// parameter.
		assertEquals("http://api.app-server.example//v2/points/mypointsc2/?sid=sid-user-21",
				shadowOf((WebView) history.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.GONE, history.findViewById(R.id.right_btn).getVisibility());

		JFShopExternalActivity goods = open(new Intent(RuntimeEnvironment.getApplication(), JFShopExternalActivity.class)
				.putExtra("url", "http://api.points.example/v2/points/goods/?id=11"));
		assertEquals("http://api.points.example/v2/points/goods/?id=11",
				shadowOf((WebView) goods.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void shopHomeShowsPointsAndGoodsAndOpensAKind() {
		JFMainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), JFMainActivity.class));
		settle(800);

		assertEquals(View.GONE, home.findViewById(R.id.ll_loading).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.sv_content).getVisibility());
		// The counts are exact, so any extra fetch of these endpoints, such as on resume or by a
		// retry, fails the test; listrecommendornew is expected three times.
		assertEquals(1, StubServer.requests("/v2/user/status2_5_0").size());
		assertEquals(1, StubServer.requests("/v3/pexchange/focuslist").size());
		assertEquals(1, StubServer.requests("/v3/pexchange/exchangeablegoods").size());
		assertEquals(3, StubServer.requests("/v3/pexchange/listrecommendornew").size());
		// A non-empty points text shows that the user's data was bound after loading finished.
		assertTrue(((TextView) home.findViewById(R.id.tv_jifen)).getText().length() > 0);

		home.findViewById(R.id.ll_lucky).performClick();
		Intent kind = nextStarted();
		assertEquals(JFListActivity.class.getName(), kind.getComponent().getClassName());
		// The ll_lucky tile passes its kind to JFListActivity as the string extra p, here "1".
		assertEquals("1", kind.getStringExtra("p"));
	}
}
