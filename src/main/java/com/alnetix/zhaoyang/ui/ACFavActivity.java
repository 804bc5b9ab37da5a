/*
 * Shows the user's favorites as two pages, articles and posts, in a FragmentPager with a
 * SlidingTabLayout for tabs. While open, it is registered as
 * CurrentArticleAgent.zanAndTraceActivity, so comment-count changes reach changeCommentCountOnUI.
 * onDestroy clears that registration only if it still points here.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.timeline.PageFavList;
import com.alnetix.zhaoyang.ui.top.fragment.TopFavFragment;
import com.alnetix.zhaoyang.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.pager.FragmentPager;

/**
 * 我的收藏：收藏的文章、收藏的帖子两页
 */
public class ACFavActivity extends BaseActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ACFavActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav);
		// 详情页里评论数变了，通过CurrentArticleAgent通知这里
		CurrentArticleAgent.zanAndTraceActivity = this;

		TitleBar titleBar = id(R.id.titleBar);
		titleBar.attach(this).title("我的收藏");

		FragmentPager pager = id(R.id.pager);
		SlidingTabLayout indicator = id(R.id.tl_2);

		List<Fragment> fragments = new ArrayList<>();
		TopFavFragment fragTop = new TopFavFragment();
		// 收藏的文章一次取完，没有下一页
		fragTop.enableBanner(false).enableSearch(false).enablePullUp(false).cacheFlag("fav").isFirstPage(true);
		fragments.add(fragTop);
		PageFavList fragTimeline = new PageFavList();
		// The posts page likewise hides categories and search and shares the "fav" cache flag.
		fragTimeline.enableCategorys(false).enableSearch(false).cacheFlag("fav").isFirstPage(true);
		fragments.add(fragTimeline);

		// The titles match the fragments by position, "文章" for the articles page and "帖子" for the
		// posts page; the page listener reacts to nothing.
		pager.attach(getSupportFragmentManager(), fragments, new String[]{"文章", "帖子"}, indicator, new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the registration only if it is still this screen, so a newer registered screen
		// stays registered.
		if (CurrentArticleAgent.zanAndTraceActivity == this) {
			CurrentArticleAgent.zanAndTraceActivity = null;
		}
		super.onDestroy();
	}

	public void changeCommentCountOnUI(String articleId, int newCount) {
		// 文章行的评论数标记为"top-comt-num-"+文章id
		TextView v = (TextView) getWindow().getDecorView().findViewWithTag("top-comt-num-" + articleId);
		// If no row with that tag is on screen, the new count is ignored.
		if (v != null) {
			v.setText(newCount + "");
		}
	}

	public void changeZanCountOnUI(String articleId, int newCount) {
		// 收藏列表的文章行不显示点赞数，没有要改的
	}
}
