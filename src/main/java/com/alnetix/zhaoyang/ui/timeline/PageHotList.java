/*
 * Lists the featured community timelines through WorkerQA.getTimelineHot, fetching the page given
 * by cnd.pageNow on each loadData call. On success the response's list goes to onLoadOk, and on
 * failure onLoadFail is called. initCondition supplies the TimeLineCondition that the paging reads
 * from.
 */
package com.alnetix.zhaoyang.ui.timeline;

import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QaQllWrapper;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class PageHotList  extends TimelineListFragment {
    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        WorkerQA.getTimelineHot("社区-精选", cnd.pageNow, new BaseHttpCallback<QaQllWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaQllWrapper data) {
                if (isSuccess) {
                    onLoadOk(data.list);
                } else {
                    onLoadFail(1, false);
                }
            }

        });
    }

    @Override
   public Condition initCondition() {
        return new TimelineListFragment.TimeLineCondition();
    }
}
