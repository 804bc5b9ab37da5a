/*
 * Shows timeline results for a search keyword. search stores the keyword, resets the condition
 * with onPullDown, shows the loading state and loads the first request. Any later loadData call
 * reuses the stored keyword for further pages. Until a non-empty keyword has been stored, loadData
 * makes no request.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.SearchItem;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class PageSearchList extends TimelineListFragment {

    private String keyword;

    public void search(String text) {
        this.keyword = text;
        // An empty text is still stored, so later loadData calls return early until a non-empty
        // keyword arrives.
        if (!Lang.isEmpty(keyword)) {
            // The cast holds because initCondition returns a TimeLineCondition.
            TimeLineCondition cnd = (TimeLineCondition) getCondition();
            cnd.onPullDown();
            onLoading();
            loadData(cnd);
        }
    }

    @Override
    protected void loadData(TimeLineCondition cnd) {
        if (Lang.isEmpty(keyword)) {
            // No request is made and no callback runs, so neither onLoadOk nor onLoadFail is
            // reached.
            return;
        }
        WorkerArticle.getRelatedTimelinesByKeyword("搜索-timeline", keyword, cnd.pageNow, new BaseHttpCallback<SearchItem>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, SearchItem searchItem) {
                if (isSuccess) {
                    // The timelines inside the search result are what fill the list.
                    onLoadOk(searchItem.getTimelines());
                } else {
                    onLoadFail(2, true);
                }
            }
        });
    }

    @Override
    public Condition initCondition() {
        return new TimelineListFragment.TimeLineCondition();
    }


}
