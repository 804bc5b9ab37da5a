/*
 * Checks the insurance option rules of the car cost calculator. setUp opens the cost screen for a
 * car priced 296800, waits for its figures, then opens the insurance screen, whose option rows are
 * found by tag. Each test ticks, unticks or re-prices options, checks the prices shown on the
 * rows, then goes back and checks the insurance sum and total that the cost screen recomputes.
 * Every total traced here equals price plus the ticked insurance plus 27238 mandatory.
 */
package com.alnetix.zhaoyang.car;

import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static com.alnetix.zhaoyang.car.CarMathTest.openScreen;
import static com.alnetix.zhaoyang.car.CarMathTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.carmath.CarMathInfoActivity;
import com.alnetix.zhaoyang.ui.carmath.InfoItem2;
import com.alnetix.zhaoyang.ui.carmath.InsuranceCostInfoActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.torbevo.app.base.TmplActivityStandard;
import org.torbevo.app.base.TmplBaseActivity;

/**
 * The calculator's rules on the insurance screen, with the stand-in's parts for a 296800 car:
 * mandatory 27238, nine options summing to 9078; third-party (20万, 1270) is linked to the
 * no-deductible (992) and no-fault (254) options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarMathRulesTest {

	/**
	 * The cost screen, kept so its figures can be read after returning from the insurance screen.
	 */
	private TmplBaseActivity costs;
	/**
	 * The insurance screen opened from the cost screen's insurance row.
	 */
	private TmplBaseActivity insurance;
	/**
	 * The option list. Its rows are InfoItem2 views tagged with the option keys used below.
	 */
	private ListView options;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		costs = openCosts();
		costs.findViewById(R.id.rl_insurance).performClick();
		insurance = openScreen(InsuranceCostInfoActivity.class);
		settle(100);
		options = (ListView) insurance.findViewById(R.id.lv);
	}

	/** The cost screen as the models' calculator link opens it. */
	static TmplBaseActivity openCosts() {
		// TmplActivityStandard hosts the class named in the "ayo-attacher-class" extra. The price
		// here is given in full, as "296800", not in 万.
		TmplBaseActivity costs = open(new Intent(RuntimeEnvironment.getApplication(), TmplActivityStandard.class)
				.putExtra("ayo-attacher-class", CarMathInfoActivity.class.getName())
				.putExtra("name", "2017款 40 TFSI 进取型").putExtra("mid", "1001").putExtra("price", "296800"));
		settle(800);
		return costs;
	}

	@Test
	public void untickZeroesTheOptionAndItsLinkedOnes() {
		// Unticking third also zeroes franchise and without, so 1270 + 992 + 254 = 2516 leaves the
		// option sum.
		tick("third");
		assertEquals("0.00", price("third"));
		assertEquals("0.00", price("franchise"));
		assertEquals("0.00", price("without"));
		assertFalse(row("franchise").isChecked());
		// a linked option cannot be ticked while the one it hangs on is not
		assertFalse(row("franchise").getCheckBox().isEnabled());
		// Options that are not linked to third keep their price.
		assertEquals("3,688.00", price("carLoss"));

		insurance.onBackPressed();
		// insurance = sum of the ticked options; total = price + insurance + mandatory
		assertEquals("6562.0", text(costs, R.id.tv_cost_insurance));
		// 296800 + 6562 + 27238 = 330600.
		assertEquals("330600.0", text(costs, R.id.tv_total));
	}

	@Test
	public void reTickRestoresThePrice() {
		tick("pilfer");
		assertEquals("0.00", price("pilfer"));
		tick("pilfer");
		// Ticking pilfer again brings back its full 1484 rather than leaving it at zero.
		assertEquals("1,484.00", price("pilfer"));

		tick("third");
		tick("third");
		assertEquals("1,270.00", price("third"));
		// the linked ones stay unticked, but may be ticked again, at the price for the amount chosen
		assertFalse(row("franchise").isChecked());
		assertTrue(row("franchise").getCheckBox().isEnabled());
		tick("franchise");
		// franchise returns at 992, its price for the 20万 amount that third still has.
		assertEquals("992.00", price("franchise"));

		insurance.onBackPressed();
		// Only without (254) is still unticked, so 9078 − 254 = 8824.
		assertEquals("8824.0", text(costs, R.id.tv_cost_insurance));
		// 296800 + 8824 + 27238 = 332862.
		assertEquals("332862.0", text(costs, R.id.tv_total));
	}

	@Test
	public void pickedAmountRepricesTheLinkedOptions() {
		// Tapping the row itself, not its checkbox, opens the drawer for choosing the payout
		// amount.
		row("third").performClick();
		assertEquals("选择赔付额度", text(insurance, R.id.tv_drawer_title));
		ListView amounts = (ListView) insurance.findViewById(R.id.drawer_lv);
		settle(100);
		assertEquals(Arrays.asList("5万", "10万", "20万", "50万", "100万"), Views.texts(amounts, R.id.info));
		((View) Views.find(amounts, "50万").getParent()).performClick();
		settle(100);
		assertEquals("1,721.00", price("third"));
		assertEquals("50万", ((TextView) row("third").findViewById(R.id.tv_sub)).getText().toString());
		// Choosing 50万 re-prices the linked options too: franchise goes from 992 to 1082 and
		// without from 254 to 344.
		assertEquals("1,082.00", price("franchise"));
		assertEquals("344.00", price("without"));

		insurance.onBackPressed();
		// 9078 − (1270 + 992 + 254) + (1721 + 1082 + 344) = 9078 − 2516 + 3147 = 9709.
		assertEquals("9709.0", text(costs, R.id.tv_cost_insurance));
		// 296800 + 9709 + 27238 = 333747.
		assertEquals("333747.0", text(costs, R.id.tv_total));
	}

	private InfoItem2 row(String option) {
		// Rows are looked up by the tag set on each option row, so they are found even when the
		// list's child order changes.
		return (InfoItem2) options.findViewWithTag(option);
	}

	private void tick(String option) {
		// Clicking the checkbox, not the row, toggles the option. A row click would open the
		// amount drawer instead.
		row(option).getCheckBox().performClick();
	}

	private String price(String option) {
		return ((TextView) row(option).findViewById(R.id.tv_right)).getText().toString();
	}
}
