/*
 * Drives the article screen for article 1001 under Robolectric against the stub server, and checks
 * what its favourite, like and share controls send and keep. Before each test, setUp starts the
 * server and opens that article into the shared field page. Each test then taps views, calls
 * settle so the stub answers arrive, and reads the requests StubServer recorded under a path. A
 * favourite is checked twice: by the request of the first tap, and by the comma-joined id list
 * that the favourites screen asks for.
 */
package com.alnetix.zhaoyang.comment;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.ACFavActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The article page's like, favourite and share buttons, and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavShareTest {

	private Activity page;

	@Before
	public void setUp() {
		// The server must be running before openArticle, because the screen loads the article as
		// soon as it opens.
		AppTestSupport.startServer();
		page = openArticle();
	}

	@Test
	public void favouriteArticleShowsInFavourites() {
		View heart = page.findViewById(R.id.iv_expert);
		heart.performClick();
		settle(300);
		assertEquals("1001", StubServer.requests("/daogou/behaviour/artCollect").get(0).params.get("aid"));

		ACFavActivity.start(page);
		Activity fav = open(nextStarted());
		settle(500);
		// The favourites screen sends the stored ids, each with a leading comma, so one favourite
		// gives ",1001".
		assertEquals(",1001", StubServer.requests("/v4/article/getArticleByIds").get(0).params.get("ids"));
		assertNotNull(find(fav.getWindow().getDecorView(), "新款奥迪A4L上市 售价29.68万起"));

		// a second tap takes it out again, without asking the server
		heart.performClick();
		ACFavActivity.start(page);
		open(nextStarted());
		settle(500);
		// The second opening is request 1, and it sends an empty list; artCollect still counting 1
		// shows that the removal made no request.
		assertEquals("", StubServer.requests("/v4/article/getArticleByIds").get(1).params.get("ids"));
		assertEquals(1, StubServer.requests("/daogou/behaviour/artCollect").size());
	}

	@Test
	public void favouriteOfAnIdInsideAStoredIdLeavesThatIdWhole() {
		// The stored id 10012 contains 1001 as text, so adding and then removing 1001 must leave
		// ",10012" untouched: ids are matched whole.
		Config.addFav("10012");
		View heart = page.findViewById(R.id.iv_expert);
		heart.performClick();
		settle(300);
		assertEquals(1, StubServer.requests("/daogou/behaviour/artCollect").size());
		heart.performClick();
		assertEquals(",10012", Config.getFav());
	}

	@Test
	public void sharedArticleIsReported() {
		// Share paths check for this package; without it, the toast asserted first in the next
		// test appears.
		install("com.tencent.mm");
		// the share button of the title bar opens the menu of the platforms
		ViewGroup right = (ViewGroup) page.findViewById(R.id.title_bar_ll_right);
		// The share button is taken as the last child of the right-hand title group, so any view
		// added after it would be tapped instead.
		right.getChildAt(right.getChildCount() - 1).performClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		assertEquals("微信朋友圈", items.getAdapter().getItem(2));
		shadowOf(items).performItemClick(2);
		settle(300);

		StubServer.Request done = StubServer.requests("/daogou/behaviour/shareComplate").get(0);
		assertEquals("1001", done.params.get("id"));
		assertEquals("1", done.params.get("type"));
		assertEquals("WechatMoments", done.params.get("platform"));
	}

	@Test
	public void shareNeedsTheClientTheNetworkAndTheShareFields() throws Exception {
		page.findViewById(R.id.iv_wx).performClick();
		assertEquals("微信客户端不存在，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

		install("com.tencent.mm");
		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the connectivity check fails; the saved NetworkInfo is put back
		// before the third check.
		shadowOf(cm).setActiveNetworkInfo(null);
		page.findViewById(R.id.iv_wx).performClick();
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Only a page opened after this override sees the emptied share_image. The finally block
		// restores the default answer even when an assertion fails.
		StubServer.override("/daogou/article/info", dataFile("daogou_article_info.json").replace("\"share_image\": \"http://img.service.example/article/1001-1.jpg\"", "\"share_image\": \"\""));
		try {
			Activity other = openArticle();
			other.findViewById(R.id.iv_wx).performClick();
			assertEquals("封面图不对", ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.override("/daogou/article/info", null);
		}
		settle(300);
		// None of the three refused shares may report completion.
		assertTrue(StubServer.requests("/shareComplate").isEmpty());
	}

	@Test
	public void likeOfTheArticleIsTakenBackBySecondTap() {
		View like = page.findViewById(R.id.rl_like);
		TextView count = (TextView) page.findViewById(R.id.tv_top_like_num);
		// The count of 30 comes from the stub article data, and the tap raises it to 31.
		assertEquals("30", count.getText().toString());
		like.performClick();
		settle(300);
		assertEquals("31", count.getText().toString());
		assertEquals("1001", StubServer.requests("/daogou/behaviour/likeArticle").get(0).params.get("id"));

		// the page opened again shows it as liked
		Activity again = openArticle();
		assertEquals(Color.parseColor("#929292"), ((TextView) again.findViewById(R.id.tv_top_like)).getCurrentTextColor());

		like.performClick();
		settle(300);
		assertEquals("30", count.getText().toString());
		assertEquals("1001", StubServer.requests("/daogou/behaviour/dislikeArticle").get(0).params.get("id"));
		// The second tap undoes the like through dislikeArticle, not through another likeArticle.
		assertFalse(StubServer.requests("/daogou/behaviour/likeArticle").size() > 1);
	}

	private static Activity openArticle() {
		// The article is started from the application context with id "1001"; the test never
		// changes the last two arguments.
		ACDetailVedioActivity.start(RuntimeEnvironment.getApplication(), "1001", "", 0);
		Activity a = open(nextStarted());
		settle(500);
		return a;
	}

	private static String dataFile(String name) throws Exception {
		// Reads a stub data file as UTF-8 text, so that a test can edit one field and serve it as
		// an override.
		return new String(Files.readAllBytes(new File(StubServer.dataDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers a bare PackageInfo with Robolectric's package manager; only its package name
		// is set.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The first shown TextView with this text. */
	private static View find(View v, String text) {
		// A view that is not VISIBLE ends the search for its whole subtree. The walk is
		// depth-first in child order, so the first match in that order wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
