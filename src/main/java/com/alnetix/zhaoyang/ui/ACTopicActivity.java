/*
 * Opens one topic's screen: start packs topicId, coverUrl and title into a SimpleBundle, launches
 * through ActivityAttacher with a slide-from-bottom transition and posts a TopJustBeReadEvent for
 * the topic. getFragment reads the same extras back to build a TopTopicFragment with pulling,
 * banner and search off. No top or bottom view is supplied; a transparent title bar pinned to the
 * top serves as the cover view.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseJigsawActivityAttacher;
import com.alnetix.zhaoyang.ui.top.event.TopJustBeReadEvent;
import com.alnetix.zhaoyang.ui.top.fragment.TopTopicFragment;
import com.alnetix.zhaoyang.widget.TitleBar;

import org.torbevo.Display;
import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.eventbus.EventBus;

public class ACTopicActivity extends BaseJigsawActivityAttacher {
	public static void start(Activity a, String topicId, String coverUrl, String title) {
		SimpleBundle sb = new SimpleBundle();
		sb.putExtra("topicId", topicId);
		sb.putExtra("coverUrl", coverUrl);
		sb.putExtra("title", title);
		ActivityAttacher.startActivity(a, ACTopicActivity.class, sb);
		a.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_stand);
		// Posted right after the launch so subscribers learn this topic has been opened.
		EventBus.getDefault().post(new TopJustBeReadEvent(topicId));
	}

	@Override
	protected Fragment getFragment() {
		TopTopicFragment frag = new TopTopicFragment();
		// The extra keys must match the ones written in start.
		frag.topicId((String) getIntent().getExtra("topicId"))
				.specialTitle((String) getIntent().getExtra("title"))
				.coverUrl((String) getIntent().getExtra("coverUrl"))
				.enablePullDown(false)
				.enablePullUp(false)
				.enableBanner(false)
				.enableSearch(false)
				.isFirstPage(true);

		return frag;
	}

	@Override
	protected View getTopView() {
		return null;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCoverView() {
		TitleBar titleBar = new TitleBar(getActivity());
		// Empty title text in red.
		titleBar.attach(getActivity()).title("").titleColor2(Color.parseColor("#e60012"));
		// The bar is full width and 50 dip high, held to the top of the frame.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Display.dip2px(50.0F));
		lp.gravity = Gravity.TOP;
		titleBar.setLayoutParams(lp);
		// Alpha 0 makes the background fully transparent, so the content under the bar shows
		// through.
		titleBar.bgColor2(Color.parseColor("#00000000"));
		return titleBar;
	}
}
