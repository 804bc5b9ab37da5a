/*
 * Lists the current user's own questions, fetched with WorkerQA.getMyIssues and paged by
 * startIdForAll. Pull-down resets to "0" and replaces listForAll, while pull-up continues from the
 * last item's q_id and appends. Each successful load also calls
 * ProfessorFragment.notifyHasUncheckedQa(false). Loading, empty and error views come from
 * StatusUIMgmr, and their buttons route to onClick. Deleting a row through the adapter's callback
 * removes it only from the local list.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.ui.fragment.ProfessorFragment;
import com.alnetix.zhaoyang.ui.fragment.QaMineAdapter;
import com.alnetix.zhaoyang.util.Utils;
import com.alnetix.zhaoyang.widget.StatusUIMgmr;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.view.R;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lists;

/**
 * 我的问题列表
 * */
public class QAMineActivity extends BaseActivity implements View.OnClickListener,QaMineAdapter.AdapterListener{

	private TitleBar titleBar;
	public static QA currentQA = null;
	private PullToRefreshListView listview;
    private QaMineAdapter mAdapter;
	/**
	 * This starts as an empty list, so the last-element lookup on pull-up does not see null before
	 * the first load.
	 */
	private List<QA> listForAll = new ArrayList<QA>();
	private boolean isLoadMore = false;
	private String startIdForAll = "0";
	private boolean isFirstCome = true;
	private StatusUIMgmr statusMgmr;

	public static void start(Context context){
		Intent intent = new Intent(context, QAMineActivity.class);
		context.startActivity(intent);
	}

    private StatusUIMgmr.OnStatusViewAddedCallback callback = new StatusUIMgmr.OnStatusViewAddedCallback() {
        @Override
        public void onLoadingViewAdded(View loadingView) {

        }

        @Override
        public void onErrorViewAdded(View errorView) {
            View tryAgain = errorView.findViewById(R.id.btn_retry);
            tryAgain.setOnClickListener(QAMineActivity.this);
        }

        @Override
        public void onEmptyViewAdded(View emptyView) {
            View goToCreate = emptyView.findViewById(com.alnetix.zhaoyang.modify.R.id.buttonEmpty);
            goToCreate.setOnClickListener(QAMineActivity.this);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.alnetix.zhaoyang.modify.R.layout.activity_my_qa);
		initView();
		initEvent();
		loadData();
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(com.alnetix.zhaoyang.modify.R.id.titleBar);
		titleBar.attach(this).title("我的问题").titleColor(com.alnetix.zhaoyang.modify.R.color.red).bgColor(com.alnetix.zhaoyang.modify.R.color.white);

		listview = (PullToRefreshListView) findViewById(com.alnetix.zhaoyang.modify.R.id.listview);
		mAdapter=new QaMineAdapter(getActivity(),null);
		listview.setAdapter(mAdapter);
		mAdapter.setAdapterListener(this);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				startIdForAll = "0";
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				QA a = Utils.getLastElement(listForAll);
				// When there is no last element, the previous start id is kept.
				if(a != null){
					startIdForAll = a.q_id;
				}
				loadData();
			}
		});
		statusMgmr = StatusUIMgmr.attach(listview, callback);
		statusMgmr.setEmptyLayout(com.alnetix.zhaoyang.modify.R.layout.view_empty_for_no_qa_mine);
		statusMgmr.setErrorLayout(com.alnetix.zhaoyang.modify.R.layout.view_error);
		statusMgmr.setLoadingLayout(com.alnetix.zhaoyang.modify.R.layout.view_loading);
	}

	private void initEvent() {
	}

	/**
	 * 加载我的问题
	 */
	private void loadData() {
		// The full-screen loading view shows only on the first load.
		if(isFirstCome){
			isFirstCome=false;
			statusMgmr.showLoading();
		}
		WorkerQA.getMyIssues("我的问题", startIdForAll, new BaseHttpCallback<List<QA>>() {//从服务器加载数据，加载成功后放到变量listForAll
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<QA> list) {
				if (isSuccess) {
					// Any successful fetch clears the unchecked-question flag, even if the fetched
					// page is empty.
					ProfessorFragment.notifyHasUncheckedQa(false);
					if (isLoadMore)
						listForAll = (List) Lists.combine(listForAll, list);
					else
						listForAll = list;

					if (listForAll == null || listForAll.size() == 0) {
						// An empty page during load-more leaves the list and status as they are;
						// only an empty fresh load shows the empty view.
						if (!isLoadMore) {
							mAdapter.notifyDataSetChanged(listForAll);
							statusMgmr.showEmpty();
						}
					} else {
						mAdapter.notifyDataSetChanged(listForAll);
						statusMgmr.clearStatus();//取消loading，恢复主界面
						if (!isLoadMore) {
							listview.bringToFront();
						}
					}
				} else {
					// The error view shows only when nothing is listed; otherwise the current rows
					// stay and the failure is only reported.
					if (listForAll == null || listForAll.size() == 0)
						statusMgmr.showError();
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
				// The refresh indicator is stopped after the result is handled, in both branches.
				listview.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_retry){//重试
            loadData();
        }

        if(id == com.alnetix.zhaoyang.modify.R.id.buttonEmpty){
			QACreateActivity.start(this);
        }
	}

	@Override
	public void onResume(){
		super.onResume();
	}

    private void getCarListCount() {
		titleBar.setTitleRight("我的问题");
	}

	@Override
	public void clickItem(int position) {

	}

	@Override
	public void clickDelete(int position) {
		// position must be a valid index into listForAll. The row is dropped from the local list
		// and the adapter redraws, with no request sent here.
		listForAll.remove(position);
		mAdapter.notifyDataSetChanged(listForAll);
	}
}
