/*
 * Lists tops related to one category, paging by page number rather than by the startId cursor. It
 * supplies only the request and adapter; TopListFragment handles the header, caching and first
 * load.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.SearchItem;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopCarFragment extends TopListFragment {
    private String cateId = "";

    /**
     * Must be set before the first load, since onLoad reads it for every request.
     */
    public TopCarFragment cateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    @Override
    protected void onLoad(TopCommonCondition cond) {
        // Each pull-up sends the page that TopCommonCondition has incremented, e.g. the second
        // request asks for page 2.
        WorkerArticle.getRelatedTopsByKeyword("搜索", cateId, cond.page, new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchItem searchItem) {
                if (isSuccess) {
                    onLoadOk(searchItem.getTops());
                } else {
                    // Failure reason 1 is passed without forcing a UI change.
                    onLoadFail(1, false);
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
        return TopTemplateConfig.newAdapterForCar(getActivity());
    }
}
