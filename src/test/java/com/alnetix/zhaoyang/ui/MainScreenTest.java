/*
 * Robolectric tests of the main screen's start: coach marks, the popup ad, the side drawer and the
 * unread badge on the Me page. setUp builds and sets up the main activity for each test, and
 * tapThroughCoachMarks drives the chain of intro screens it starts. For each intro, the helper
 * pauses the main activity, opens and taps the intro, then resumes main and reads the next started
 * intent. Most tests first pass through all the coach marks, because the started intent of
 * interest, the ad or a drawer target, only comes after them.
 */
package com.alnetix.zhaoyang.ui;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.message.ArticleMesageCountUpdateEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.ADActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.account.SettingActivity;
import com.alnetix.zhaoyang.ui.intro.Intro30_profile;
import com.alnetix.zhaoyang.ui.intro.Intro30_recommend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.torbevo.eventbus.EventBus;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The controller is kept, not just the activity, so the helper can pause and resume the main
	 * screen around each coach mark.
	 */
	private ActivityController<MainListActivity> main;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		main = Robolectric.buildActivity(MainListActivity.class).setup();
		settle(500);
	}

	/** Closes each coach mark the way a user does (a tap) and lets the main screen show the next. */
	private Intent tapThroughCoachMarks() {
		// Overload for tests that don't need the list of intro class names.
		return tapThroughCoachMarks(new ArrayList<String>());
	}

	private Intent tapThroughCoachMarks(List<String> shown) {
		Intent next = nextStarted();
		// Loops while the started intent belongs to the ".intro." package; the first intent
		// outside it, or null, is returned.
		while (next != null && next.getComponent().getClassName().contains(".intro.")) {
			shown.add(next.getComponent().getClassName());
			// Main is paused while the intro covers it and resumed after the intro finishes, as
			// the system would do; the next mark is read only after the resume and settle.
			main.pause();
			Activity intro = open(next);
			// A tap anywhere on the root must finish the coach mark.
			intro.findViewById(R.id.root).performClick();
			assertTrue(intro.isFinishing());
			main.resume();
			settle(500);
			next = nextStarted();
		}
		return next;
	}

	@Test
	public void coachMarksShowOnceEachThenThePopupAd() {
		List<String> shown = new ArrayList<String>();
		Intent ad = tapThroughCoachMarks(shown);
		assertEquals(Intro30_recommend.class.getName(), shown.get(0));
		assertEquals(Intro30_profile.class.getName(), shown.get(shown.size() - 1));
		// Six names in a set and six in the list means six marks, each shown once, with recommend
		// first and profile last.
		assertEquals(6, new HashSet<String>(shown).size());
		assertEquals(6, shown.size());
		assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(1, StubServer.requests("/daogou/ad/Popup").size());

		// the next start of the main screen shows no coach mark, only the ad
		Robolectric.buildActivity(MainListActivity.class).setup();
		// A second start of the main screen is used to check that the marks are remembered as
		// shown.
		settle(500);
		assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());
		// After the ad, nothing else is started.
		assertNull(nextStarted());
	}

	@Test
	public void popupAdClosesAndOpensItsArticle() {
		Intent adIntent = tapThroughCoachMarks();
		ADActivity ad = open(adIntent);
		ad.findViewById(R.id.iv_big).performClick();
		assertEquals(ACDetailVedioActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(ad.isFinishing());

		// The same ad intent is opened again to check the close button, which finishes without
		// starting anything.
		ADActivity again = open(adIntent);
		again.findViewById(R.id.iv_off).performClick();
		assertTrue(again.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void drawerOpensFromTheEdgeAndItsEntriesOpenTheirScreens() {
		tapThroughCoachMarks();
		MainListActivity screen = main.get();
		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerlayout);
		View left = screen.findViewById(R.id.left);
		// The swipe starts 2 px from the left edge so the DrawerLayout takes it as an edge drag,
		// and then moves to x 400.
		swipe(drawer, 2, 400);
		assertTrue(drawer.isDrawerOpen(left));

		screen.findViewById(R.id.iv_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The drawer is swiped open again before each entry is tapped.
		swipe(drawer, 2, 400);
		// favourites need a login first
		screen.findViewById(R.id.ll_zan).performClick();
		assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		swipe(drawer, 2, 400);
		screen.findViewById(R.id.ll_track).performClick();
		assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unreadMessagesShowOnTheMePage() {
		tapThroughCoachMarks();
		main.get().findViewById(R.id.tab_me).performClick();
		settle(300);
		TextView badge = (TextView) main.get().findViewById(R.id.iv_msg_yes);
		// A count of 150 is posted on the event bus; the badge caps anything that large at "99+".
		EventBus.getDefault().post(new ArticleMesageCountUpdateEvent(150));
		settle(100);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("99+", badge.getText().toString());
	}

	/**
	 * Sends one down event, ten moves 10 ms apart and an up at 120 ms, all along the view's
	 * vertical middle. For example, going from 2 to 400, move 5 is at 2 + 398 * 5 / 10 = 201. The
	 * 600 ms settle lets the drawer finish moving.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
		settle(600);
	}
}
