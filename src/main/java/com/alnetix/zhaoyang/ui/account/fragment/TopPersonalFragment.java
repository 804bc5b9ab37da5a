/*
 * Requests one page of articles by a single member id and feeds them to the inherited top list.
 * initCondition supplies a TopCommonCondition, and onLoad reads its page field for each request.
 * setId must have been called first, and rows use the adapter built for search results.
 */
package com.alnetix.zhaoyang.ui.account.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.ui.top.fragment.TopListFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopTemplateConfig;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopPersonalFragment extends TopListFragment {
    /**
     * Member id whose articles are listed; null until setId is called.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected void onLoad(final TopCommonCondition cond) {
        // An empty or unset id skips the request, so no load callback fires.
        if( !Lang.isEmpty(id) ){
            WorkerArticle.getArticleListbymemberidById("自媒体用户文章", id, cond.page, new BaseHttpCallback<List<Top>>(){
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> searchItem) {
                    if( isSuccess ){
                        onLoadOk(searchItem);
                    }else {
                        // problem and resp are ignored; every failure reports the same arguments
                        // to onLoadFail.
                        onLoadFail(2,true);
                    }
                }
            });
        }
    }

    @Override
    public Condition initCondition() {
        return new TopCommonCondition();
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {
        // Rows reuse the search-results template adapter, built from the host activity.
        return TopTemplateConfig.newAdapterForSearchTop(getActivity());
    }
}
