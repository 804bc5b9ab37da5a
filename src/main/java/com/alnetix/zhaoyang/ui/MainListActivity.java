/*
 * Hosts the five bottom tabs, a side drawer, first-run intros, a popup ad and the unread-message
 * count. A RadioGroup maps each checked id through TAB_IDS to an index, and showPage creates that
 * index's fragment on first use, hides the old one and tells both ISubPages about the change. Each
 * onResume posts showNextIntroOrPopupAd, which shows at most one intro; only when none is left
 * does it ask once per instance for a popup ad. The instance is reachable through the static
 * mainActivity and is registered on EventBus from onCreate until onDestroy. Channel edits return
 * through onActivityResult to the first tab.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.model.ADPop;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.message.ArticleMesageCountUpdateEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.ADActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.discover.DiscoverFragment;
import com.alnetix.zhaoyang.ui.fragment.CarBrandFragment;
import com.alnetix.zhaoyang.ui.fragment.PersonalCenterFragment;
import com.alnetix.zhaoyang.ui.fragment.ProfessorFragment;
import com.alnetix.zhaoyang.ui.intro.Intro;
import com.alnetix.zhaoyang.ui.timeline.TimeLinePagerFragment;
import com.alnetix.zhaoyang.ui.top.TopPagerFragment;
import com.alnetix.zhaoyang.widget.DrawerViewSupport;

import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/**
 * 主界面：底部五个tab，每个tab是一个ISubPage；左侧抽屉菜单，首次进入的功能指引，弹窗广告，未读消息数
 */
public class MainListActivity extends BaseActivity {

	/**
	 * Set in onCreate; onDestroy clears it only if it still points to this instance.
	 */
	public static MainListActivity mainActivity;

	public static final int REQUEST_CHANNEL = 100;

	/**
	 * A tab's position here is the page index: newPage builds pages in this order, and pages[0]
	 * and pages[4] are cast to TopPagerFragment and PersonalCenterFragment.
	 */
	private static final int[] TAB_IDS = {R.id.tab_top, R.id.tab_timeline, R.id.tab_car, R.id.tab_discover, R.id.tab_me};
	private final Fragment[] pages = new Fragment[TAB_IDS.length];
	/**
	 * -1 means no page has been shown yet.
	 */
	private int current = -1;
	private DrawerViewSupport drawer;
	/**
	 * Makes sure the popup ad is requested at most once for each instance.
	 */
	private boolean popupAdAsked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		setContentView(R.layout.activity_main_list);
		getSwipeBackLayout().setEnableGesture(false);

