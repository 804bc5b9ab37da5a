/*
 * Loads recommended articles by page number and passes each result straight to the shared list
 * handling, with no filtering.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopRecommendFragment extends TopListFragment {
    @Override
    protected void onLoad(final TopCommonCondition cond) {
        JLog.i("dd0","onLoad");
        // cond.page selects the page. Unlike the newest list, no topic deduplication is done, and
        // a null list on success is passed through unchanged.
        WorkerArticle.queryNewsByRecommend("请求文章列表--推荐", cond.page, new BaseHttpCallback<List<Top>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> artlist) {
                if(isSuccess){
                    onLoadOk(artlist);
                } else {
                    // Failure is reported with code 2 and false, the same pair the topic list
                    // uses.
                    onLoadFail(2, false);
                }
            }
        });
    }

    @Override
    public Condition initCondition() {
        return new TopCommonCondition();
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {
        return TopTemplateConfig.newAdapterForRecommend(getActivity());
    }
}
