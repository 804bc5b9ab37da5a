/*
 * Shows the signed-in user's question list in a pull-to-refresh list under a header shared with
 * other tabs. onActivityCreated finds the list, installs listeners and an empty adapter, builds
 * the empty-state layout and then calls loadData. Pulling down resets the paging cursor and
 * replaces the data. Pulling up sends the last item's q_id and appends the next page. Every
 * network callback calls stopRefresh, and success and failure then go through refreshUI. List and
 * header scrolls are passed to scrollTabHolder with this fragment's id, and the holder calls
 * adjustScroll and setEmptyHeaderHeight to keep the tabs in step.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cowthan.widget.utils.SBToast;
import com.example.refreashtabview.refreash.PullToRefreshBase;
import com.example.refreashtabview.refreash.PullToRefreshListView;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.professor.PageAdapterTab;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.alnetix.zhaoyang.widget.BaseEmptyLayout;
import com.sb.framework.SB;

import java.util.List;

public class Tab2ListFragment extends ScrollTabHolderFragment {

	/**
	 * Status codes for MyEmptyLayout: getStatusList registers all four and getViewByStatus maps
	 * each one to a view.
	 */
	private static final int STATUS_EMPTY = 1;
	private static final int STATUS_ERROR = 2;
	private static final int STATUS_LOADING = 3;
	private static final int STATUS_OFFLINE = 4;

	private Handler handler;
	private List<QA> list;
	private MyEmptyLayout emptyLayout;
	private PullToRefreshListView listView;
	private QaMineAdapter adapter;
	/**
	 * Paging cursor sent to getMyIssues; onPullUpToRefresh sets it to the last loaded q_id.
	 */
	private String startId = "0"; // 第一次取数据的时候，startId=0
	/**
	 * Tells refreshUI whether to append the response (true) or replace the list (false); refreshUI
	 * sets it back to false after appending.
	 */
	private boolean isLoadMore = false;
	private boolean isFirstCome = true;

	/**
	 * Set by setEmptyHeaderHeight and read by the empty view, which uses it to move its content
	 * below the shared header.
	 */
	private int headerHeight = 0;
	private View placeHolderView;

	// 第一个界面的标识列表高度
	public void setEmptyHeaderHeight(final int height) {
		// Waits 300 ms on a Handler bound to the calling thread's looper, then replaces the blank
		// header row with one of the given pixel height. An exception from removing the old row is
		// ignored, so the new row is still added.
		headerHeight = height;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					((ListView) listView.getRefreshableView()).removeHeaderView(placeHolderView);
				} catch (Exception e) {
				}
				placeHolderView = new LinearLayout(App.getInstance());
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
				placeHolderView.setLayoutParams(lp);
				((ListView) listView.getRefreshableView()).addHeaderView(placeHolderView);
			}
		}, 300);
	}

	

	public Tab2ListFragment() {
		// The PAGE_TAB2 id is sent back with every scroll callback so the holder knows which tab
		// moved.
		setFragmentId(PageAdapterTab.PAGE_TAB2.fragmentId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
	 View v = inflater.inflate(R.layout.page_tab_fragment_layout, container,
	 false);
	 return v;
	 }

	
	Context mContext;

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	 super.onActivityCreated(savedInstanceState);
	 // findViews must run first because initListView and the following lines use listView;
	 // loadData runs last because its callbacks use handler, listView and adapter.
	 findViews();
	 initListView();

	mContext = listView.getContext();
	emptyLayout = new MyEmptyLayout(mContext, listView.getRefreshableView());
	loadData();
	 }


	@SuppressLint("InflateParams")
	private void findViews() {
		// Bound to the main looper so that stopRefresh's delayed call runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		listView = (PullToRefreshListView) getView().findViewById(R.id.page_tab_listview);
	}

	private void initListView() {
		// 设置监听器
		setListViewListener();
		// 设置适配器
		adapter = new QaMineAdapter(getActivity(),  null);
		listView.setAdapter(adapter);
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts from cursor "0" in replace mode.
				startId = "0";
				isLoadMore = false;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					// If list is null or empty this line throws and the catch sets the cursor to
					// "0", for example get(-1) on a list of size 0; isLoadMore is still true, so
					// that response is appended.
					startId = list.get(list.size() - 1).q_id;
				} catch (Exception e) {
					startId = "0";
				}
				isLoadMore = true;
				loadData();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards every list scroll to the holder, tagged with this fragment's id.
				if (scrollTabHolder != null)
					scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
			}
		});

		listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
			@Override
			public void onHeaderScroll(boolean isRefreashing, boolean istop, int value) {
				if (scrollTabHolder != null) {

					// Header scrolls are forwarded only while the list is at its top.
					if (istop) {
						scrollTabHolder.onHeaderScroll(isRefreashing, value, getFragmentId());
					}
				}
			}
		});

	}

	private void listViewAddHeader() {
		placeHolderView = new LinearLayout(getActivity());
		// The placeholder row is 164 dp high, converted to pixels with dip2px.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				SB.display.dip2px(164));
		placeHolderView.setLayoutParams(params);
		listView.getRefreshableView().addHeaderView(placeHolderView);
	}

	 private class MyEmptyLayout extends BaseEmptyLayout {
		 public MyEmptyLayout(Context context, ListView lv) {
		 super(context, lv);
		 }


		@Override
		public int[] getStatusList() {
			return new int[] { STATUS_EMPTY, STATUS_ERROR, STATUS_LOADING, STATUS_OFFLINE };
		}

		 @Override
		 public View getViewByStatus(int status) {// 子类实现
			 View v = null;
			 
			 if (status == STATUS_EMPTY) {
				 v = View.inflate(context, R.layout.view_empty_for_no_qa_mine, null);
												 
				 View container = v.findViewById(R.id.container);
					int startHeight = Tab2ListFragment.this.headerHeight;
					// Worked example, assuming dip2px(50) returns 150 and dip2px(100) returns 300:
					// with a 1920 px screen and a 400 px header, 1920 - 150 - 400 = 1370, and
					// (1370 - 300) / 2 = 535.
					int endHeight = SB.display.secreenHeight - SB.display.dip2px(50);
					int listContentHeight = endHeight - startHeight;
					int emptyViewHeight = SB.display.dip2px(100);
					int centerOffset = (int) ((listContentHeight - emptyViewHeight) / 2.0);
					RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) container.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The container is pinned to the top and centred horizontally, with a top
					// margin of headerHeight plus 100 raw pixels. For example, a header of 400
					// gives a margin of 500, which keeps the message under the header.
					lp.topMargin = headerHeight + 100;
					container.setLayoutParams(lp);
				 
					Button buttonEmpty = (Button) v.findViewById(R.id.buttonEmpty);
				 buttonEmpty.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});

				} else if (status == STATUS_LOADING) {
					// The loading, error and offline states inflate the same layout without the
					// margin adjustment.
					v = View.inflate(context, R.layout.view_empty_for_no_qa_mine, null);

				} else if (status == STATUS_ERROR) {
					v = View.inflate(context, R.layout.view_empty_for_no_qa_mine, null);

				} else if (status == STATUS_OFFLINE) {
					v = View.inflate(context, R.layout.view_empty_for_no_qa_mine, null);

				}

				return v;
			}
	}

	
	private void loadData() {
		// The callback is given null, so the base class has no progress view to show or hide.
		WorkerQA.getMyIssues("我的问题", startId, new BaseHttpCallback<List<QA>>(null) {

			@Override
			public void onSuccess(List<QA> obj) {
				super.onSuccess(obj);
				stopRefresh();
				refreshUI(obj);
			}

			@Override
			public void onFail(String info) {
				// The base onFail is not called, so its generic toast is skipped; a login-specific
				// toast is shown only for that exact info string. refreshUI(null) then empties the
				// list in replace mode.
				stopRefresh();
				if (SB.common.isNotEmpty(info)) {
					if (info.equals("用户未登录")) {
						SBToast.toastShort(getActivity(), "需要登录才显示：我的提问");
					}
				}

				refreshUI(null);
			}

			@Override
			public void onOffline() {
				// When offline, only the refresh animation is stopped and the loaded list stays as
				// it is.
				super.onOffline();
				stopRefresh();
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void refreshUI(List<QA> newList) {
		System.out.println("我的--空2");
		if (isLoadMore) {

			// Append mode merges the current list with the new page through SB.collection.combine.
			list = (List<QA>) SB.collection.combine(list, newList);

			isLoadMore = false;

			if (SB.common.isEmpty(list)) {
			}
		} else {
			list = newList;
			if (SB.common.isEmpty(list)) {
				showEmpty();
			}
		}

		if (SB.common.isEmpty(list)) {
			// 显示empty
			System.out.println("我的--空");
		} else {
			// 显示listView

			listView.setMode(PullToRefreshBase.Mode.BOTH);

			// Reuses the adapter if one is attached to the ListView; otherwise creates a new
			// adapter over list and attaches it.
			if (adapter != null && listView.getRefreshableView().getAdapter() != null) {// 刷新适配器
				adapter.notifyDataSetChanged(list);
			} else {// 创建适配器
				 adapter = new QaMineAdapter(getActivity(),  list);
				 listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// Puts row index 2 at offset scrollHeight from the top, unless scrollHeight is 0 and the
		// user has already scrolled to row 2 or further, in which case the position is kept.
		if (scrollHeight == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
			return;
		}
		listView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
	}

	/**
	 * Estimates the scrolled distance: for first positions 0 and 1 it is minus the first child's
	 * top. Further down it adds (position - 2) × child height + 683. For example, position 4, top
	 * -20 and height 100 give 20 + 200 + 683 = 903.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		int scrollY = -top;
		if (firstVisiblePosition == 0) {
			scrollY = -top;
		} else {
			if (firstVisiblePosition == 1) {
				scrollY = -top;
			} else {
				// 如果是刚刚打开也有相应的高度

				scrollY = -top + (firstVisiblePosition - 2) * c.getHeight() + 683;
			}
		}

		return scrollY;
	}

	protected void updateListView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void stopRefresh() {
		// Completes the pull-to-refresh 300 ms later on the main thread; every callback in
		// loadData calls this.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300);
	}

	private void showEmpty() {

		System.out.println("我的--3");

		// Ends the refresh at once, clears the adapter's data and switches the empty layout to
		// STATUS_EMPTY.
		listView.onRefreshComplete();
		adapter.notifyDataSetChanged(null);
		 emptyLayout.showViewByStatus(STATUS_EMPTY);
		System.out.println("我的--空4");
	}

	private void showError() {

		listView.onRefreshComplete();
	}

	private void showOffline() {
		listView.onRefreshComplete();
	}

	private void showLoading() {
	}

}