		RadioGroup tabs = id(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids not in TAB_IDS match nothing and are ignored.
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showPage(i);
					}
				}
			}
		});
		// Checking the first tab fires the listener, so page 0 is built here while current is
		// still -1, making it the first page.
		tabs.check(TAB_IDS[0]);

		drawer = new DrawerViewSupport(this);
		drawer.initDrawerMenu();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (drawer != null) {
			drawer.refreshUI();
		}
		// 回到主界面时（登录、签到、改资料、退出之后）刷新"我的"页
		if (pages[4] != null) {
			((PersonalCenterFragment) pages[4]).refreshUI();
		}
		// 每个指引只显示一次，一次一个，关掉后回到这里显示下一个
		final View content = findViewById(android.R.id.content);
		// Runs after onResume on the content view's queue and is skipped if the screen is closing
		// by then.
		content.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					showNextIntroOrPopupAd();
				}
			}
		});
	}

	/** 指引都看过了才请求弹窗广告，每次进入主界面一次 */
	private void showNextIntroOrPopupAd() {
		// When an intro was just shown, the ad waits: closing the intro brings onResume back, and
		// the next intro or the ad is tried again.
		if (showNextIntro() || popupAdAsked) {
			return;
		}
		// Set before the request, so a second resume during the request does not ask again.
		popupAdAsked = true;
		HttpAD.getAdOfPopup("获取弹窗广告", new BaseHttpCallback<ADPop>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, ADPop ad) {
				// The ad opens only on success, with an ad present and the screen still open.
				if (isSuccess && ad != null && !isFinishing()) {
					ADActivity.start(MainListActivity.this, ad);
				}
			}
		});
	}

	private boolean showNextIntro() {
		ViewGroup channels = (ViewGroup) findViewById(R.id.mRadioGroup_content);
		View search = findViewById(R.id.view_search);
		// Each Intro call returns true when it shows its intro, and the || chain stops at the
		// first true, so at most one intro is shown. The recommend intro needs at least two
		// channel views, since it points at child 1. Because && binds tighter than ||, each null
		// check guards only its own call.
		return channels != null && channels.getChildCount() > 1 && Intro.showIntro_recommend(this, channels.getChildAt(1))
				|| search != null && Intro.showIntro_search(this, search)
				|| Intro.showIntro_timeline(this, findViewById(R.id.tab_timeline))
				|| Intro.showIntro_car_entry(this, findViewById(R.id.tab_car))
				|| Intro.showIntro_discover(this, findViewById(R.id.tab_discover))
				|| Intro.showIntro_profile(this, findViewById(R.id.tab_me));
	}

	/** 未读消息数变了：更新"我的"页的角标 */
	public void onEventMainThread(ArticleMesageCountUpdateEvent event) {
		// The count is stored globally even when the "me" page has not been created yet.
		G.unread_message_num = event.msgCount;
		if (pages[4] != null) {
			((PersonalCenterFragment) pages[4]).msgCountChanged(event.msgCount, 0);
		}
	}

	@Override
	public void onBackPressed() {
		if (drawer.isShown()) {
			drawer.hide();
		} else {
			super.onBackPressed();
		}
	}

	private Fragment newPage(int index) {
		switch (index) {
		case 0:
			return new TopPagerFragment();
		case 1:
			return new TimeLinePagerFragment();
		case 2:
			return new CarBrandFragment();
		case 3:
			return new DiscoverFragment();
		// Index 4, and any other index, builds the personal center page.
		default:
			return new PersonalCenterFragment();
		}
	}

	/** 第一次显示时才创建tab页；第一个tab是first page，自己初始化，其它的在变为可见时初始化 */
	private void showPage(int index) {
		// Checking the tab that is already showing does nothing.
		if (index == current) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (current >= 0) {
			ft.hide(pages[current]);
		}
		boolean created = pages[index] == null;
		if (created) {
			pages[index] = newPage(index);
			((ISubPage) pages[index]).setIsTheFirstPage(current < 0);
			ft.add(R.id.main_container, pages[index]);
		} else {
			ft.show(pages[index]);
		}
		// commitNow applies the add, hide and show at once, so the fragments exist before the
		// visibility calls below.
		ft.commitNow();

		if (current >= 0) {
			// The old page is told it is hidden before current moves on.
			pages[current].setUserVisibleHint(false);
			((ISubPage) pages[current]).onPageVisibleChange(false);
		}
		int previous = current;
		current = index;
		// The first page gets no setUserVisibleHint(true); every page, including the first, gets
		// onPageVisibleChange(true).
		if (previous >= 0) {
			pages[index].setUserVisibleHint(true);
		}
		((ISubPage) pages[index]).onPageVisibleChange(true);
	}

	/** 频道管理 */
	public void startChannelActivityForResult() {
		startActivityForResult(new Intent(this, ChannelActivity.class), REQUEST_CHANNEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the channel request refreshes the first tab, and only if that
		// tab has been built.
		if (requestCode == REQUEST_CHANNEL && resultCode == RESULT_OK && pages[0] != null) {
			((TopPagerFragment) pages[0]).notifyChannelChanged();
		}
	}

	/** 发布问题成功后，加到问答列表里 */
	public void addNewQuestion(QA qa) {
		// Walks the activity's fragments and gives the question to every ProfessorFragment among
		// them; with none, nothing happens.
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof ProfessorFragment) {
				((ProfessorFragment) f).addNewQuestion(qa);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus, which onCreate registered.
		EventBus.getDefault().unregister(this);
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}
}
