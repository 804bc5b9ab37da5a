/*
 * Screen for one car series, with three pager pages: series info, an article list and a question
 * list. The last two use the series name as both category and cache key. The CarSeries must arrive
 * in the Intent, or onCreate throws, and "location" chooses the first page. A CustomRadioGroup_Bg
 * indicator and the pager drive each other: tapping an item switches page, and dragging the pager
 * moves the indicator highlight. The comparison count in the title is refreshed on every resume.
 * The info fragment is refreshed on later resumes, on return from the comparison screen and on its
 * delete callback.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.NewsFragmentPagerAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.fragment.CarSeriesInfoFragment;
import com.alnetix.zhaoyang.ui.timeline.PageCarList;
import com.alnetix.zhaoyang.ui.top.fragment.TopCarFragment;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.widget.CustomRadioGroup_Bg;
import com.alnetix.zhaoyang.widget.TitleBar;
import com.alnetix.zhaoyang.widget.highlight.HighLight;

import java.util.ArrayList;

public class CarTypeActivity extends BaseActivity implements View.OnClickListener, CarContrastActivity.FDelOnClickListener{

	private CustomRadioGroup_Bg indicator;
	private TitleBar titleBar;
	ViewPager mViewPager;
	CarSeries carSeries;
	private CarSeriesInfoFragment carFrag;
	private TopCarFragment articleFrag;
	private PageCarList fragTimeline;  //问答
	private ArrayList<Fragment> fragments;
	DBService dbService;
	boolean isFirstCome=true;
	private HighLight mHightLight; //引导图

	/**
	 * location is the index of the first page to show, 0 to 2.
	 */
	public static void start(Context c, CarSeries car, int location){
		Intent intent=new Intent(c, CarTypeActivity.class);
		intent.putExtra("car", car);
		intent.putExtra("location", location);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type);
		setSwipeBackEnable(false);
		dbService=new DBService(this);
		
		titleBar=(TitleBar) findViewById(R.id.titleBar);
		titleBar.attach(this).title("车系信息").titleColor(R.color.red).titleRight("比车", R.color.red,new mtBarRButton()).bgColor(R.color.white);
		
		carSeries=(CarSeries) getIntent().getSerializableExtra("car");
		if(carSeries==null){
			throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
		}
		
		// Indicator and fragment list must exist before initViewPager, which binds both.
		initIndicator();
		initFragment();
		initViewPager();
		
		// The Handler is created on the main thread, so showTipMask runs there about one second
		// after onCreate.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				showTipMask();	
			}}, 1000);
	}
	class mtBarRButton implements View.OnClickListener {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			Intent intent=new Intent();
			intent.setClass(CarTypeActivity.this, CarContrastActivity.class);
			// onActivityResult refreshes the info fragment after this screen returns, whatever the
			// request or result code.
			startActivityForResult(intent, 100);
		}
	}
	private void initIndicator() {
		indicator=(CustomRadioGroup_Bg) findViewById(R.id.main_footer);
		indicator.addItem("车型列表");
		indicator.addItem("文章资讯");
		indicator.addItem("车型问答");
	}
	
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// A limit of 4 covers all three pages, so none of the fragments is torn down while
		// swiping.
		mViewPager.setOffscreenPageLimit(4);
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getActivity().getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		int location=getIntent().getIntExtra("location", 0);
		mViewPager.setCurrentItem(location);
		// Aligns the indicator with the start page before the listeners are attached.
		indicator.setCheckedIndex(mViewPager.getCurrentItem());
		indicator.setOnItemChangedListener(new CustomRadioGroup_Bg.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index) {
				// false switches pages without the scroll animation.
				mViewPager.setCurrentItem(index, false);
			}
		});

		MainBodyPageChangeListener bodyChangeListener = new MainBodyPageChangeListener(indicator);
		mViewPager.addOnPageChangeListener(bodyChangeListener);
	}
	class MainBodyPageChangeListener implements ViewPager.OnPageChangeListener {
		private CustomRadioGroup_Bg customRadioGroup;

		public MainBodyPageChangeListener(CustomRadioGroup_Bg c) {
			customRadioGroup = c;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// A nonzero offset means the pager is between two pages. Dragging from checked page 1
			// toward 2 gives position 1, so the highlight blends 1 into 2; dragging from 1 back
			// toward 0 gives position 0, so it blends 0 into 1. Offset 0 means the pager has
			// settled, and position becomes the checked item.
			if (arg1 != 0) {
				int preIndex;
				int nextIndex;

				if (arg0 == customRadioGroup.getCheckedIndex()) {
					preIndex = customRadioGroup.getCheckedIndex();
					nextIndex = customRadioGroup.getCheckedIndex() + 1;
				} else {
					preIndex = customRadioGroup.getCheckedIndex() - 1;
					nextIndex = customRadioGroup.getCheckedIndex();
				}

				customRadioGroup.itemChangeChecked(preIndex, nextIndex, arg1);
			} else {
				customRadioGroup.setCheckedIndex(arg0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}

	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		
		carFrag=new CarSeriesInfoFragment();
		fragments.add(carFrag);

		articleFrag = new TopCarFragment();
		// The series name serves as both the article category and the cache key, so each series
		// keeps its own cached list.
		articleFrag.cateId(carSeries.getName())
				.enableSearch(false)
				.cacheFlag(carSeries.getName())
				.isFirstPage(true)
				.enableBanner(false);
		fragments.add(articleFrag);
		
		fragTimeline=new PageCarList();
		fragTimeline.cateId(carSeries.getName()).enableCategorys(false).enableSearch(false).cacheFlag(carSeries.getName()).isFirstPage(true);
		fragments.add(fragTimeline);
		
	}
	
	/**
	 * Reads the series from the Intent on every call and throws if it is missing.
	 */
	public CarSeries getCarSeries(){
		carSeries=(CarSeries) getIntent().getSerializableExtra("car");
		if(carSeries==null){
			throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
		}
		return carSeries;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
	@Override
	public void onResume() {
		super.onResume();
		getCarListCount();
		// The first resume directly follows onCreate, so the info fragment is only refreshed on
		// later resumes.
		if(isFirstCome){
			isFirstCome=false;
		}else{
			carFrag.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		VedioMgmr.reset();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		carFrag.notifyDataSetChanged();
	}

	public void getCarListCount(){
		titleBar.setTitleRight("比车("+dbService.getCarNumber()+")");
	}
	
	@Override
	public void DelOnClick() {
		carFrag.notifyDataSetChanged();
	}
	//使用引导图
	private void showTipMask() {
		indicator.getItemView(2);
	}

}
