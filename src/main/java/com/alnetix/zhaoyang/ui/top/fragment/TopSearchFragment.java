/*
 * Searches articles by keyword and loads nothing until a non-empty keyword has been given through
 * search.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.SearchItem;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopSearchFragment extends TopListFragment {
    private String keyword;

    /**
     * Stores the keyword even when it is empty. Only a non-empty keyword resets the condition
     * through onPullDown, shows the loading state and calls onLoad at once.
     */
    public void search(String keyword){
        this.keyword = keyword;
        if(!Lang.isEmpty(keyword)){
            getCondition().onPullDown();
            onLoading();
            onLoad((TopCommonCondition)getCondition());
        }
    }
    @Override
    protected void onLoad(final TopCommonCondition cond) {
        // Without a keyword no request is sent, and neither onLoadOk nor onLoadFail is called.
        if(Lang.isEmpty(keyword)){
            return;
        }
        WorkerArticle.getRelatedTopsByKeyword("搜索-文章", keyword, cond.page, new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchItem searchItem) {
                if(isSuccess){
                    onLoadOk(searchItem.getTops());
                } else{
                    // Search failures pass true as the second argument, where the other lists pass
                    // false.
                    onLoadFail(2, true);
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
        return TopTemplateConfig.newAdapterForSearchTop(getActivity());
    }
}
