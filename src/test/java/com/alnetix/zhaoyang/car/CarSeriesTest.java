/*
 * Tests a car series page and the screens it leads to, under Robolectric against the StubServer.
 * setUp opens CarTypeActivity for the 奥迪A4L series, as the series drawer would, and waits for its
 * requests. Tests check the header, the models grouped by engine, the footer ad, the gallery and
 * model detail links, the model's configuration table, and the article and question tabs filled by
 * keyword searches.
 */
package com.alnetix.zhaoyang.car;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarDetailActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarSeriesTest {

	/**
	 * Opened afresh in setUp for each test.
	 */
	private CarTypeActivity page;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// the intent of CarTypeActivity.start, as the Car tab's series drawer opens it
		CarSeries a4l = new CarSeries();
		a4l.pserid = "101";
		a4l.name = "奥迪A4L";
		a4l.price = "29.68-40.18万";
		page = open(new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity.class).putExtra("car", a4l)
				.putExtra("location", 0));
		// Waits for the models, photos, ad and tab searches that the page fires when it opens.
		settle(1000);
	}

	@Test
	public void seriesShowsItsModelsAndPhotos() {
		// Models are fetched by the series' pserid.
		assertEquals("101", StubServer.requests("/m/spider/carm/").get(0).params.get("pserid"));
		assertEquals("奥迪A4L", text(R.id.tv_carName));
		assertEquals("29.68-40.18万", text(R.id.tv_Price));
		// The photo count text comes from the series' photos.
		assertEquals("共3张图", text(R.id.tv_photo_num));
		// models grouped by engine
		StickyListHeadersListView models = (StickyListHeadersListView) page.findViewById(R.id.mViewPager)
				.findViewById(R.id.lv_articles);
		List<String> names = new ArrayList<String>();
		// Reads names from the adapter rather than from views, so models off screen count too.
		for (int i = 0; i < models.getAdapter().getCount(); i++) {
			names.add(((CarType) models.getAdapter().getItem(i)).name);
		}
		assertEquals(Arrays.asList("2017款 40 TFSI 进取型", "2018款 30周年 40 TFSI 进取型", "2017款 45 TFSI 运动型",
				"2017款 45 TFSI quattro 运动型"), names);
		// The engine group header is shown as text in the list.
		assertTrue(Views.find(page, "2.0L 涡轮增压 190马力") != null);
		// the ad under the models
		assertEquals(1, StubServer.requests("/daogou/ad/carbanner").size());
		// The ad is requested once and its view is made visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_footer_ad).getVisibility());

		page.findViewById(R.id.iv_topic_cover).performClick();
		Intent gallery = nextStarted();
		// The cover opens the gallery through the attacher extra rather than as a component.
		assertEquals(GalleryActivity.class.getName(), gallery.getStringExtra("ayo-attacher-class"));

		Views.tapRow(page, "2017款 45 TFSI 运动型");
		Intent detail = nextStarted();
		assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The model handed to the detail screen carries its own mid plus the series name.
		CarType model = (CarType) detail.getSerializableExtra("car");
		assertEquals("1002", model.mid);
		assertEquals("奥迪A4L", model.carSeriesName);
	}

	@Test
	public void modelShowsItsConfiguration() {
		Views.tapRow(page, "2017款 40 TFSI 进取型");
		CarDetailActivity detail = open(nextStarted());
		settle(800);
		// The configuration is fetched by the model's mid.
		assertEquals("1001", StubServer.requests("/m/spider/carconfig/").get(0).params.get("mid"));
		assertEquals("2017款 40 TFSI 进取型", ((TextView) detail.findViewById(R.id.tv_type_name)).getText().toString());
		View table = detail.findViewById(R.id.lv_list);
		assertEquals(Arrays.asList("厂商指导价", "级别", "变速箱", "排量(L)", "最大马力(Ps)", "燃料形式", "主/副驾驶座安全气囊",
				"胎压监测装置"), Views.texts(table, R.id.tv_detail_name));
		// The first row's value is the price in 万.
		assertEquals("29.68万", Views.texts(table, R.id.tv_detail_value).get(0));
		assertTrue(Views.find(table, "基本参数") != null);
		assertTrue(Views.find(table, "安全装备") != null);
	}

	@Test
	public void seriesTabsHoldItsArticlesAndQuestions() {
		Set<String> types = new HashSet<String>();
		// Every search request uses the series name as its keyword. Only the type differs.
		for (StubServer.Request r : StubServer.requests("/daogou/search/list")) {
			assertEquals("奥迪A4L", r.params.get("keyword"));
			types.add(r.params.get("type"));
		}
		// 文章 (2), 问答 (1)
		assertEquals(new HashSet<String>(Arrays.asList("1", "2")), types);
		((View) Views.find(page, "文章资讯").getParent()).performClick();
		settle(300);
		// Tapping the 文章资讯 tab label's parent moves the pager to page 1.
		assertEquals(1, ((ViewPager) page.findViewById(R.id.mViewPager)).getCurrentItem());
		assertTrue(Views.find(page, "奥迪A4L新款到店实拍") != null);
	}

	private String text(int id) {
		// Reads a TextView's text from the series page.
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
