/*
 * Lists the questions of one category, passed as the "category" extra, under a header whose
 * background is chosen from G.QA_CATEGORY_BG by the "index" extra. loadByCategory fetches one page
 * at a time by category cid and startId. Pull-down resets startId to "0" and replaces
 * searchResult, while pull-up continues from the last item's q_id and appends. StatusUIMgmr
 * overlays loading, empty and error views on the list; their retry and create buttons lead back to
 * onClick. Tapping a row opens ACDetailActivity with that question.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.adapter.QaSearchAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.widget.StatusUIMgmr;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.view.R;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lists;

/**
 * 展示某个分类下的问题
 *
 */
public class QAListByCategoryActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_category_info;
    private PullToRefreshListView lv_articles;
    private QaCategory category;
    protected List<QA> searchResult;
    private QaSearchAdapter mAdapter;
    protected boolean isLoadMore = false;
    private String startId = "0";
    private boolean isFirstCome = true;
    private int index=0;

    private StatusUIMgmr statusMgmr;
    /**
     * The retry and create buttons live in status views that are inflated later, so their click
     * listeners are attached when each view is added.
     */
    private StatusUIMgmr.OnStatusViewAddedCallback callback = new StatusUIMgmr.OnStatusViewAddedCallback() {
        @Override
        public void onLoadingViewAdded(View loadingView) {

        }

        @Override
        public void onErrorViewAdded(View errorView) {
            View tryAgain = errorView.findViewById(R.id.btn_retry);
            tryAgain.setOnClickListener(QAListByCategoryActivity.this);
        }

        @Override
        public void onEmptyViewAdded(View emptyView) {
            View goToCreate = emptyView.findViewById(com.alnetix.zhaoyang.modify.R.id.buttonEmpty);
            goToCreate.setOnClickListener(QAListByCategoryActivity.this);
        }
    };

    /**
     * This is the expected entry point. The activity throws on creation if no category is given,
     * and it uses index to pick the header background.
     */
    public static void start(Context x, QaCategory cate,int index){
        Intent i = new Intent(x, QAListByCategoryActivity.class);
        i.putExtra("category", cate);
        i.putExtra("index", index);
        x.startActivity(i);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alnetix.zhaoyang.modify.R.layout.activity_qa_list_by_category);

        lv_articles = (PullToRefreshListView) findViewById(com.alnetix.zhaoyang.modify.R.id.lv_articles);
        lv_articles.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter starts with no data; it receives searchResult after the first successful
        // load.
        mAdapter = new QaSearchAdapter(this, null);
        lv_articles.setAdapter(mAdapter);

        // The check runs after the layout and adapter are set up, so a missing category still ends
        // creation with an exception.
        if(getIntent() == null || !getIntent().hasExtra("category")){
            throw new IllegalArgumentException("必须传入一个类别");
        }

        category = (QaCategory) getIntent().getSerializableExtra("category");
        index=getIntent().getIntExtra("index",0);
        ll_category_info=(LinearLayout) findViewById(com.alnetix.zhaoyang.modify.R.id.ll_category_info);

        // index must be a valid position in G.QA_CATEGORY_BG; without the extra it defaults to 0.
        ll_category_info.setBackgroundResource(G.QA_CATEGORY_BG[index]);

        TextView tv_cate_name=(TextView) findViewById(com.alnetix.zhaoyang.modify.R.id.tv_cate_name);
        TextView tv_cate_info=(TextView) findViewById(com.alnetix.zhaoyang.modify.R.id.tv_cate_info);

        tv_cate_name.setText(category.name);
        tv_cate_info.setText(category.q_nums+"人问过");

        findViewById(com.alnetix.zhaoyang.modify.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(com.alnetix.statictis.R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's position indexes searchResult directly.
            QA article = searchResult.get(position);
                Intent it = new Intent(QAListByCategoryActivity.this, ACDetailActivity.class);
                it.putExtra("article", article);
                startActivity(it);
            }
        });

        lv_articles.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isLoadMore = false;
                startId = "0";
                loadByCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                isLoadMore = true;
                // For example, if the last loaded item has q_id "120", the next request starts
                // from "120". With an empty list, startId keeps its previous value.
                if(searchResult != null && searchResult.size() > 0){
                    startId = searchResult.get(
                            searchResult.size() - 1).q_id;
                }
                loadByCategory();
            }
        });

        statusMgmr = StatusUIMgmr.attach(lv_articles, callback);
        statusMgmr.setEmptyLayout(com.alnetix.zhaoyang.modify.R.layout.view_empty_for_qa_search);
        statusMgmr.setErrorLayout(com.alnetix.zhaoyang.modify.R.layout.view_error);
        statusMgmr.setLoadingLayout(com.alnetix.zhaoyang.modify.R.layout.view_loading);

        loadByCategory();
    }
    
    protected void share() {
        
    }

    private void loadByCategory(){
        // The full-screen loading view shows only on the very first load; later loads rely on the
        // pull-to-refresh indicator.
        if(isFirstCome){
            isFirstCome = false;
            statusMgmr.showLoading();
        }
        WorkerQA.getQaByCategory("根据分类获取", category.cid, startId, new BaseHttpCallback<List<QA>>(){

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<QA> list) {
                // The refresh indicator is stopped before the result is handled, for both success
                // and failure.
                lv_articles.onRefreshComplete();
                if(isSuccess){
                    if(isLoadMore){
                        // On load-more, the new page is combined onto the existing results instead
                        // of replacing them.
                        searchResult = (List) Lists.combine(searchResult, list);
                    }else{
                        searchResult = list;
                    }

                    if(searchResult == null || searchResult.size() == 0){
                        // An empty page during load-more changes nothing, because the items
                        // already shown stay. Only an empty fresh load shows the empty view.
                        if(!isLoadMore){
                            mAdapter.notifyDataSetChanged(searchResult);
                            statusMgmr.showEmpty();
                        }
                    }else{
                        mAdapter.notifyDataSetChanged(searchResult);
                        statusMgmr.clearStatus();//取消loading，恢复主界面
                        if(!isLoadMore){
                            lv_articles.bringToFront();
                        }
                    }
                }else{
                    // Any failure shows the error view, even if earlier pages were already listed,
                    // and the problem is also passed to HttpErrorHandler.
                    statusMgmr.showError();
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_retry){//重试
            // Retry reuses the current startId and isLoadMore, so it repeats whichever request
            // last ran.
            loadByCategory();
        }

        if(id == com.alnetix.zhaoyang.modify.R.id.buttonEmpty){
            QACreateActivity.start(this);
        }
    }
}
