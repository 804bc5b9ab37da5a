/*
 * Drives the Car tab of the main screen against the stub server. setUp starts the server, builds
 * MainListActivity, clicks the tab, waits, and keeps the sticky brand list that all three tests
 * read. One test checks that the brand rows come from a single brand request and are grouped under
 * their letters. One touches the side bar at a letter and checks that the list jumped there. One
 * taps a brand, reads the series panel it fills, then taps a series and checks which page was
 * started for it.
 */
package com.alnetix.zhaoyang.car;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.widget.SideBar;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The qualifiers fix a 360x640dp xhdpi screen, so the side bar height and row tops the tests
 * compute from are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarTabTest {

	private MainListActivity main;
	private StickyListHeadersListView brands;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_car).performClick();
		// The wait lets the brand request answer and fill the list before lv_list is read below.
		settle(1500);
		brands = (StickyListHeadersListView) main.findViewById(R.id.lv_list);
	}

	@Test
	public void brandsAreListedUnderTheirPinyinLetters() {
		// Exactly one brand request: opening the tab must not fetch the brands twice.
		assertEquals(1, StubServer.requests("/m/spider/brandp/").size());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < brands.getAdapter().getCount(); i++) {
			CarBrand b = (CarBrand) brands.getAdapter().getItem(i);
			rows.add(b.getSortLetters() + " " + b.name);
		}
		assertEquals(Arrays.asList("A 奥迪", "B 宝马", "B 奔驰", "B 本田", "C 长安", "D 大众", "F 丰田", "J 吉利",
				"M 马自达", "R 日产", "X 现代", "X 雪佛兰", "Z 众泰"), rows);
		// one sticky header per letter
		assertEquals(brands.getAdapter().getHeaderId(1), brands.getAdapter().getHeaderId(3));
		// Rows 1 and 3 are both B brands and share one header id; row 4 is the first C brand, so
		// its header id must differ.
		assertTrue(brands.getAdapter().getHeaderId(3) != brands.getAdapter().getHeaderId(4));
	}

	@Test
	public void sideBarJumpsToTheLetter() {
		SideBar bar = (SideBar) main.findViewById(R.id.sidrbar);
		// Aims at the middle of F's band: the bar is split evenly into LETTERS.length bands, so
		// band k spans k*h/n to (k+1)*h/n and (k+0.5)*h/n is its centre. For example, index 5 of
		// 26 letters on a 1040px bar gives y = 5.5*40 = 220.
		float y = (Arrays.asList(SideBar.LETTERS).indexOf("F") + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		settle(300);

		ListView rows = brands.getWrappedList();
		View top = rows.getChildAt(0);
		// The jump must put the F brand's row flush at the top (top 0), not merely somewhere on
		// screen.
		assertEquals(0, top.getTop());
		assertEquals("丰田", ((TextView) top.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void brandOpensItsSeriesAndASeriesItsPage() {
		// scrolled past the header
		brands.setSelection(1);
		settle(100);
		// The list was moved off its top first, so the tap has to resolve through
		// getPositionForView in tapRow rather than through child index.
		Views.tapRow(main, "奥迪");
		settle(800);
		// The tapped brand's id goes out as the series request's pbid, which is 1 in the stub
		// data.
		assertEquals("1", StubServer.requests("/m/spider/pserisel/").get(0).params.get("pbid"));
		assertEquals("奥迪", ((TextView) main.findViewById(R.id.tv_car_brand)).getText().toString());
		// grouped by maker (bid), each group under its name
		View series = main.findViewById(R.id.lv_list2);
		assertEquals(Arrays.asList("奥迪A4L", "奥迪Q5", "奥迪A6L", "奥迪TT"), Views.texts(series, R.id.tv_title));
		// Prices are matched row by row; the third series has no price and shows the placeholder
		// text instead.
		assertEquals(Arrays.asList("29.68-40.18万", "38.78-58.78万", "无价格信息", "44.98-57.98万"),
				Views.texts(series, R.id.tv_price));
		// The maker group titles must be on screen as well as the series rows under them.
		assertTrue(Views.find(series, "一汽-大众奥迪") != null);
		assertTrue(Views.find(series, "奥迪(进口)") != null);

		Views.tapRow(series, "奥迪Q5");
		Intent page = nextStarted();
		assertEquals(CarTypeActivity.class.getName(), page.getComponent().getClassName());
		// The series goes along as the serializable "car" extra; Q5's pserid in the stub data is
		// 102.
		assertEquals("102", ((CarSeries) page.getSerializableExtra("car")).pserid);
	}
}
