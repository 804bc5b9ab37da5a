/*
 * Checks four older screens under Robolectric. The first is the four-page GuideActivity. The
 * others are UITeachActivity placed by the coordinates given to its static start,
 * SimpleTeachActivity showing the drawable named by its resId extra, and the template host
 * activities, which build the screen class named in the ayo-attacher-class extra. Each test opens
 * a screen, moves its pager or taps it, and reads view state, drawable ids through shadows,
 * finishing, or the next started activity.
 */
package com.alnetix.zhaoyang.unreached;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.SimpleTeachActivity;
import com.alnetix.zhaoyang.ui.UITeachActivity;
import com.alnetix.zhaoyang.ui.account.GuideActivity;
import com.alnetix.zhaoyang.ui.carmath.CarMathMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torbevo.app.base.TmplActivitySingleInstance;
import org.torbevo.app.base.TmplActivitySingleTask;
import org.torbevo.app.base.TmplActivitySingleTop;
import org.torbevo.app.base.TmplActivityStandard;
import org.torbevo.app.base.TmplBaseActivity;

/** The older guide, the teaching overlays and the hosts of the attacher screens. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndTeachingTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void guidePagesMoveTheirDotAndTheLastOneEntersTheApp() {
		GuideActivity guide = open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePagers);
		// Four pages; at index 2 the indicator image is boot3_location, so the dot drawable
		// follows the current page.
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		ImageView dot = (ImageView) guide.findViewById(R.id.iv_indicator);
		assertEquals(R.drawable.boot3_location, shadowOf(dot.getDrawable()).getCreatedFromResId());

		// tv_jump is looked up only after moving to the last page (index 3) and letting it settle.
		pages.setCurrentItem(3);
		settle(100);
		View enter = guide.findViewById(R.id.tv_jump);
		assertNotNull(enter);
		enter.performClick();
		// Entering both starts MainListActivity and finishes the guide.
		assertEquals(MainListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void teachingPictureIsPlacedWhereAskedAndATapClosesIt() {
		// A bare Activity is enough as host: start only issues an intent, which is read back from
		// the host's shadow and then opened.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<View> tapped = new ArrayList<View>();
		// As the assertions show, the values 40 and 200 become the picture's left and top margins;
		// 100 and 50 are not checked here. The listener runs when the overlay is tapped.
		UITeachActivity.start(host, 100, 50, 40, 200, R.drawable.guide3_search, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tapped.add(v);
			}
		});
		UITeachActivity teach = open(shadowOf(host).getNextStartedActivity());

		ViewGroup main = (ViewGroup) teach.findViewById(R.id.layout_guide_main);
		assertEquals(1, main.getChildCount());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) main.getChildAt(0).getLayoutParams();
		assertEquals(40, lp.leftMargin);
		assertEquals(200, lp.topMargin);
		// One tap on the main layout both finishes the overlay and calls the listener exactly
		// once.
		main.performClick();
		assertTrue(teach.isFinishing());
		assertEquals(1, tapped.size());
	}

	@Test
	public void simpleTeachingPictureClosesOnATap() {
		SimpleTeachActivity teach = open(new Intent(RuntimeEnvironment.getApplication(), SimpleTeachActivity.class)
				.putExtra("resId", R.drawable.guide3_search));
		ImageView picture = (ImageView) teach.findViewById(R.id.teach);
		assertEquals(R.drawable.guide3_search, shadowOf(picture.getDrawable()).getCreatedFromResId());
		picture.performClick();
		assertTrue(teach.isFinishing());
	}

	@Test
	public void everyHostShowsTheScreenNamedInItsIntent() {
		for (Class<?> host : new Class<?>[] { TmplActivityStandard.class, TmplActivitySingleTop.class,
				TmplActivitySingleTask.class, TmplActivitySingleInstance.class }) {
			// Each of the four launch-mode hosts is given the same class name. tv_car comes from
			// CarMathMainActivity's layout, and the assertion messages name the host that failed.
			TmplBaseActivity shown = open(new Intent(RuntimeEnvironment.getApplication(), host)
					.putExtra("ayo-attacher-class", CarMathMainActivity.class.getName()));
			assertTrue(host.getSimpleName(), shown.getAttacher() instanceof CarMathMainActivity);
			assertNotNull(host.getSimpleName(), shown.findViewById(R.id.tv_car));
		}
	}
}
