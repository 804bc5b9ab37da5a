/*
 * Shows question categories in a grid. getCategory fetches them through WorkerQA while
 * StatusUIMgmr overlays a loading view, then shows an empty or server-error view or clears back to
 * the grid. refreshUI then creates the adapter or hands it the new list. Tapping a cell opens
 * QaListByCategoryActivity for that category. The retry buttons in both error views call
 * getCategory again through this activity's onClick.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.QaCategotyAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.timeline.QaListByCategoryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.StatusUIMgmr;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshGridView;
import genius.android.view.R;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 问题分类
 */

public class QACategoryActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshGridView mPullRefreshListView;
    private QaCategotyAdapter mAdapter;

    private StatusUIMgmr statusMgmr;
    /**
     * Null until the first successful response; each success replaces it with the list from the
     * server.
     */
    private List<QaCategory> cards = null;
    DisplayImageOptions options;

    public static void start(Context context) {
        Intent intent = new Intent(context, QACategoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnetix.zhaoyang.modify.R.layout.fragment_main_list_pic);

        findViewById(com.alnetix.zhaoyang.modify.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        mPullRefreshListView = (PullToRefreshGridView) findViewById(com.alnetix.zhaoyang.modify.R.id.pull_refresh_grid);
        // With pulling disabled, loads come from onCreate and the retry buttons rather than pull
        // gestures.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The two flags are pauseOnScroll false and pauseOnFling true, so image loading pauses
        // only during a fling.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),false, true);
        mPullRefreshListView.setOnScrollListener(listener);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getCategory();
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // cards is indexed in the same order the adapter shows. position%6 cycles through
                // 0 to 5; position 7, for example, passes 1.
                QaListByCategoryActivity.start(getActivity(), cards.get(position).cid(), position%6, cards.get(position));
            }
        });
        // Must be attached before getCategory, which calls showLoading. The callback wires the
        // retry buttons once the error views exist.
        statusMgmr = StatusUIMgmr.attach(mPullRefreshListView, callback);
        statusMgmr.setEmptyLayout(com.alnetix.zhaoyang.modify.R.layout.view_empty_for_qa_category);
        // The same layout serves as both the local and the server error view.
        statusMgmr.setErrorLayout(com.alnetix.zhaoyang.modify.R.layout.view_error, com.alnetix.zhaoyang.modify.R.layout.view_error);
        statusMgmr.setLoadingLayout(com.alnetix.zhaoyang.modify.R.layout.view_loading);

        getCategory();
    }

    public void getCategory(){
        // The loading view is shown on every call, including retries, until the callback picks
        // another state.
        statusMgmr.showLoading();
        WorkerQA.getQaCategory("获取问题分类", new BaseHttpCallback<List<QaCategory>>(){
            @Override
            public void onFinish(boolean isSuccess, HttpProblem perror, ResponseModel response, List<QaCategory> userObject) {
                if(isSuccess){
                    cards = userObject;
                    // Lang.isEmpty decides between the empty layout and the grid. refreshUI still
                    // runs, so the adapter always receives the latest list.
                    if(Lang.isEmpty(cards))statusMgmr.showEmpty();
                    else statusMgmr.clearStatus();
                    refreshUI();
                } else {
                    // A failed request shows the server-error layout and then reports the problem
                    // through HttpErrorHandler.
                    statusMgmr.showErrorOfServer();
                    HttpErrorHandler.notifyHttpError(perror, response);
                }
            }
        });
    }


    protected void refreshUI() {
        // The first call creates the adapter with the current list; later calls pass the new list
        // through the adapter's notifyDataSetChanged(List) instead of rebuilding it.
        if (mAdapter == null){
            mAdapter = new QaCategotyAdapter(agent.getActivity(), cards, options);
            mPullRefreshListView.setAdapter(mAdapter);
        } else{
            mAdapter.notifyDataSetChanged(cards);
        }

        // Resets the pull-to-refresh widget's refreshing state after each load.
        mPullRefreshListView.onRefreshComplete();
    }

    private StatusUIMgmr.OnStatusViewAddedCallback callback = new StatusUIMgmr.OnStatusViewAddedCallback() {
        @Override
        public void onLoadingViewAdded(View loadingView) {

        }

        @Override
        public void onErrorViewAdded(View errorOfLocalView, View errorOfServerView) {
            // btn_retry comes from the library's R class. Both error layouts carry it, and both
            // route to this activity's onClick.
            View tryAgain = errorOfLocalView.findViewById(R.id.btn_retry);
            tryAgain.setOnClickListener(QACategoryActivity.this);
            View tryAgainServer = errorOfServerView.findViewById(R.id.btn_retry);
            tryAgainServer.setOnClickListener(QACategoryActivity.this);
        }

        @Override
        public void onEmptyViewAdded(View emptyView) {

        }
    };


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the retry id triggers a reload; other views that reach this listener are ignored.
        if (v.getId() == R.id.btn_retry) {
            getCategory();
        }
    }
}
