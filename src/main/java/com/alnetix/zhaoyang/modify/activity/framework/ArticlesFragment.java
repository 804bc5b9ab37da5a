/*
 * Shows a tabbed article browser: a scrolling row of channel titles above a ViewPager that holds
 * one article fragment per channel. setChangelView reloads the user's channels from ChannelManage,
 * rebuilds the tab row and then rebuilds the pages, so it can only run after init has looked up
 * the views. It runs once from the stored channels and again after the network channel list
 * arrives and is saved. Tab taps and page swipes keep the highlighted tab and the shown page in
 * step through columnSelectIndex and the page change listener.
 */
package com.alnetix.zhaoyang.modify.activity.framework;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.activity.main.ChannelManage;
import com.alnetix.zhaoyang.activity.main.SQLHelper;
import com.alnetix.zhaoyang.activity.main.SearchActivity;
import com.alnetix.zhaoyang.bean.ChannelItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.articles.NewestFragment;
import com.alnetix.zhaoyang.modify.activity.articles.NewestFragmentOfTag;
import com.alnetix.zhaoyang.modify.activity.articles.NewestFragmentWithoutBanner;
import com.alnetix.zhaoyang.modify.activity.articles.NewsFragmentPagerAdapter;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.service.UnReadQueryServiceHelper;
import com.alnetix.zhaoyang.view.custom.ColumnHorizontalScrollView;
import com.alnetix.zhaoyang.view.custom.MyTextView;
import com.sb.framework.SB;

import java.util.ArrayList;
import java.util.List;

public class ArticlesFragment extends BaseFragment implements View.OnClickListener{
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	private MainListActivity activity ;
	// 频道管理页面
	private ImageView button_more_columns;
	private DrawerLayout drawerLayout;
	private View drawView;
	private long mExitTime;
	
	
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;

