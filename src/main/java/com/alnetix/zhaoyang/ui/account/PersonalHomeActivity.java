/*
 * Shows another member's home page for the id passed by start. onCreate binds the views, then
 * fetches the member by id. On success the avatar, background and name are drawn, and the name
 * colour and badges are set from the member type. After that, attach builds the pager. The pager's
 * tabs depend on that type, so attach must not run before authorBean is set. onPageVisibleChange
 * reports page start and end to the analytics agent.
 */
package com.alnetix.zhaoyang.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.ShowUserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.fragment.PagePersonalList;
import com.alnetix.zhaoyang.ui.account.fragment.TopPersonalFragment;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.jifen.JFMainFragment;
import com.alnetix.zhaoyang.widget.CustomRadioGroup_Bg;
import com.scrollablelayoutlib.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.app.tmpl.pagegroup.ISubPage;
import org.torbevo.app.tmpl.pager.FragmentPager;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;

public class PersonalHomeActivity extends BaseActivity implements ISubPage{
	ScrollableLayout mScrollLayout;
	private CustomRadioGroup_Bg indicator;
	ImageView iv_user_logo,iv_bg;
	TextView tv_user_name;
	ImageView iv_offical,iv_v_official,iv_v_vip;
	/**
	 * Null until the fetch succeeds. attach and the type checks read it.
	 */
	ShowUserInfo authorBean;
	SlidingTabLayout indicaor;
	FragmentPager pager;
	String[] titles;
	JFMainFragment fragJF;
	TopPersonalFragment fragTop;
	String id;
	/**
	 * The member id travels as the "id" extra, which onCreate reads back.
	 */
	public static void start(Activity x, String id) {
		Intent i   = new Intent(x, PersonalHomeActivity.class);
		i.putExtra("id", id);
		x.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home);
		id = getIntent().getStringExtra("id");
		initViews();
		initUser();
		
	}

	private void initUser() {
		// On failure the error is reported and the pager is never attached, so the page keeps only
		// its bound views.
		WorkerAccount.getUserStatusById("根据id获取用户信息", id, new BaseHttpCallback<ShowUserInfo>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, ShowUserInfo t) {
				if(isSuccess) {
					authorBean = t;
					VanGogh.paper(iv_user_logo).paintSmallImage(authorBean.member_icon, null);
					VanGogh.paper(iv_bg).paintSmallImage(authorBean.background_img, null);
					tv_user_name.setText(authorBean.member_nickname);
					// Type 1 gets a teal name and the VIP badge, type 2 a red name and both
					// official badges, and type 0 keeps the layout defaults. Any other value is
					// handled like 0 here, but attach still treats it as non-zero.
					switch (authorBean.type) {
						case 1:
							tv_user_name.setTextColor(Color.parseColor("#13b5b1"));
							iv_v_vip.setVisibility(View.VISIBLE);
							break;
						case 2:
							tv_user_name.setTextColor(Color.parseColor("#e60012"));
							iv_offical.setVisibility(View.VISIBLE);
							iv_v_official.setVisibility(View.VISIBLE);
							break;
						case 0:
							break;
					}
					attach(pager);
				} else {
					HttpErrorHandler.notifyHttpError(problem,resp);
				}
			}
		});
	}

	protected void attach(FragmentPager pager) {
		List<Fragment> fragments = new ArrayList<>();
		// Any non-zero type adds the article fragment first. For example, type 2 gives fragments
		// [top, timeline] with titles ["文章","帖子"], while type 0 gives [timeline] with ["帖子"].
		if(authorBean.type != 0) {
			fragTop = new TopPersonalFragment();
			fragTop.enableBanner(false).enableSearch(false).cacheFlag("").isFirstPage(true);
			fragments.add(fragTop);
		}
		PagePersonalList fragTimeline = new PagePersonalList();
		fragTimeline.enableCategorys(false)
				.enableSearch(false)
				.cacheFlag("")
				.isFirstPage(true);
		fragments.add(fragTimeline);
		titles = new String[]{"帖子"};
		// The title array is rebuilt with the same condition as the fragment list, so its length
		// always matches the fragment count.
		if(authorBean.type!= 0){
			titles = new String[]{"文章","帖子"};
		}

		pager.attach(getSupportFragmentManager(), fragments, titles, indicaor, new ViewPager.OnPageChangeListener() {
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
		// The member id is handed to the fragments after the pager has attached them. fragTop is
		// guarded by the same type check that created it.
		if(authorBean.type != 0) {
			fragTop.setId(authorBean.member_id);
		}
		fragTimeline.setId(authorBean.member_id);

	}

	@Override
	public void onPageVisibleChange(boolean isVisible) {
		if(isVisible) {
			JLog.i("umeng", "umeng-onShow-" + this.getClass().getSimpleName());
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
			try {
				if (pager.getCurrentItem() == 0)
				fragJF.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			JLog.i("umeng", "umeng-onHide-" + this.getClass().getSimpleName());
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
	}

	private void initViews() {
		// Layout views are bound here before initUser, because the fetch callback writes to them.
		mScrollLayout = id(R.id.scrollableLayout);
	    pager = id(R.id.pager);
		indicaor = id(R.id.tl_2);
	    iv_user_logo = id(R.id.iv_user_logo);
	    tv_user_name = id(R.id.tv_user_name);
	    iv_offical = id(R.id.iv_offical);
	    iv_v_official=id(R.id.iv_v_official);
	    iv_v_vip = id(R.id.iv_v_vip);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
	}


	@Override
	public void setIsTheFirstPage(boolean isTheFirstPage) {

	}
}
