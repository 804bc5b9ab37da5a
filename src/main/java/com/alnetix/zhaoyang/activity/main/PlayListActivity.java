/*
 * Shows a list of PlayBean cards loaded through WorkerBonus.getPlayList, and each card opens
 * PlayDetailActivity. onCreate builds the list with an empty FakeListAdapter and calls loadData
 * once. The response goes to refreshUI, which replaces or extends list depending on isLoadMore,
 * then either installs a new adapter or notifies the existing one. Pull gestures are disabled, so
 * only the initial load runs unless the mode is changed.
 */
package com.alnetix.zhaoyang.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cowthan.widget.utils.ViewUtils;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.fragment.PlayDetailActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.base.SBSimpleAdapter;

import java.util.List;

public class PlayListActivity extends BaseActivity {

	public static void start(Context context) {
		SB.activity.startActivity(context, PlayListActivity.class);
	}
	
	private PullToRefreshListView lv_list;
	private FakeListAdapter mAdapter;
	private List<PlayBean> list;
	/**
	 * Set by the pull callbacks before loadData and read by refreshUI when the response arrives,
	 * so it decides append versus replace for the latest request.
	 */
	protected boolean isLoadMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_play_list);
		
		initListView();
		
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		loadData();
		
	}
	
	private void initListView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		mAdapter = new FakeListAdapter(agent.getActivity(), null);
		lv_list.setAdapter(mAdapter);
		// Pauses image loading while the list scrolls or flings.
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// With mode DISABLED neither pull gesture is offered, so the refresh listener and pull
		// label below only matter if the mode is changed.
		lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_list.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
		
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				System.out.println("加载：1111");
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				System.out.println("加载：2222");
				loadData();
			}
		});
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	
	private void loadData() {
		// Only success is handled here; other outcomes fall to BaseHttpCallback's own handling and
		// leave the list as it was.
		WorkerBonus.getPlayList("活动列表", new BaseHttpCallback<List<PlayBean>>(null){
			@Override
			public void onSuccess(List<PlayBean> t) {
				refreshUI(t);
			}
		});
		
	}
	
	//成功
	protected void refreshUI(List<PlayBean> t) {
		if(isLoadMore){
			// Load-more merges the new page with the existing items, while the first load or a
			// pull-down replaces them.
			list = SB.collection.combine(list, t);
		}else{
			list = t;
		}
		// An empty result only ends the refresh indicator, and the adapter keeps showing its
		// previous rows.
		if(SB.common.isEmpty(list)){
			showEmpty();
		}else{
			// A new adapter is installed when none holds rows, such as the initial one built with
			// a null list; otherwise the existing adapter receives the new list.
			if(mAdapter == null || lv_list.getRefreshableView().getAdapter() == null || lv_list.getRefreshableView().getAdapter().getCount() == 0){
				mAdapter = new FakeListAdapter(agent.getActivity(), list);
				lv_list.setAdapter(mAdapter);
				System.out.println("加载：3333");
			}else{
				mAdapter.notifyDataSetChanged(list);
				System.out.println("加载：4444");
			}
		}
		// Ends the pull indicator after either adapter branch.
		lv_list.onRefreshComplete();
	}

	private void showEmpty() {
		lv_list.onRefreshComplete();
	}
	
	private void showError() {
		lv_list.onRefreshComplete();
	}
	
	private void showOffline() {
		lv_list.onRefreshComplete();
	}
	
	private void showLoading() {
	}
	
	
	class FakeListAdapter extends SBSimpleAdapter<PlayBean> {

		public FakeListAdapter(Activity context, List<PlayBean> list) {
			super(context, list);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_play;
		}

		/**
		 * Returning true lets any recycled row view be reused for any position.
		 */
		@Override
		public boolean isConvertViewUseable(View convertView, int position) {
			return true;
		}

		@Override
		public void fillHolder(ViewHolder holder, View convertView,
				final PlayBean bean, int position) {
			
			ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);
			
			// A missing image URL is set to non-null on the bean itself before it reaches the
			// image loader or the detail screen.
			if(bean.share_hd_img == null) {
				bean.share_hd_img = "";
			}
			// Cover height keeps a 640:240 ratio to screen width; for example, 1080 px wide gives
			// 1080 * 240 / 640 = 405 px.
			ViewUtils.setSize(iv_cover, SB.display.screenWidth, SB.display.screenWidth * 240 / 640);
			ImageUtils.showImageBig(iv_cover, bean.share_hd_img, null);
			
			// The listener is set again on each bind, so a recycled row opens the bean it
			// currently shows, passed under "article".
			iv_cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(PlayListActivity.this.getActivity(), PlayDetailActivity.class);
					it.putExtra("article", bean);
					PlayListActivity.this.getActivity().startActivity(it);
				}
			});
		}

	}
	

	@Override
	public void initialViews() {
		
	}

}
