/*
 * Tests the two ways a logged-in user sets a cover picture. From the album, the chosen file is
 * uploaded first and the URL from that upload is then sent to setbackground; from the recommended
 * grid, the chosen picture's URL is sent directly. Each test checks the URL sent, the success
 * toast, and that the saved current user now holds that background_img. setUp saves a logged-in
 * user before it builds CoverActivity.
 */
package com.alnetix.zhaoyang.account;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.BackgroundimgsActivity;
import com.alnetix.zhaoyang.ui.account.CoverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {

	private CoverActivity cover;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		Accounts.loggedIn();
		cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
	}

	@Test
	public void albumPictureIsUploadedAndBecomesTheCover() throws Exception {
		cover.findViewById(R.id.tv_phone_img).performClick();
		Intent album = nextStarted();
		// Acts as the album: the activity started by the tap gets RESULT_OK with the file URI of a
		// 40x30 PNG written to the cache dir.
		shadowOf(cover).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Accounts.picture())));
		// The wait covers two requests in a row, the upload and then setbackground.
		settle(1500);

		StubServer.Request upload = StubServer.requests("/v3/questions/upimg").get(0);
		assertEquals("POST", upload.method);
		// The URL expected back from the upload; it must reach setbackground and the saved user
		// unchanged.
		String url = "http://img.service.example/upload/2026/cover-1.jpg";
		assertEquals(url, StubServer.requests("/daogou/user/setbackground").get(0).params.get("background_img"));
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(url, UserInfo.currentUser().background_img);
		// After success the screen closes itself.
		assertTrue(cover.isFinishing());
	}

	@Test
	public void recommendedPictureBecomesTheCover() {
		cover.findViewById(R.id.tv_backgroundimgs).performClick();
		// open builds the activity named by the started intent, so the grid runs as the app would
		// start it.
		BackgroundimgsActivity grid = open(nextStarted());
		settle(500);
		GridView pictures = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(3, pictures.getAdapter().getCount());
		// Child 1 is the second picture, whose URL ends in 2.jpg.
		pictures.getChildAt(1).performClick();
		settle(500);
		String url = "http://img.service.example/cover/2.jpg";
		assertEquals(url, StubServer.requests("/daogou/user/setbackground").get(0).params.get("background_img"));
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(url, UserInfo.currentUser().background_img);
	}
}
