/*
 * Shows PlayBean items as full-width cover images in a PullToRefreshListView with both pull
 * directions disabled. refreshUI takes a batch of beans, either replacing the list or, when
 * isLoadMore is set, combining it with the current one, then builds or updates a FakeListAdapter
 * and ends the refresh state. Tapping a cover opens HDDetailActivity for a signed-up user and
 * FastLoginActivity otherwise.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.SBSimpleAdapter;
import genius.android.ViewUtils;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public class HDListActivity extends BaseActivity {
	private PullToRefreshListView lv_list;
	private FakeListAdapter mAdapter;
	private List<PlayBean> list;
	/**
	 * Set by the refresh listener before loadData runs, and read by refreshUI to choose between
	 * appending and replacing.
	 */
	protected boolean isLoadMore = false; // 是否是上拉加载

	public static void start(Context context) {
		Intent intent = new Intent(context, HDListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);

		initListView();
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		loadData();
	}

	private void initListView() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// Starts with no list so the view has an adapter before any data arrives.
		mAdapter = new FakeListAdapter(agent.getActivity(), null);
		lv_list.setAdapter(mAdapter);

		// Image loads are paused while the list scrolls and while it flings.
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// 禁用下拉刷新和上拉加载
		lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
		// The (false, true) arguments select only the end, pull-up loading layout for this label.
		lv_list.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
		// These fire only if the mode is changed from DISABLED; each sets isLoadMore before
		// calling loadData so refreshUI knows whether to append.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void loadData() {
	}

	protected void refreshUI(List<PlayBean> t) {
		if (isLoadMore) {
			// 如果是上拉加载更多，则将新结果合并到数据中
			list = (List) Lists.combine(list, t);
		} else {
			list = t;
		}

		if (Lang.isEmpty(list)) {
			showEmpty();
		} else {
			// A new adapter is built when none exists or the current one shows no rows, as after
			// an empty first load; otherwise the existing one is handed the new list.
			if (mAdapter == null || lv_list.getRefreshableView().getAdapter() == null || lv_list.getRefreshableView().getAdapter().getCount() == 0) {
				mAdapter = new FakeListAdapter(agent.getActivity(), list);
				lv_list.setAdapter(mAdapter);
				System.out.println("加载：3333");
			} else {
				mAdapter.notifyDataSetChanged(list);
				System.out.println("加载：4444");
			}
		}

		// Ends the refresh indicator after either branch; on the empty path showEmpty has already
		// done so.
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

		@Override
		public boolean isConvertViewUseable(View convertView, int position) {
			// Returning true lets a recycled row view be reused for any position, since all rows
			// share one layout.
			return true;
		}

		@Override
		public void fillHolder(SBSimpleAdapter.ViewHolder holder, View convertView, final PlayBean bean, int position) {
			ImageView iv_cover = (ImageView) holder.findViewById(R.id.iv_cover);

			// A null image url is replaced with an empty string on the bean itself before loading.
			if (bean.share_image == null) {
				bean.share_image = "";
			}
			// Height is 240/640 of the screen width using integer division: a 1080 px wide screen
			// gives 1080*240/640 = 405 px.
			ViewUtils.setViewSize(iv_cover, Display.screenWidth, ((Display.screenWidth * 240) / 640));
			VanGogh.paper(iv_cover).paintBigImage(bean.share_image, null);

			iv_cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Users who are not signed up are sent to FastLoginActivity instead of the
					// detail page.
					if (UserInfo.isSignup()) {

						if (Lang.isEmpty(bean.href)) {
							HDDetailActivity.start(HDListActivity.this.getActivity(), bean);
						} else {
							HDDetailActivity.start(HDListActivity.this.getActivity(), bean);
						}

					} else {
						FastLoginActivity.start(HDListActivity.this.agent.getActivity());
					}
				}
			});
		}
	}
}
