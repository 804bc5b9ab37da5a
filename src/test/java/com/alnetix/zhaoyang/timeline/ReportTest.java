/*
 * Drives the post report screen under Robolectric against the stub server. One test reaches the
 * screen from a post's report button and checks the request sent and the closing screen. The other
 * walks the screen's checks one by one. Each check reads only the latest toast, so every assertion
 * has to follow straight after the click it belongs to.
 */
package com.alnetix.zhaoyang.timeline;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;
import com.alnetix.zhaoyang.ui.timeline.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reporting a post: its reasons, the phone number and what reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void reportOfAPostReachesTheServer() {
		Intent post = new Intent(RuntimeEnvironment.getApplication(), Qa_DetailsActivity.class)
				.putExtra("id", "501").putExtra("type", 1);
		Qa_DetailsActivity details = Robolectric.buildActivity(Qa_DetailsActivity.class, post).setup().get();
		settle(600);
		// The report screen is opened from the recorded intent, so the post id "501" checked below
		// must have been passed on by the post screen's button.
		details.findViewById(R.id.iv_report).performClick();
		ReportActivity report = open(nextStarted());

		((RadioButton) report.findViewById(R.id.rb2)).setChecked(true);
		((EditText) report.findViewById(R.id.et_phone)).setText("13812345678");
		report.findViewById(R.id.tv_submit).performClick();
		settle(500);

		// The second reason goes out as its label text in content, and the typed number goes out
		// as mobile.
		StubServer.Request r = StubServer.requests("/daogou/report/send").get(0);
		assertEquals("501", r.params.get("id"));
		assertEquals("色情低俗", r.params.get("content"));
		assertEquals("13812345678", r.params.get("mobile"));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// A sent report closes the screen.
		assertTrue(report.isFinishing());
	}

	@Test
	public void reportNeedsAReasonOfAtMost150CharactersAndAPhone() {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
				new Intent().putExtra("id", "501")).setup().get();
		EditText phone = (EditText) report.findViewById(R.id.et_phone);
		EditText own = (EditText) report.findViewById(R.id.et_comment);
		phone.setText("13812345678");

		// With no reason chosen, a valid phone number alone is refused.
		report.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择举报内容！", ShadowToast.getTextOfLatestToast());

		// the own reason (seventh) counts only with text, which only it lets the user type
		((RadioButton) report.findViewById(R.id.rb1)).setChecked(true);
		assertFalse(own.isFocusable());
		((RadioButton) report.findViewById(R.id.rb7)).setChecked(true);
		assertTrue(own.isFocusable());
		report.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择举报内容！", ShadowToast.getTextOfLatestToast());

		// 151 characters is one over the limit. At 150 this check passes, so the next toast comes
		// from the phone check instead.
		own.setText(repeat('字', 151));
		report.findViewById(R.id.tv_submit).performClick();
		assertEquals("字数不能超过150", ShadowToast.getTextOfLatestToast());

		own.setText(repeat('字', 150));
		// A ten-digit number is refused just as an empty one is; only the eleven-digit form passes
		// in these tests.
		phone.setText("1381234567");
		report.findViewById(R.id.tv_submit).performClick();
		assertEquals("请您留下正确的电话号码，以便我们跟您联系", ShadowToast.getTextOfLatestToast());
		phone.setText("");
		report.findViewById(R.id.tv_submit).performClick();
		assertEquals("请您留下正确的电话号码，以便我们跟您联系", ShadowToast.getTextOfLatestToast());

		settle(300);
		assertTrue(StubServer.requests("/report/send").isEmpty());
		// After every refused submit the screen stays open.
		assertFalse(report.isFinishing());
	}

	/**
	 * Builds a string of n copies of c; n of 0 gives an empty string.
	 */
	private static String repeat(char c, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}
		return sb.toString();
	}
}
