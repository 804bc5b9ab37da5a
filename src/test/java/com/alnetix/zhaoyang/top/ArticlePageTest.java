/*
 * Tests the article page, which shows an article's HTML in a WebView and answers the page's script
 * calls through a TopDetailPage registered as imageListner. The tests open the page the way the
 * app does, through ACDetailVedioActivity.start. They then call the script interface directly, as
 * a tapped picture, link or video in the body would, and follow the intent that gets started.
 * Further cases cover reading with no network, where only an article read before loads from the
 * cache, and the older image viewer built from an Article's image list.
 */
package com.alnetix.zhaoyang.top;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.top.Screens.openMain;
import static com.alnetix.zhaoyang.top.Screens.page;
import static com.alnetix.zhaoyang.top.Screens.tap;
import static com.alnetix.zhaoyang.top.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.ACImageShowActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.ui.top.TopDetailPage;
import com.alnetix.zhaoyang.ui.top.fragment.TopNewestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

	/**
	 * The second picture in article 1001's body; the viewer shows it as 2 of 2.
	 */
	private static final String PICTURE_2 = "http://img.service.example/article/1001-body-2.jpg";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** The article page as the app opens it, with its page shown. */
	private static ACDetailVedioActivity openArticle(String id, String vid) {
		// The page is started by its own static entry, so the intent carries the extras that entry
		// sets. That started intent is then opened as the activity.
		ACDetailVedioActivity.start(RuntimeEnvironment.getApplication(), id, vid, 0);
		ACDetailVedioActivity a = open(nextStarted());
		settle(800);
		return a;
	}

	private static WebView body(Activity a) {
		return (WebView) a.findViewById(R.id.wv_webView);
	}

	/** The page's script interface, which the body's pictures and links call. */
	private static TopDetailPage script(Activity a) {
		// Fetches the object the body's script reaches as window.imageListner; calling its methods
		// here stands in for a tap inside the page.
		return (TopDetailPage) shadowOf(body(a)).getJavascriptInterface("imageListner");
	}

	@Test
	public void rowOpensTheArticleWithTitleBodyAndRelatedReading() {
		MainListActivity main = openMain();
		tap(page(main, TopNewestFragment.class).getView(), "新款奥迪A4L上市 售价29.68万起");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ACDetailVedioActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("id"));

		ACDetailVedioActivity article = open(intent);
		settle(800);
		assertEquals("1001", StubServer.requests("/daogou/article/info").get(0).params.get("id"));
		String html = shadowOf(body(article)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1>新款奥迪A4L上市 售价29.68万起</h1>"));
		assertTrue(html.contains("共推出6款车型"));
		// each picture mark of the body becomes a picture that opens the viewer
		assertFalse(html.contains("<!--IMG#"));
		assertTrue(html.contains("data-original=\"" + PICTURE_2 + "\" onclick='window.imageListner.openImage("));

		// Robolectric does not run the page, so the finished callback is called by hand, and the
		// related reading is checked only after it.
		shadowOf(body(article)).getWebViewClient().onPageFinished(body(article), null);
		settle(300);
		assertTrue(texts(article.findViewById(R.id.ll_relative)).containsAll(java.util.Arrays.asList(
				"评测：五款紧凑型轿车油耗实测", "保养小常识：机油多久换一次", "奥迪A4L", "厂家指导价：29.68万—40.18万")));
	}

	@Test
	public void pictureOfTheArticleOpensTheViewerThere() {
		TopDetailPage page = script(openArticle("1001", ""));
		// Passing the picture's URL opens the viewer at that picture's place among the body's
		// pictures.
		page.openImage(PICTURE_2);
		Activity gallery = open(nextStarted());
		settle(800);
		assertEquals("2/2", ((android.widget.TextView) gallery.findViewById(R.id.page_number)).getText().toString());

		gallery.findViewById(R.id.download).performClick();
		// The toast goes on to name the saved path, so only its fixed start is compared.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已成功保存到："));
	}

	@Test
	public void linkOfTheArticleOpensTheInnerBrowser() {
		String url = "http://www.service.example/hd/a4l-shijia.html";
		// openUrl returns false here and starts the inner browser on the same URL.
		assertFalse(script(openArticle("1001", "")).openUrl(url));
		Intent intent = nextStarted();
		assertEquals(InnerBrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, shadowOf(body(open(intent))).getLastLoadedUrl());
	}

	@Test
	public void videoOfTheArticleBodyPlaysInTheWebPlayer() {
		ACDetailVedioActivity article = openArticle("1003", "");
		String html = shadowOf(body(article)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("window.imageListner.openVedio('http://v.service.example/1003.mp4')"));

		// openVedio starts the web player on the same URL that the body's script passes.
		script(article).openVedio("http://v.service.example/1003.mp4");
		Intent intent = nextStarted();
		assertEquals(VedioPlayerByWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://v.service.example/1003.mp4", shadowOf(body(open(intent))).getLastLoadedUrl());
	}

	@Test
	public void offlineTheArticleReadBeforeComesFromTheCache() {
		openArticle("1001", "");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the page is offline. Clearing the log means the next checks
		// see only requests made from here on.
		shadowOf(cm).setActiveNetworkInfo(null);
		StubServer.clearLog();

		ACDetailVedioActivity again = openArticle("1001", "");
		assertTrue(StubServer.requests("/daogou/article/info").isEmpty());
		// The article read above is shown from the cache without asking the server.
		assertTrue(shadowOf(body(again)).getLastLoadDataWithBaseURL().data.contains("共推出6款车型"));

		ACDetailVedioActivity unread = openArticle("1005", "");
		// An article never read before loads nothing and shows a toast instead.
		assertNull(shadowOf(body(unread)).getLastLoadDataWithBaseURL());
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewerOfTheOlderArticlePageOpensOnTheTappedPicture() {
		// as the older article page (PerArticleDetailFragment.openImage) opens it
		Article a = new Article();
		a.setId("2001");
		// There are three pictures, and the url given is the second one's src, so the viewer opens
		// at 2/3.
		for (int i = 1; i <= 3; i++) {
			MediaOfHtml m = new MediaOfHtml();
			m.src = "http://img.service.example/article/2001-" + i + ".jpg";
			m.title = "图" + i;
			a.images.add(m);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACImageShowActivity.class);
		intent.putExtra("article", a);
		intent.putExtra("url", "http://img.service.example/article/2001-2.jpg");
		ACImageShowActivity viewer = Robolectric.buildActivity(ACImageShowActivity.class, intent).setup().get();
		settle(300);
		assertEquals("2/3", ((android.widget.TextView) viewer.findViewById(R.id.page_number)).getText().toString());

		// sharing the picture shown, loaded already, earns the share points
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// The package is installed before the share tap, and item 2 of the share dialog's list is
		// the one tapped.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		viewer.findViewById(R.id.iv_share).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
		settle(300);
		// The share points request names the article by aid.
		assertEquals("2001", StubServer.requests("/v3/points/sharegetp").get(0).params.get("aid"));
	}
}