	/**
	 * Replaced wholesale by initColumnData; an index into this list is also a tab's position in
	 * the row and a page position in the pager.
	 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();// 用户已选择的频道
	/**
	 * Written only by selectTab and read by initTabColumn and initFragment, so a rebuild reopens
	 * the same position.
	 */
	private int columnSelectIndex = 0;// 当前选中的栏目
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	/**
	 * The same list instance is cleared and refilled by every initFragment and then handed to a
	 * new adapter.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();//让fragmentViewPagerAdapter传参数过去的
	public ImageView shade_left;
	public ImageView shade_right;
	View root;

	private ImageView btn_search;
	int currentChannel = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root must be assigned before init, because the private findViewById looks views up under
		// it.
		root =  inflater.inflate(R.layout.fragment_articles, null);
		activity = (MainListActivity) getActivity();
		
		init();
		
		return root;
	}
	
	private void init(){
		
		mScreenWidth = SB.display.screenWidth;
		// For example, a 1080 px wide screen gives tabs 154 px wide, so about seven fit before the
		// row needs scrolling.
		mItemWidth = mScreenWidth / 7;// 一个Item宽度为屏幕的1/7
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout)findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout)findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout)findViewById(R.id.rl_column);
		button_more_columns = (ImageView)findViewById(R.id.button_more_columns);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		mViewPager = (ViewPager)findViewById(R.id.mViewPager);
		shade_left = (ImageView)findViewById(R.id.shade_left);
		shade_right = (ImageView)findViewById(R.id.shade_right);
		
		// 打开更多频道管理
		button_more_columns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("频道管理-打开-2522");
				activity.startChannelActivityForResult();
			}
		});
		
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SB.activity.startActivity(getActivity(), SearchActivity.class, "dd","aa");
			}
		});
		
		// The receiver registered here is the field below, whose hasNewMsg does nothing.
		UnReadQueryServiceHelper.startServiceForUnreadMsg(getActivity());
		UnReadQueryServiceHelper.registReceiverForUnreadMsg(getActivity(), receiver);
		
		
		
		// The first build uses the stored channels, so tabs appear before the network reply
		// arrives.
		this.setChangelView();
		
		// 从网络更新频道列表
		WorkerArticle.getChannels("获取频道列表", new BaseHttpCallback<List<ChannelItem>>(null) {
			@Override
			public void onSuccess(List<ChannelItem> t) {
				if(SB.common.isNotEmpty(t)){
					// Server order becomes each channel's orderId and every channel is marked
					// selected before saving. setChangelView then rebuilds from what ChannelManage
					// returns. The failure callbacks are empty, so on error the stored channels
					// stay on screen.
					for (int i = 0; i < t.size(); i++) {
						t.get(i).orderId = i;
						t.get(i).selected = 1;
					}
				}
				ChannelManage.getManage(new SQLHelper(App.getInstance()))
				.saveUserChannel(t);
				setChangelView();
			}

			@Override
			public void onFail(String info) {
			}

			@Override
			public void onOffline() {
			}

			@Override
			public void onConnectWrong(String info) {
			}
		});
		
		
		 
	}
	
	/**
	 * Scoped to the inflated root rather than the activity, and valid only after onCreateView has
	 * set root.
	 */
	private View findViewById(int id){
		return root.findViewById(id);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		}
	}
	
	/**
	 * 当栏目项发生变化时候调用
	 */
	public void setChangelView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/** 获取Column栏目 数据 **/
	private void initColumnData() {
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				App.getInstance().getSQLHelper()).getUserChannel();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Without this step each rebuild would append a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		mColumnHorizontalScrollView.setParam(this.getActivity(), mScreenWidth,
				mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 5;
			TextView columnTextView =  new MyTextView(this.getActivity());
			columnTextView.setGravity(Gravity.LEFT);
			columnTextView.setPadding(6, 5, 5, 5);
			// The view id equals the channel's index. The click handler below, however, finds the
			// index by walking the row.
			columnTextView.setId(i);
			columnTextView.setText(userChannelList.get(i).getName());
			columnTextView.setTextSize(15);
			columnTextView.setSingleLine(true);
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			// columnSelectIndex survives rebuilds. If the new list is shorter than that index, no
			// tab is highlighted here; initFragment's setCurrentItem then clamps to the last page,
			// and onPageSelected highlights that tab.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
				columnTextView.setTextColor(Color.RED);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					System.out.println("点击------");
					// Unselects and recolours every other tab, highlights the tapped one and moves
					// the pager to its index. The pager's onPageSelected then calls selectTab,
					// which scrolls the row. The loop variable shadows the outer i.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							{
							localView.setSelected(false);
							if(localView instanceof TextView){
								((TextView)localView).setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
							}
						}
						else{
							localView.setSelected(true);
							if(localView instanceof TextView){
								((TextView)localView).setTextColor(Color.RED);
							}
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
			
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			// Each pass reads the child at tab_postion rather than at i, so every pass scrolls to
			// the same target, which is the offset that centres the tab. For example, left 924,
			// width 154 and screen 1080 give 924 + 77 - 540 = 461.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			if (ischeck) {
				if(checkView instanceof TextView){
					((TextView)checkView).setTextColor(Color.RED);
				}
			} else {
				if(checkView instanceof TextView){
					((TextView)checkView).setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
				}
			}
		}

	}

	/**
	 *  初始化Fragment
	 */
	private void initFragment() {
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text",  userChannelList.get(i).getName());
			data.putInt("id",  userChannelList.get(i).getId());
			// The page type is chosen by exact channel name: "最新" gets NewestFragment, "订阅" gets
			// NewestFragmentOfTag and every other name gets NewestFragmentWithoutBanner. Each page
			// receives the name and id both as arguments and through setCate.
			if(userChannelList.get(i).getName().equals("最新")){
				NewestFragment newfragment = new NewestFragment();
				newfragment.setArguments(data);
				newfragment.setCate(userChannelList.get(i).getId(), userChannelList.get(i).getName());
				fragments.add(newfragment);
			}else if(userChannelList.get(i).getName().equals("订阅")){
				NewestFragmentOfTag newfragment = new NewestFragmentOfTag();
				newfragment.setArguments(data);
				newfragment.setCate(userChannelList.get(i).getId(), userChannelList.get(i).getName());
				fragments.add(newfragment);
			}else{
				// 不带Banner的
				NewestFragmentWithoutBanner newfragment = new NewestFragmentWithoutBanner();
				newfragment.setArguments(data);
				newfragment.setCate(userChannelList.get(i).getId(), userChannelList.get(i).getName());
				fragments.add(newfragment);
				
			}
			
		}
		
		
		// The listener is attached before the new adapter and the current item are set.
		mViewPager.setOnPageChangeListener(pageListener);
		
		
		// Each rebuild creates a new adapter on the activity's support fragment manager, not on a
		// child manager.
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				 getActivity().getSupportFragmentManager(), fragments);
		 mViewPager.setAdapter(mAdapetr);
		 // Jumps straight to the remembered position, with no scroll animation.
		 mViewPager.setCurrentItem(columnSelectIndex, false);
	}
	
	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int postion, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int postion) {
			System.out.println("垃圾5.0：页面切换" + postion);
				selectTab(postion);
				currentChannel = postion;
		}
		
	};
	 
	int oldPosition = 0;
	
	private UnReadQueryServiceHelper.UnReadMsgReceiver receiver = new UnReadQueryServiceHelper.UnReadMsgReceiver() {

		@Override
		public void hasNewMsg() {
		}
		
	};

	@Override
	public void initialViews() {
		
	}

	@Override
	public String getPageName() {
		return "首页-资讯";
	}
	

}
