/*
 * Robolectric tests of the start chain. The splash LoadActivity makes its launch-ad and sign-state
 * requests and loads the channels. On a first run it then starts Guide30Activity, whose start
 * button leads to MainListActivity; on a later run it goes straight to the main screen. The skip
 * button jumps at once, and the timer does nothing after that. The push service starts with the
 * application and again on each user-present broadcast.
 */
package com.alnetix.zhaoyang.ui;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.service.NeverDieService;
import com.alnetix.zhaoyang.ui.account.Guide30Activity;
import com.alnetix.zhaoyang.ui.account.LoadActivity;
import com.alnetix.zhaoyang.util.ChannelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void firstRunShowsSplashThenGuideThenMainScreen() {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		settle(1000);
		// After 1 s the splash is still up and has started nothing.
		assertEquals(null, nextStarted());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_load_image).getVisibility());
		assertFalse(StubServer.requests("/daogou/ad/launch").isEmpty());
		assertFalse(StubServer.requests("/v2/points/issign").isEmpty());
		// the channels from the server are kept behind the two fixed ones
		assertEquals("最新", ChannelManager.getChannels().get(0).getName());
		assertTrue(ChannelManager.getChannels().size() > ChannelManager.FIXED_COUNT);

		// By 3500 ms in all, the splash timer has fired and reported the app start.
		settle(2500);
		Intent guide = nextStarted();
		assertEquals(Guide30Activity.class.getName(), guide.getComponent().getClassName());
		assertFalse(StubServer.requests("/daogou/behaviour/appStart").isEmpty());

		Guide30Activity guideScreen = open(guide);
		guideScreen.findViewById(R.id.btn_start).performClick();
		assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guideScreen.isFinishing());
	}

	@Test
	public void pushServiceStartsWithTheAppAndAgainOnUnlock() {
		Application app = RuntimeEnvironment.getApplication();
		// Started by the application itself, before any activity is built.
		assertEquals(NeverDieService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Unlocking the screen starts the service again.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		settle(100);
		assertEquals(NeverDieService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void laterRunGoesStraightToMainScreen() {
		// Marks the guide as already seen, as on a later run.
		Config.setFirstForGuidePage();
		Robolectric.buildActivity(LoadActivity.class).setup();
		settle(3500);
		assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void skipLeavesTheSplashAtOnce() {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// Skip starts the guide at once, without waiting for the timer.
		splash.findViewById(R.id.btn_skip).performClick();
		assertEquals(Guide30Activity.class.getName(), nextStarted().getComponent().getClassName());
		settle(3500);
		// the 3 s timer finds the jump done and starts nothing more
		assertEquals(null, nextStarted());
	}
}
