/*
 * Shows a pull-to-refresh list of recommended apps and downloads the app that is tapped. Every
 * load goes through getApps, which sends startId to WorkerArticle.getRecommedApps. Pull-down
 * resets startId to "0" and replaces the loaded list. Pull-up takes startId from the last loaded
 * item and appends the next page. The isLoadMore flag, set by each pull handler before getApps
 * runs, tells the callback whether to append or replace. The adapter is then refreshed from the
 * list field, which the item-click handler also reads.
 */
package com.alnetix.zhaoyang.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.AppAdapter;
import com.alnetix.zhaoyang.bean.RecommendApp;
import com.alnetix.zhaoyang.listview.ListViewMgmr;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;
import com.sb.framework.http.file.FileDownloadUseSystem;

import java.util.List;

public class AppActivity extends BaseActivity {
	private AppAdapter adapter = null;
	private PullToRefreshListView lv_app;
	/**
	 * Paging cursor sent with each request; "0" is the value used for the first load and for every
	 * pull-down refresh.
	 */
	private String startId = "0";
	/**
	 * Items loaded so far across all pages; null until the first successful response, and indexed
	 * by the item-click handler.
	 */
	private List<RecommendApp> list;
	private boolean isLoadMore = false;
	private boolean isFirstLoad = true;
	private ListViewMgmr<RecommendApp> lm;

	public static void start(Context context) {
		SB.activity.startActivity(context, AppActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_app = (PullToRefreshListView) findViewById(R.id.lv_app);
		// 设置适配器
		adapter = new AppAdapter(agent.getActivity(), null);
		lv_app.setAdapter(adapter);
		lm = new ListViewMgmr<RecommendApp>(lv_app.getRefreshableView(), adapter);
		// 设置监听器
		initListView();
		resetPage();
		getApps();
	}

	private void resetPage() {
		startId = "0"; //$NON-NLS-1$
	}

	/**
	 * Uses the weight of the last loaded item as the cursor for the next page, e.g. if the last
	 * item's weight is "120" the next request sends startId "120"; with nothing loaded it falls
	 * back to "0".
	 */
	private void setNextPage() {
		if (list == null || list.size() == 0)
			startId = "0";
		else {
			startId = list.get(list.size() - 1).weight;
		}
	}

	private void initListView() {
		// 滚动时是否恢复加载图片
		lv_app.setOnScrollListener(new PauseOnScrollListener(UniversalImageLoaderUtil.getImageLoader(), true, true));

		lv_app.setMode(PullToRefreshBase.Mode.BOTH);// 设置能上拉下拉刷新
		// The flags (false, true) select only the end (pull-up) loading layout, so the pull-down
		// layout keeps its own label.
		lv_app.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多"); //$NON-NLS-1$

		lv_app.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Cleared before the request so onSuccess replaces the list instead of appending
				// to it.
				isLoadMore = false;
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				resetPage();
				getApps();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The cursor must move before getApps, which reads startId when it builds the
				// request.
				setNextPage();
				getApps();
			}
		});
		// listview的点击事件
		lv_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts the pull-to-refresh header row at the top of the list, so
				// one is subtracted to index list.
				RecommendApp ra = list.get(position - 1);
				// Hands the download to the system downloader; the file name comes from the
				// current time in milliseconds, so repeated taps give distinct .apk names.
				FileDownloadUseSystem.download(agent.getActivity(), ra.download_url, System.currentTimeMillis()+".apk", ra.app_name, ra.app_meta);
			}
		});
	}

	@Override
	public void initialViews() {

	}

	/**
	 * startId is read when the request is made, but isLoadMore is only read when the response
	 * reaches onSuccess.
	 */
	private void getApps() {
		System.out.println("加载：" + "startId=" + startId + ", isLoadMore="+isLoadMore);
		WorkerArticle.getRecommedApps("获取推荐应用", startId, new BaseHttpCallback<List<RecommendApp>>(null) {
			@Override
			public void onFinish() {
				// Every outcome ends here, so the refresh indicator stops on failure too.
				lv_app.onRefreshComplete();
			}

			@Override
			public void onSuccess(List<RecommendApp> list) {
				// The parameter shadows the field, so the field is reached through
				// AppActivity.this.list below.
				super.onSuccess(list);
				// Load-more appends the new page to the loaded items; a non-empty refresh replaces them.
				if (isLoadMore) {
					AppActivity.this.list = (List<RecommendApp>) SB.collection.combine(AppActivity.this.list, list);
				} else if (!SB.common.isEmpty(list)) {
					AppActivity.this.list = list;
				}
				// An empty refresh result keeps the old list, and the adapter is only notified
				// when there is something to show, so the rows on screen stay as they were.
				if (!SB.common.isEmpty(AppActivity.this.list)) {
					adapter.notifyDataSetChanged(AppActivity.this.list);
				}
			}
		});
	}

}
