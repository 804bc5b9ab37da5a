/*
 * Pages full-screen through the images attached to a new question. start passes the list and the
 * url of the image to open first; initData finds its index, and initView and initViewPager build
 * the counter and the pager. Deleting rebuilds the pager from a copy without the current image and
 * posts an ImageDeletedEvent with the removed src on the default EventBus, so listeners can drop
 * it too. Whether the top bar is shown is kept in stuffShow, saved across recreation and flipped
 * by toggleTopAndBottom.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.ImageQaCreatePagerAdapter;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.timeline.event.ImageDeletedEvent;

import genius.android.AnimationController;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.eventbus.EventBus;

public class QACreateImageShowActivity extends BaseActivity {

	/**
	 * Set in onCreate. onDestroy clears it only if it still points at this activity, so destroying
	 * an older screen does not clear a newer one.
	 */
	public static QACreateImageShowActivity instance;
	private ViewPager image_pager;
	private TextView page_number;
	private List<MediaOfHtml> images;
	private ImageQaCreatePagerAdapter mAdapter;
	/**
	 * Index of the page on screen; it becomes -1 once every image is deleted.
	 */
	private int current = 0;
	private boolean stuffShow = true;
	private View rl_top;

	/**
	 * The list must be an ArrayList because initData reads it back with getSerializableExtra.
	 */
	public static void start(Context c, String url, ArrayList<MediaOfHtml> urls) {
		Intent intent = new Intent(c, QACreateImageShowActivity.class);
		intent.putExtra("urls", urls);
		intent.putExtra("url", url);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow_qa_create);

		//设置手势暂时全部不拦截
		getSwipeBackLayout().setEnableGesture(false);

		instance = this;

		// initData must run first: initView shows the counter from current and images, and
		// initViewPager uses both.
		initData();
		initView();
		initViewPager();

		// A saved value overrides the default of showing the top bar.
		if(savedInstanceState!=null && savedInstanceState.containsKey("stuffShow")){
			stuffShow = savedInstanceState.getBoolean("stuffShow");
		}

		if(stuffShow){
			rl_top.setVisibility(View.VISIBLE);
		}else{
			rl_top.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("stuffShow", stuffShow);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initData() {
		images = (List<MediaOfHtml>) getIntent().getSerializableExtra("urls");
		String url = getIntent().getStringExtra("url");
		// Linear search by src; with no match current stays 0. For example, a url equal to the
		// third image's src gives current 2 and the counter "3/n".
		for (int i = 0; i < images.size(); i++) {
			if (url.equals(images.get(i).src)) {
				current = i;
				break;
			}
		}
	}

	private void initView() {
		image_pager = (ViewPager) findViewById(R.id.image_pager);
		page_number = (TextView) findViewById(R.id.page_number);
		page_number.setText((current + 1) + "/" + images.size());
		rl_top = findViewById(R.id.rl_top);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				delete();
			}
		});



		// Keeps current in step with the visible page, so delete removes the image being viewed.
		image_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				page_number.setText((arg0 + 1) + "/" + images.size());
				current = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}


	protected void delete() {
		// The range check also stops deletes after the list is empty, when current is -1.
		if(current >= 0 && current <= images.size() - 1){
			String deletedUrl = images.get(current).src;
			// Works on a copy, so the list the old adapter holds is not changed under it.
			List<MediaOfHtml> list = new ArrayList<>();
			for(int i = 0; i <images.size(); i++){
				list.add(images.get(i));
			}

			list.remove(current);
			// Deleting the last page resets to the first. With 3 images and current 2, the list
			// shrinks to 2 and current becomes 0. Deleting index 1 of 3 keeps current 1, which now
			// shows the image that followed.
			if(current > list.size() - 1){
				current = 0;
			}

			mAdapter = new ImageQaCreatePagerAdapter(this, list);
			image_pager.setAdapter(mAdapter);
			image_pager.setCurrentItem(current, true);

			images = list;
			// With no images left, the counter reads "0/0" and further deletes do nothing.
			if(images.size() == 0){
				current = -1;
			}
			page_number.setText((current + 1) + "/" + images.size());

			ImageDeletedEvent e = new ImageDeletedEvent();
			e.path = deletedUrl;
			EventBus.getDefault().post(e);
		}
	}

	//显示或者隐藏头部
	public void toggleTopAndBottom() {
		// Each call flips the bar with a 300 ms slide and records the new state, which
		// onSaveInstanceState keeps.
		if (stuffShow) {
			AnimationController.slideTopOut(rl_top, 300, 0);
			stuffShow = false;
		} else {
			AnimationController.slideTopIn(rl_top, 300, 0);
			stuffShow = true;
		}
	}

	private void initViewPager() {
		if (images == null || images.size() == 0) {
			return;
		}
		mAdapter = new ImageQaCreatePagerAdapter(getApplicationContext(), images);
		image_pager.setAdapter(mAdapter);
		image_pager.setCurrentItem(current);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		System.out.println("----------+++--------------");
		// Unlike onCreate, a hidden bar is made INVISIBLE here, so it keeps its layout space.
		if(stuffShow){
			rl_top.setVisibility(View.VISIBLE);
		}else{
			rl_top.setVisibility(View.INVISIBLE);
		}
	}
}
