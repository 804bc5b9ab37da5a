// Stand-in for the FlycoTabLayout library's SlidingTabLayout: only what this app uses, written from
// its callers (screens look it up by id and hand it to the app's FragmentPager as its
// IPagerIndicator). A scrollable row of tab titles taken from the ViewPager's adapter: the current
// page's tab is highlighted, underlined and scrolled into view, and tapping a tab shows its page.
package com.flyco.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbevo.app.tmpl.indicator.IPagerIndicator;

public class SlidingTabLayout extends HorizontalScrollView implements IPagerIndicator {

	private static final int COLOR_SELECTED = 0xFFE8382F;
	private static final int COLOR_NORMAL = 0xFF666666;

	private final LinearLayout tabs;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private int current;

	private final DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildTabs();
		}
	};

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	/**
	 * The attrs only reach the superclass: this stub reads none of the library's tl_ attributes,
	 * so the colours, text size, tab padding and indicator height are always the fixed values set
	 * here.
	 */
	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (15 * density);
		indicatorPaint.setColor(COLOR_SELECTED);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		if (adapter != null) {
			adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.viewPager = viewPager;
		// A ViewPager without an adapter gives zero tabs in this stub, while the library's
		// setViewPager throws IllegalStateException when the ViewPager or its adapter is null.
		adapter = viewPager.getAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		viewPager.addOnPageChangeListener(pageListener);
		buildTabs();
	}

	private void buildTabs() {
		tabs.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			// one id for every tab title, so a tab can be found by its id and index
			tab.setId(android.R.id.text1);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		select(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	private void select(int position) {
		current = position;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		final View tab = tabs.getChildAt(position);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabs.getChildAt(current);
		if (tab != null) {
			canvas.drawRect(tab.getLeft() + tabPadding, getHeight() - indicatorHeight,
					tab.getRight() - tabPadding, getHeight(), indicatorPaint);
		}
	}
}
