/*
 * Builds the home screen's top section, in which a tab indicator sits above a pager holding one
 * article-list page per channel the user has selected. Channels come from ChannelManager. init()
 * first draws the locally stored channel list, then fetches the list from the server, stores it
 * and redraws. Each redraw runs notifyChannelChanged(), which refreshes the indicator and calls
 * resetFragments() to rebuild the page list and re-attach it to the pager. The page-change
 * listener keeps currentFragment in step with the selected page, so a double-tap on a tab
 * refreshes that page's list. setIsTheFirstPage(true) must be called before the view is created,
 * or nothing is loaded.
 */
package com.alnetix.zhaoyang.ui.top;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.ChannelItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopChannelFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopListFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopNewestFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopRecommendFragment;
import com.alnetix.zhaoyang.util.ChannelManager;
import com.alnetix.zhaoyang.util.Promt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.indicator.IndicatorItem;
import org.torbevo.app.tmpl.indicator.simple.SimplestIndicator;
import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.app.tmpl.pager.FragmentPager;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;

public class TopPagerFragment extends BaseDaogouFragment implements View.OnClickListener,
		ISubPage {
	private MainListActivity activity;

	SimplestIndicator indicator;
	FragmentPager pager;
	List<ChannelItem> userChannelList;
	/**
	 * Read only in onCreateView. Unless setIsTheFirstPage(true) has been called by then, init()
	 * never runs and the pager stays empty.
	 */
	private boolean isFirstPage = false;
	/**
	 * One page per selected channel, in channel order. Index i matches pager position i and
	 * indicator tab i.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The page currently selected in the pager. It is set to page 0 after each rebuild and then
	 * updated by the page-change listener.
	 */
	private TopListFragment currentFragment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.dg_ac_act_top_pager;
	}

	@Override
	protected void onCreateView(View root) {
		activity = (MainListActivity) getActivity();
		pager = (FragmentPager) id(R.id.pager);
		indicator = (SimplestIndicator) id(R.id.indicator);
		// A double-tap on a tab refreshes the article list of the page selected at that moment.
		// Single clicks, selection and column changes are ignored here.
		indicator.setOnClick(new SimplestIndicator.Callback() {
			@Override
			public void onDoubleClick(int position) {
				currentFragment.refreshArticleList();
			}
			@Override
			public void onPageSelected(int currentPosition) {

			}

			@Override
			public void onColumnChanged(List<IndicatorItem> columns) {
				
			}

			@Override
			public void onClick(int position) {
			}
		});

		View button_more_columns = (View) id(R.id.button_more_columns);
		View btn_scan = (View) id(R.id.btn_scan);

		// The "more columns" button hands off to the host activity's channel screen.
		button_more_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				activity.startChannelActivityForResult();
			}
		});
		btn_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Promt.showMenuExtra(getActivity(), btn_scan);
			}
		});

		// Loading starts only when this fragment was marked as the first page. The indicator and
		// pager fields above must already be assigned, because init() uses them at once.
		if(isFirstPage){
			init();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Each show or hide reports a matching start or end event to Umeng, keyed by the simple class
	 * name. This pairs the page-time events for the same page.
	 */
	@Override
	public void onPageVisibleChange(boolean isVisible) {
		if(isVisible){
			JLog.i("umeng", "umeng-onShow-" + getClass().getSimpleName());
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}else{
			JLog.i("umeng", "umeng-onHide-" + getClass().getSimpleName());
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}

	@Override
	public void setIsTheFirstPage(boolean isTheFirstPage) {
		this.isFirstPage = isTheFirstPage;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}

	private void init() {
		// The locally stored channels are drawn straight away, so the tabs appear before the
		// network reply arrives.
		notifyChannelChanged();
		WorkerArticle.getChannels("获取频道列表",
				new BaseHttpCallback<List<ChannelItem>>() {
					@Override
					public void onFinish(boolean isSuccess,
										 HttpProblem problem, ResponseModel resp,
										 List<ChannelItem> t) {
						// The isAdded() check stops the callback from touching views or the child
						// fragment manager once this fragment has been detached.
						if (isSuccess && isAdded()) {
							// An empty or missing server list keeps the stored channels, but the
							// pages are still rebuilt from whatever ChannelManager holds.
							if (Lang.isNotEmpty(t)) {
								ChannelManager.updateChannelsFromServer(t);
							}
							notifyChannelChanged();
						}
					}
				});
	}

	public void notifyChannelChanged() {
		// A null channel list leaves the indicator and the existing pages untouched.
		userChannelList = ChannelManager.getChannelsSelected(true);
		if (userChannelList != null) {
			indicator.notifyDataSetChanged(getActivity(), userChannelList);

			resetFragments();// 根据最新的频道数据 初始化fragments
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 1000);
		}
	}

	public View getIntroViewRecommend() {
		// Returns the second tab view (index 1) when the tab row has at least two children, and
		// null otherwise.
		LinearLayout mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		return mRadioGroup_content.getChildCount() >= 2 ? mRadioGroup_content
				.getChildAt(1) : null;

	}

	public TopListFragment getFirstFragment() {
		// The caller must ensure at least one channel page exists. With an empty list, get(0)
		// throws.
		return (TopListFragment) fragments.get(0);
	}

	private void resetFragments() {
		this.fragments.clear();
		TopListFragment newfragment = null;
		int count = userChannelList.size();
		for (int i = 0; i < count; ++i) {
			Bundle data = new Bundle();
			data.putString("text", userChannelList.get(i).getName());
			data.putInt("id", userChannelList.get(i).getId());

			// Names are matched exactly with equals(), so only a channel named exactly "最新" or
			// "推荐" gets its special page type. Every other name falls through to a generic channel
			// page.
			if (userChannelList.get(i).getName().equals("最新")) {
				newfragment = new TopNewestFragment();
				((TopNewestFragment) newfragment).enableBanner(true)
						.enableSearch(true)
						.cacheFlag("newest").isFirstPage(true);
			} else if (userChannelList.get(i).getName().equals("推荐")) {
				newfragment = new TopRecommendFragment();
				((TopRecommendFragment) newfragment).enableBanner(false)
						.enableSearch(true).cacheFlag("tuijian");
			} else {
				// For example, a channel with id 12 gets cateId "12", and its own name becomes its
				// cache key.
				newfragment = new TopChannelFragment();
				((TopChannelFragment) newfragment)
						.cateId(userChannelList.get(i).getId() + "")
						.enableBanner(false).enableSearch(true)
						.cacheFlag(userChannelList.get(i).getName());
			}
			this.fragments.add(newfragment);
		}

		// Re-attaching binds the newly built page list to the indicator. The listener then keeps
		// currentFragment pointing at whichever page is selected.
		pager.attach(getChildFragmentManager(), fragments, null, indicator, new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				currentFragment = (TopListFragment) fragments.get(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		try {
			// With an empty channel list, get(0) throws. The catch logs the exception and leaves
			// currentFragment unchanged.
			currentFragment = (TopListFragment) fragments.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshCurrentFragment() {
		// Does nothing when no page has been selected yet. Any exception thrown during the refresh
		// is swallowed.
		if (currentFragment != null) {
			try {
				currentFragment.refreshArticleList();
			} catch (Exception e) {

			}
		}
	}
}
