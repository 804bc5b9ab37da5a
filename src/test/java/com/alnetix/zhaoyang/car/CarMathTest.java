/*
 * Tests the car cost calculator under Robolectric against the StubServer. It covers picking a car
 * through the brand, series and model picker; handing a car in directly; the case of a model
 * without a price; a series request that fails; the calculator link on a series' model list; and
 * re-sending a typed price. Screens built on TmplActivityStandard are told apart by their
 * "ayo-attacher-class" extra, which openScreen checks before building the screen. The cost figures
 * are read only after settle, once the carCalculator request has been answered.
 */
package com.alnetix.zhaoyang.car;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.carmath.CarMathInfoActivity;
import com.alnetix.zhaoyang.ui.carmath.CarMathMainActivity;
import com.alnetix.zhaoyang.ui.carmath.CarPickerActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.app.base.TmplActivityStandard;
import org.torbevo.app.base.TmplBaseActivity;

import stubserver.StubServer;

/** The car cost calculator: picking a car, the costs from the stand-in, and the price typed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarMathTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void carPickedFromTheToolFillsThePriceAndOkShowsTheCosts() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_car).performClick();
		// Lets the car tab load the tool entries that the next line looks for by label.
		settle(1500);
		((View) Views.find(main, "购车计算器").getParent()).performClick();
		TmplBaseActivity calculator = openScreen(CarMathMainActivity.class);
		// OK stays disabled until a car with a price has been picked.
		assertFalse(calculator.findViewById(R.id.btn_ok).isEnabled());

		pick(calculator, "2017款 40 TFSI 进取型");
		assertEquals("2017款 40 TFSI 进取型", text(calculator, R.id.tv_car));
		// The picked model's price appears in full yuan.
		assertEquals("296800", text(calculator, R.id.tv_price));
		assertTrue(calculator.findViewById(R.id.btn_ok).isEnabled());

		calculator.findViewById(R.id.btn_ok).performClick();
		// OK starts the cost screen, which asks carCalculator for the model's mid and price.
		TmplBaseActivity costs = openScreen(CarMathInfoActivity.class);
		settle(800);
		Map<String, String> asked = StubServer.requests("/m/spider/carCalculator").get(0).params;
		assertEquals("1001", asked.get("mid"));
		assertEquals("296800", asked.get("price"));
		// 296800 price + 27238 mandatory + 9078 insurance = 333116.
		assertEquals("333,116.00", text(costs, R.id.tv_total));
		assertEquals("27,238.00", text(costs, R.id.tv_cost_need));
		assertEquals("9,078.00", text(costs, R.id.tv_cost_insurance));
		assertEquals("296800", text(costs, R.id.tv_price));
	}

	@Test
	public void carWithoutAPriceCannotBeCalculated() {
		TmplBaseActivity calculator = open(new Intent(RuntimeEnvironment.getApplication(), TmplActivityStandard.class)
				.putExtra("ayo-attacher-class", CarMathMainActivity.class.getName()));
		pick(calculator, "2018款 30周年 40 TFSI 进取型");
		// When the model has no price, its name is still shown but the price stays empty and OK
		// stays disabled.
		assertEquals("该车型没有有效的报价信息", ShadowToast.getTextOfLatestToast());
		assertEquals("2018款 30周年 40 TFSI 进取型", text(calculator, R.id.tv_car));
		assertEquals("", text(calculator, R.id.tv_price));
		assertFalse(calculator.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void carHandedToTheCalculatorIsFilledIn() {
		CarType model = new CarType();
		model.name = "2017款 40 TFSI 进取型";
		// The price is given in 万. 29.68 × 10000 is the 296800 the screen shows.
		model.price = "29.68";
		// Any plain activity can start the calculator, and the started intent is then picked up by
		// openScreen.
		CarMathMainActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), model);
		TmplBaseActivity calculator = openScreen(CarMathMainActivity.class);
		assertEquals("2017款 40 TFSI 进取型", text(calculator, R.id.tv_car));
		assertEquals("296800", text(calculator, R.id.tv_price));
		assertTrue(calculator.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void seriesThatFailToLoadSaySoAndStopTheSpinner() {
		TmplBaseActivity calculator = open(new Intent(RuntimeEnvironment.getApplication(), TmplActivityStandard.class)
				.putExtra("ayo-attacher-class", CarMathMainActivity.class.getName()));
		calculator.findViewById(R.id.tv_car).performClick();
		TmplBaseActivity picker = openScreen(CarPickerActivity.class);
		// Waits for the brand list before the series endpoint is overridden, so only the series
		// request fails.
		settle(800);
		// Answers the series request with a body that is not the expected data, so it is handled
		// as a server failure.
		StubServer.override("/m/spider/pserisel/", "维护中");
		try {
			Views.tapRow(picker.findViewById(R.id.root_brand), "奥迪");
			settle(800);
		} finally {
			// The override is reset even if the tap throws.
			StubServer.override("/m/spider/pserisel/", null);
		}
		assertEquals("服务器出问题了！", ShadowToast.getTextOfLatestToast());
		// The series pane's progress view is hidden after the failure, so no spinner is left
		// running.
		assertEquals(View.GONE, picker.findViewById(R.id.root_series).findViewById(R.id.container_progress).getVisibility());
	}

	@Test
	public void modelsCalculatorLinkAsksForItsGuidePrice() {
		CarSeries a4l = new CarSeries();
		a4l.pserid = "101";
		a4l.name = "奥迪A4L";
		CarTypeActivity page = open(new Intent(RuntimeEnvironment.getApplication(), CarTypeActivity.class)
				.putExtra("car", a4l));
		settle(1000);
		View row = Views.find(page, "2017款 45 TFSI 运动型");
		// Walks up from the model's name label until it reaches the row that holds the calculator
		// link.
		while (row.findViewById(R.id.fl_carmath) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.fl_carmath).performClick();
		TmplBaseActivity costs = openScreen(CarMathInfoActivity.class);
		settle(800);
		Map<String, String> asked = StubServer.requests("/m/spider/carCalculator").get(0).params;
		assertEquals("1002", asked.get("mid"));
		// The model's guide price goes out in full, and 405040 − 361800 = 43240 in costs sits on
		// top of it.
		assertEquals("361800", asked.get("price"));
		assertEquals("2017款 45 TFSI 运动型", text(costs, R.id.tv_car));
		assertEquals("405,040.00", text(costs, R.id.tv_total));
	}

	@Test
	public void typedPriceIsSentAgain() {
		TmplBaseActivity costs = CarMathRulesTest.openCosts();
		EditText price = (EditText) costs.findViewById(R.id.tv_price);
		price.setText("300000");
		// Gives the price field focus before the search action is fired on it.
		shadowOf(costs).setCurrentFocus(price);
		price.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(500);
		// The typed price causes a second carCalculator request. The first was sent when the
		// screen opened.
		assertEquals(2, StubServer.requests("/m/spider/carCalculator").size());
		assertEquals("300000", StubServer.requests("/m/spider/carCalculator").get(1).params.get("price"));
		// The new total follows the typed 300000 rather than the 296800 the screen opened with.
		assertEquals("336,657.00", text(costs, R.id.tv_total));
	}

	/** The screen the app started last, built. */
	static TmplBaseActivity openScreen(Class<?> attacher) {
		// Takes the next started intent and fails at once if it hosts a different screen than
		// expected.
		Intent next = nextStarted();
		assertEquals(attacher.getName(), next.getStringExtra("ayo-attacher-class"));
		return open(next);
	}

	/** Picks brand 奥迪, series 奥迪A4L and the model in the picker the calculator opens. */
	private static void pick(Activity calculator, String model) {
		calculator.findViewById(R.id.tv_car).performClick();
		TmplBaseActivity picker = openScreen(CarPickerActivity.class);
		// Each level of the picker loads its list from the server, so each tap waits before the
		// next level is used.
		settle(800);
		Views.tapRow(picker.findViewById(R.id.root_brand), "奥迪");
		settle(800);
		Views.tapRow(picker.findViewById(R.id.root_series), "奥迪A4L");
		settle(800);
		Views.tapRow(picker.findViewById(R.id.root_type), model);
		// The picker closes itself once a model is chosen.
		assertTrue(picker.isFinishing());
	}

	static String text(Activity a, int id) {
		// Assumes the id belongs to a TextView or a subclass such as EditText.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
