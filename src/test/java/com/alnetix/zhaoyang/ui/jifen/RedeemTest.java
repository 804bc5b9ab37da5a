/*
 * Checks what JFDetailActivity does after a redeem or a draw, with StubServer answering both the
 * product request (/v3/pexchange/info) and the redeem request (/v3/pexchange/ex). Each test sets
 * those two answers through override, opens the detail screen, taps the start button and then the
 * confirm dialog's ok. It then inspects the resulting dialog, the toast, or the next started
 * activity. The helper redeem fixes that order of steps and asserts that one redeem request was
 * sent. The info helper builds the product JSON, whose type, status and is_winning select the
 * branch taken.
 */
package com.alnetix.zhaoyang.ui.jifen;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What a redeem or a draw ends in, as the product's type and the stand-in's answer select it. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

	/**
	 * Assigned by open; each call replaces it with a fresh activity, so in the button-label loop
	 * it always refers to the screen opened last.
	 */
	private JFDetailActivity detail;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		// Every path any test here overrides is handed null after each test, so an answer set by
		// one test is not left in place for the next.
		StubServer.override("/v3/pexchange/info", null);
		StubServer.override("/v3/pexchange/ex", null);
		StubServer.override("/v3/pexchange/information", null);
	}

	@Test
	public void aLostDrawOffersAnotherTryOrLeaves() {
		// An explicit answer with is_draw "0" selects the losing dialog; the tests that pass null
		// instead get a winning dialog, as their assertions show.
		Dialog lost = redeem(info("3", "1", "0"), "{\"code\":0,\"message\":\"\",\"result\":{\"is_draw\":\"0\"}}");
		assertEquals("好可惜！您刚刚和奖品擦肩而过！\n别失望，也许再试一次就能中奖呢~", text(lost, R.id.title));
		lost.findViewById(R.id.btn_ok).performClick();
		// Tapping ok on the lost dialog sends the redeem again, so redeems() grows from 1 (checked
		// inside redeem) to 2. The newest dialog then offers a cancel button, and that button
		// finishes the screen.
		settle(1300);
		assertEquals(2, redeems().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aPhoneTopUpTakesOnlyAMobileNumber() {
		// Type "5" gives a dialog with a number field (et_code) and an error label (tv_error) that
		// starts INVISIBLE.
		Dialog won = redeem(info("5", "1", "0"), null);
		EditText phone = (EditText) won.findViewById(R.id.et_code);
		View error = won.findViewById(R.id.tv_error);
		assertEquals(View.INVISIBLE, error.getVisibility());
		// An empty field and then a 7-digit number each show the error and keep the dialog open,
		// with no /information request sent; only the 11-digit number below is submitted.
		won.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.VISIBLE, error.getVisibility());
		phone.setText("1234567");
		won.findViewById(R.id.btn_ok).performClick();
		assertTrue(won.isShowing());
		assertTrue(StubServer.requests("/v3/pexchange/information").isEmpty());

		phone.setText("13800138000");
		won.findViewById(R.id.btn_ok).performClick();
		settle(300);
		StubServer.Request sent = StubServer.requests("/v3/pexchange/information").get(0);
		// The id sent is 9001 rather than 301, the product id that info puts in the product
		// answer.
		assertEquals("9001", sent.params.get("id"));
		assertEquals("13800138000", sent.params.get("phone"));
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(JFHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void wonGoodsAskForTheAddressOfThePrize() {
		// Type "4" wins goods; ok opens JFProfileActivity with the same 9001 passed as the
		// jifenHistoryId extra.
		Dialog won = redeem(info("4", "1", "0"), null);
		assertEquals("恭喜您，中奖了！", text(won, R.id.title));
		assertEquals("请您填写收货信息", text(won, R.id.title2));
		won.findViewById(R.id.btn_ok).performClick();
		Intent form = nextStarted();
		assertEquals(JFProfileActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("9001", form.getStringExtra("jifenHistoryId"));
	}

	@Test
	public void aThirdPartyPrizeOpensItsPage() {
		// Type "6" opens InnerBrowserActivity on the thire_url value that info puts in the product
		// answer.
		Dialog won = redeem(info("6", "1", "0"), null);
		won.findViewById(R.id.btn_ok).performClick();
		Intent page = nextStarted();
		assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.partner.example/coupon/301", page.getStringExtra("url"));
	}

	@Test
	public void aRefusedRedeemShowsTheServersMessage() {
		// With code 1 the server message is toasted, the latest dialog is closed, and the start
		// button keeps its redeem label.
		Dialog after = redeem(info("1", "1", "0"), "{\"code\":1,\"message\":\"积分不足\"}");
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertFalse(after.isShowing());
		assertEquals("立即兑换", ((TextView) detail.findViewById(R.id.btn_start)).getText().toString());
	}

	@Test
	public void theButtonFollowsTheProductsState() {
		// {type, status, is_winning, goods_end_time} -> label
		String[][] cases = {
				{"1", "1", "0", "1000000000", "已过期"},
				{"1", "3", "0", "0", "敬请期待"},
				{"2", "2", "0", "0", "已结束"},
				{"2", "1", "1", "0", "已兑换"},
				{"4", "1", "0", "0", "立即抽奖"},
				{"6", "1", "1", "0", "前往兑换页面"},
		};
		for (String[] c : cases) {
			// info ends with "goods_end_time":"0"}}, so replacing the trailing "0"}} swaps in
			// c[3]. The "0" of is_winning is followed by a comma rather than }}, so it is left
			// untouched. For example, the first case sets goods_end_time to 1000000000 and expects
			// the expired label.
			StubServer.override("/v3/pexchange/info", info(c[0], c[1], c[2]).replace("\"0\"}}", "\"" + c[3] + "\"}}"));
			open();
			assertEquals(c[4], ((TextView) detail.findViewById(R.id.btn_start)).getText().toString());
		}
	}

	/** The product answer with this type, status and is_winning (goods_end_time last). */
	private static String info(String type, String status, String isWinning) {
		// goods_end_time is written last with value "0"; the string rewrite in the label test
		// depends on that ending.
		return "{\"code\":0,\"message\":\"\",\"result\":{\"id\":\"301\",\"type\":\"" + type
				+ "\",\"title\":\"50元加油代金券\",\"points_num\":\"2000\",\"status\":\"" + status
				+ "\",\"is_winning\":\"" + isWinning
				+ "\",\"thire_url\":\"http://shop.partner.example/coupon/301\",\"goods_end_time\":\"0\"}}";
	}

	private void open() {
		// setup() carries the activity through create, start and resume; settle(500) lets the info
		// answer arrive before callers read the button label.
		detail = Robolectric.buildActivity(JFDetailActivity.class, new Intent().putExtra("id", "301")).setup().get();
		settle(500);
	}

	/** Opens the product, confirms, and returns the dialog showing after the answer. */
	private Dialog redeem(String info, String answer) {
		StubServer.override("/v3/pexchange/info", info);
		StubServer.override("/v3/pexchange/ex", answer);
		open();
		detail.findViewById(R.id.btn_start).performClick();
		// After start is tapped, the latest dialog is the confirm dialog, and its ok sends the
		// redeem; settle(1300) covers the request and the showing of the result dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle(1300);
		assertEquals(1, redeems().size());
		return ShadowDialog.getLatestDialog();
	}

	/** The redeem requests (their path is a prefix of another's). */
	private static List<StubServer.Request> redeems() {
		List<StubServer.Request> res = new ArrayList<>();
		// Only exact matches are kept, so the counts of 1 and 2 asserted in this class are not
		// raised by requests on longer paths that share this prefix.
		for (StubServer.Request r : StubServer.requests("/v3/pexchange/ex")) {
			if (r.path.equals("/v3/pexchange/ex")) {
				res.add(r);
			}
		}
		return res;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
