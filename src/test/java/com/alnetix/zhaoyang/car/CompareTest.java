/*
 * Tests the car-compare garage against the stub server and the DBService store. Models added on a
 * series page are saved and read back after the app restarts, and the garage can add a model
 * picked through a brand, series and model drawer. Selection is capped at two except in edit mode,
 * and delete removes the ticked rows. The compare page requests both ids, can show only the rows
 * that differ, and lets either car be swapped for another garage entry. The helpers at the end
 * seed the store directly, read row names and check-box states from lv_list, and find a model row
 * by climbing from its text to the ancestor that holds the compare button.
 */
package com.alnetix.zhaoyang.car;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarContrastActivity;
import com.alnetix.zhaoyang.ui.CarContrastinfoActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity2;
import com.alnetix.zhaoyang.ui.MainListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A fixed screen keeps list layout, and so which rows are children of lv_list, the same on each
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompareTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void modelsAddedOnTheSeriesPageAreKeptAcrossARestart() {
		CarSeries a4l = new CarSeries();
		a4l.pserid = "101";
		a4l.name = "奥迪A4L";
		ActivityController<CarTypeActivity> series = Robolectric.buildActivity(CarTypeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity.class).putExtra("car", a4l)).setup();
		// The wait lets the series page's model list load from the stub server before rows are
		// looked up by their text.
		settle(1000);
		addToCompare(series.get(), "2017款 40 TFSI 进取型");
		addToCompare(series.get(), "2017款 45 TFSI 运动型");
		// The title bar's right button carries the number of models in the garage, shown in
		// parentheses: two after two adds.
		assertEquals("比车(2)", text(series.get(), R.id.title_bar_tv_title_right));
		// The series page is torn down before MainListActivity is built, so the count checked next
		// must come from the saved store and not from that page's state.
		series.pause().stop().destroy();

		// the app again: the Car tab counts them, and compare lists them, both ticked
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_car).performClick();
		settle(300);
		assertEquals("比车(2)", text(main, R.id.title_bar_tv_title_right));
		main.findViewById(R.id.title_bar_tv_title_right).performClick();
		CarContrastActivity garage = open(nextStarted());
		settle(100);
		assertEquals(Arrays.asList("2017款 40 TFSI 进取型", "2017款 45 TFSI 运动型"), names(garage));
		// Both saved models come up ticked when the garage opens.
		assertEquals(Arrays.asList(true, true), ticks(garage));
	}

	@Test
	public void garageAddsAModelPickedByBrandSeriesAndModel() {
		CarContrastActivity garage = Robolectric.buildActivity(CarContrastActivity.class).setup().get();
		settle(100);
		// With an empty store the tv_Null placeholder shows; once a model is added it must be GONE
		// (checked further down).
		assertEquals(View.VISIBLE, garage.findViewById(R.id.tv_Null).getVisibility());
		garage.findViewById(R.id.tv_Add).performClick();
		settle(800);
		// fl_rightMenu is the drawer; tapRow searches its children without checking the drawer's
		// own visibility, because the slide that would show it is never drawn here.
		View drawer = garage.findViewById(R.id.fl_rightMenu);
		Views.tapRow(drawer, "奥迪");
		settle(800);
		assertEquals("1", StubServer.requests("/m/spider/pserisel/").get(0).params.get("pbid"));
		Views.tapRow(drawer, "奥迪A4L");
		settle(800);
		// Each level's request carries the id picked on the level before: pbid after the brand,
		// pserid after the series.
		assertEquals("101", StubServer.requests("/m/spider/carm/").get(0).params.get("pserid"));
		Views.tapRow(drawer, "2017款 45 TFSI quattro 运动型");
		settle(100);

		assertEquals(Arrays.asList("2017款 45 TFSI quattro 运动型"), names(garage));
		assertEquals(View.GONE, garage.findViewById(R.id.tv_Null).getVisibility());
		// 1003 is the quattro model's id in the stub data, so picking it must also have written it
		// to the store.
		assertTrue(new DBService(garage).checkCarByCarId("1003"));
	}

	@Test
	public void compareTakesExactlyTwo() {
		store("1001", "2017款 40 TFSI 进取型");
		store("1002", "2017款 45 TFSI 运动型");
		store("1003", "2017款 45 TFSI quattro 运动型");
		CarContrastActivity garage = Robolectric.buildActivity(CarContrastActivity.class).setup().get();
		settle(100);
		// With three stored, the garage opens with the first two ticked and the third not.
		assertEquals(Arrays.asList(true, true, false), ticks(garage));

		// two are ticked: a third cannot be
		Views.tapRow(garage, "2017款 45 TFSI quattro 运动型");
		// With two already ticked, tapping the third row changes nothing: all three states are as
		// before.
		assertEquals(Arrays.asList(true, true, false), ticks(garage));

		Views.tapRow(garage, "2017款 40 TFSI 进取型");
		garage.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择两款车型", ShadowToast.getTextOfLatestToast());
		// One ticked row is refused with a toast, and no compare page is started.
		assertNull(nextStarted());

		// edit mode lifts the cap (to delete); all three are then too many to compare
		garage.findViewById(R.id.tv_Edit).performClick();
		// In edit mode llAll ticks every row, going past the two-row cap, so deletion can take
		// them all.
		garage.findViewById(R.id.llAll).performClick();
		settle(100);
		assertEquals(Arrays.asList(true, true, true), ticks(garage));
		garage.findViewById(R.id.tv_submit).performClick();
		assertEquals("最多比较两款车型", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// done: the first two ticked again, and they are compared
		garage.findViewById(R.id.tv_Ok).performClick();
		// Leaving edit mode brings back the opening selection, the first two ticked, even though
		// row 1 was unticked before edit.
		settle(100);
		assertEquals(Arrays.asList(true, true, false), ticks(garage));
		garage.findViewById(R.id.tv_submit).performClick();
		Intent compare = nextStarted();
		assertEquals(CarContrastinfoActivity.class.getName(), compare.getComponent().getClassName());
		// The compare page gets the ticked rows' stored ids, in list order.
		assertEquals(Arrays.asList("1001", "1002"), compare.getStringArrayListExtra("carIds"));
	}

	@Test
	public void editDeletesTheTickedCars() {
		store("1001", "2017款 40 TFSI 进取型");
		store("1002", "2017款 45 TFSI 运动型");
		store("1003", "2017款 45 TFSI quattro 运动型");
		CarContrastActivity garage = Robolectric.buildActivity(CarContrastActivity.class).setup().get();
		settle(100);
		garage.findViewById(R.id.tv_Edit).performClick();
		// In edit mode a tap toggles the row: 1001 and 1002 start ticked, so tapping 1001 leaves
		// only 1002, and that is what delete removes.
		Views.tapRow(garage, "2017款 40 TFSI 进取型");
		garage.findViewById(R.id.tv_Del).performClick();
		settle(100);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("2017款 40 TFSI 进取型", "2017款 45 TFSI quattro 运动型"), names(garage));
		assertEquals(2, new DBService(garage).getCarNumber());
		// Both the list and the store lose 1002: two rows are left and 1002 is no longer found.
		assertTrue(!new DBService(garage).checkCarByCarId("1002"));
	}

	@Test
	public void twoCarsAreComparedAndDifferencesShown() {
		ArrayList<String> ids = new ArrayList<String>(Arrays.asList("1001", "1002"));
		CarContrastinfoActivity compare = open(new Intent(RuntimeEnvironment.getApplication(),
				CarContrastinfoActivity.class).putStringArrayListExtra("carIds", ids));
		settle(800);
		// mids joins the two ids with a comma, in the order of the carIds extra.
		assertEquals("1001,1002", StubServer.requests("/m/spider/contrast").get(0).params.get("mids"));
		assertEquals("奥迪A4L 2017款 40 TFSI 进取型", text(compare, R.id.tv_car_name));
		assertEquals("奥迪A4L 2017款 45 TFSI 运动型", text(compare, R.id.tv_car_name2));
		View table = compare.findViewById(R.id.lv_list);
		assertEquals(Arrays.asList("厂商指导价", "级别", "变速箱", "排量(L)", "最大马力(Ps)"),
				Views.texts(table, R.id.tv_detail_name));
		assertEquals(Arrays.asList("29.68万", "中型车", "7挡双离合", "2.0", "190"), Views.texts(table, R.id.tv_detail_value));
		assertEquals(Arrays.asList("36.18万", "中型车", "7挡双离合", "2.0", "252"), Views.texts(table, R.id.tv_detail_value2));

		// The title button switches to showing only rows whose values differ. Class, gearbox and
		// displacement are equal for both cars and drop out, leaving price and power; the label
		// then names the other mode.
		compare.findViewById(R.id.title_bar_tv_title_right).performClick();
		settle(100);
		assertEquals("显示全部", text(compare, R.id.title_bar_tv_title_right));
		assertEquals(Arrays.asList("厂商指导价", "最大马力(Ps)"), Views.texts(table, R.id.tv_detail_name));

		compare.findViewById(R.id.title_bar_tv_title_right).performClick();
		settle(100);
		assertEquals("显示不同", text(compare, R.id.title_bar_tv_title_right));
		// Switching back restores all five rows.
		assertEquals(5, Views.texts(table, R.id.tv_detail_name).size());
	}

	@Test
	public void eitherCarCanBeReplacedByAnotherFromTheGarage() {
		store("1001", "2017款 40 TFSI 进取型");
		store("1002", "2017款 45 TFSI 运动型");
		store("1003", "2017款 45 TFSI quattro 运动型");
		ArrayList<String> ids = new ArrayList<String>(Arrays.asList("1001", "1002"));
		CarContrastinfoActivity compare = open(new Intent(RuntimeEnvironment.getApplication(),
				CarContrastinfoActivity.class).putStringArrayListExtra("carIds", ids));
		settle(800);
		compare.findViewById(R.id.tv_change2).performClick();
		// The replace panel is read as the latest PopupWindow recorded for the application.
		PopupWindow replace = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View panel = replace.getContentView();
		settle(100);
		assertEquals("目前车型：奥迪A4L 2017款 45 TFSI 运动型", ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
		// the garage but the two compared
		assertEquals(Arrays.asList("2017款 45 TFSI quattro 运动型"), Views.texts(panel.findViewById(R.id.menuList), R.id.tv_name));
		// Submitting with nothing picked is refused with a toast, and the panel stays open.
		panel.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择一辆比车型", ShadowToast.getTextOfLatestToast());

		Views.tapRow(panel, "2017款 45 TFSI quattro 运动型");
		panel.findViewById(R.id.tv_submit).performClick();
		settle(800);
		assertTrue(!replace.isShowing());
		// tv_change2 replaces the second car, so the second contrast request (index 1) keeps 1001
		// first and has 1003 in place of 1002.
		assertEquals("1001,1003", StubServer.requests("/m/spider/contrast").get(1).params.get("mids"));
	}

	@Test
	public void afterAReplaceTheTicksAreWhatIsDeleted() {
		store("1001", "2017款 40 TFSI 进取型");
		store("1002", "2017款 45 TFSI 运动型");
		store("1003", "2017款 45 TFSI quattro 运动型");
		ActivityController<CarContrastActivity> garage = Robolectric.buildActivity(CarContrastActivity.class).setup();
		settle(100);
		// Submitting with the two rows ticked on open starts the compare page for 1001 and 1002.
		garage.get().findViewById(R.id.tv_submit).performClick();
		CarContrastinfoActivity compare = open(nextStarted());
		// The garage is paused and stopped as if covered by the compare page; restart().resume()
		// further down brings it back.
		garage.pause().stop();
		settle(800);
		compare.findViewById(R.id.tv_change2).performClick();
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		settle(100);
		Views.tapRow(panel, "2017款 45 TFSI quattro 运动型");
		panel.findViewById(R.id.tv_submit).performClick();
		settle(800);
		compare.finish();
		garage.restart().resume();
		settle(100);

		// edit mode lays the rows out again: they show what is selected, and only that is deleted
		garage.get().findViewById(R.id.tv_Edit).performClick();
		settle(100);
		// The rows ticked in edit mode are the first two, and the delete below leaves only the
		// third, so what shows ticked is exactly what is removed.
		assertEquals(Arrays.asList(true, true, false), ticks(garage.get()));
		garage.get().findViewById(R.id.tv_Del).performClick();
		settle(100);
		assertEquals(Arrays.asList("2017款 45 TFSI quattro 运动型"), names(garage.get()));
	}

	@Test
	public void aModelRowsCompareButtonAddsTheModel() {
		CarSeries a4l = new CarSeries();
		a4l.pserid = "101";
		a4l.name = "奥迪A4L";
		CarTypeActivity2 series = open(new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity2.class).putExtra("car", a4l));
		settle(1000);
		View row = Views.find(series, "2017款 40 TFSI 进取型");
		// Climbs from the model's text to the nearest ancestor that holds tv_thanCar, which is the
		// model's row.
		while (row.findViewById(R.id.tv_thanCar) == null) {
			row = (View) row.getParent();
		}
		TextView button = (TextView) row.findViewById(R.id.tv_thanCar);
		assertEquals("比车", button.getText().toString());
		// The button must be laid out with a real size, not merely present in the tree.
		assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
		// Reads the colour of the background's current state drawable; after the click the test
		// expects a different colour.
		int before = ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();

		button.performClick();
		// The click alone must save model 1001 and raise the title count to 1.
		assertTrue(new DBService(series).checkCarByCarId("1001"));
		assertEquals("比车(1)", text(series, R.id.title_bar_tv_title_right));
		assertTrue(before != ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor());
	}

	/**
	 * Climbs from the model's text to the row that holds fl_thancar, clicks it, and expects the
	 * row's tv_thanCar label to change to the added state.
	 */
	private static void addToCompare(CarTypeActivity page, String model) {
		View row = Views.find(page, model);
		while (row.findViewById(R.id.fl_thancar) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.fl_thancar).performClick();
		assertEquals("已添加", ((TextView) row.findViewById(R.id.tv_thanCar)).getText().toString());
	}

	/**
	 * Writes a ContrastGarage entry straight into DBService, bypassing the UI; CarType and
	 * DataTime are fixed values shared by every seeded entry.
	 */
	private static void store(String id, String name) {
		ContrastGarage cg = new ContrastGarage();
		cg.CarId = id;
		cg.CarName = name;
		cg.CarType = "1";
		cg.DataTime = "1500000000";
		new DBService(RuntimeEnvironment.getApplication()).saveCarInfo(cg);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> names(CarContrastActivity garage) {
		return Views.texts(garage.findViewById(R.id.lv_list), R.id.tv_name);
	}

	/**
	 * Reads the check box of each child of lv_list, so only rows currently laid out as children
	 * are counted, in screen order.
	 */
	private static List<Boolean> ticks(CarContrastActivity garage) {
		ListView list = (ListView) garage.findViewById(R.id.lv_list);
		List<Boolean> out = new ArrayList<Boolean>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((CheckBox) list.getChildAt(i).findViewById(R.id.item_cb)).isChecked());
		}
		return out;
	}
}
