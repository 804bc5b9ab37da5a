/*
 * Covers CarTypeActivity2, CarImageShowActivity and ImageShowActivity. The series test opens the
 * models of a CarSeries and follows its two exits: a model row leads to CarDetailActivity, and the
 * cover leads to CarImageShowActivity with a list of pictures. The other two tests build picture
 * lists directly and pass them along with the URL to show first. They then check the "n/total"
 * counter, the caption, and what the download button toasts.
 */
package com.alnetix.zhaoyang.unreached;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.ImageInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarDetailActivity;
import com.alnetix.zhaoyang.ui.CarImageShowActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity2;
import com.alnetix.zhaoyang.ui.image.ImageBean;
import com.alnetix.zhaoyang.ui.image.ImageShowActivity;
import com.alnetix.zhaoyang.ui.image.bean.TimelineImageBean;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A series' models with its pictures (CarTypeActivity2, CarImageShowActivity) and the picture viewer (ImageShowActivity). */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void seriesListsItsModelsAndItsCoverOpensThePictures() {
		CarSeries series = new CarSeries();
		series.pserid = "101";
		series.name = "奥迪A4L";
		series.price = "29.68-40.18万";
		// pserid 101 is the value sent to /m/spider/carm/; settle(500) waits for the models to
		// arrive.
		CarTypeActivity2 screen = open(new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity2.class)
				.putExtra("car", series));
		settle(500);

		assertEquals("101", StubServer.requests("/m/spider/carm/").get(0).params.get("pserid"));
		assertEquals("奥迪A4L", text(screen, R.id.tv_carName));
		ListView models = ((StickyListHeadersListView) screen.findViewById(R.id.lv_articles)).getWrappedList();
		// the header and the models
		assertTrue(models.getAdapter().getCount() >= 3);
		// Position 1 is the first model row, since position 0 is the header; no row view is
		// passed.
		models.performItemClick(null, 1, 1);
		assertEquals(CarDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

		screen.findViewById(R.id.iv_topic_cover).performClick();
		Intent pictures = nextStarted();
		assertEquals(CarImageShowActivity.class.getName(), pictures.getComponent().getClassName());
		// The cover sends the series pictures as a serializable list extra holding at least two
		// entries.
		assertTrue(((List<?>) pictures.getSerializableExtra("list")).size() >= 2);
	}

	@Test
	public void seriesPicturesPageWithTheirCaptionAndSaveTheShownOne() {
		ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
		for (String[] p : new String[][] { { "a4l_1", "车头" }, { "a4l_2", "侧面" }, { "a4l_3", "中控" } }) {
			ImageInfo i = new ImageInfo();
			i.url = "http://img.service.example/series/" + p[0] + ".jpg";
			i.title = p[1];
			list.add(i);
		}
		CarImageShowActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), CarImageShowActivity.class)
				.putExtra("list", list).putExtra("currentUrl", list.get(1).url));
		assertEquals("2/3", text(screen, R.id.page_number));
		assertEquals("侧面", text(screen, R.id.tv_image_info));

		((ViewPager) screen.findViewById(R.id.image_pager)).setCurrentItem(2);
		assertEquals("3/3", text(screen, R.id.page_number));
		assertEquals("中控", text(screen, R.id.tv_image_info));
		settle(500);
		screen.findViewById(R.id.download).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已成功保存到："));
	}

	@Test
	public void viewerOpensOnTheGivenPicture() {
		ArrayList<ImageBean> images = new ArrayList<ImageBean>();
		images.add(new TimelineImageBean("http://img.service.example/q1.jpg", "http://img.service.example/q1s.jpg"));
		images.add(new TimelineImageBean("http://img.service.example/q2.jpg", "http://img.service.example/q2s.jpg"));
		ImageShowActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
				.putExtra("images", images).putExtra("url", "http://img.service.example/q2.jpg"));

		// The given url equals the second image's, so the viewer starts at "2/2".
		assertEquals("2/2", text(screen, R.id.page_number));
		((ViewPager) screen.findViewById(R.id.image_pager)).setCurrentItem(0);
		assertEquals("1/2", text(screen, R.id.page_number));
		// only a picture kept as a file (a gif) can be saved
		screen.findViewById(R.id.download).performClick();
		// The jpg on page one gets the loading toast rather than a save.
		assertEquals("图片正在加载...", ShadowToast.getTextOfLatestToast());
	}
}
