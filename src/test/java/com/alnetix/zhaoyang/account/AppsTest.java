/*
 * Drives the app-wall screen against the local stub server: the list is filled from the server, a
 * tap on a row asks for a download, and the download service is then run by hand so it fetches the
 * apk. setUp starts the server and gives the apk path a small body, and tearDown passes null for
 * the same path. The test checks the toast, that the apk path was hit exactly once, and that
 * AppActivity reports the app's URL as downloaded.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.appwall.DownloadService;

import genius.android.listview.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	/**
	 * Full URL of the listed app; its path is the one given a body in setUp, and isDownloaded is
	 * checked against it.
	 */
	private static final String APK = "http://www.app-download.example/apks/ride-log.apk";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		StubServer.override("/apks/ride-log.apk", "(apk)");
	}

	@After
	public void tearDown() {
		StubServer.override("/apks/ride-log.apk", null);
	}

	@Test
	public void appsAreListedAndATapDownloadsTheApp() {
		AppActivity screen = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Gives the list request time to answer and the rows time to be filled before they are
		// searched by text.
		settle(500);
		assertNotNull(Accounts.find(screen.getWindow().getDecorView(), "骑行记录"));
		assertNotNull(Accounts.find(screen.getWindow().getDecorView(), "违章查询"));

		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_app)).getRefreshableView();
		// the list has a header row
		View first = list.getChildAt(1);
		// Position 1 skips the header row, and the item id is taken from that same position.
		list.performItemClick(first, 1, list.getItemIdAtPosition(1));
		assertEquals("文件正在下载，请到通知栏查看", ShadowToast.getTextOfLatestToast());

		Intent download = null;
		// Robolectric only records started services; the loop keeps the last recorded intent aimed
		// at DownloadService.
		for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
				download = started;
			}
		}
		assertNotNull(download);
		// Creates the service with the captured intent and runs one start command (flags 0, start
		// id 1); the settle after it lets the fetch reach the stub.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		settle(1000);
		// Exactly one hit: the tap alone must not fetch, and the service must fetch only once.
		assertEquals(1, StubServer.requests("/apks/ride-log.apk").size());
		assertTrue(AppActivity.isDownloaded(APK));
	}
}
