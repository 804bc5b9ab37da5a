/*
 * Shows a paged list of Q&A timeline entries and the hot categories that come with them. The
 * fragment listens on the EventBus only between onCreateView and onDestroyView, and a
 * TimelineCreatedEvent of type 2 in that window triggers autoRefresh. loadData asks WorkerQA for
 * the page held in the condition. A successful response sends the list to onLoadOk and then passes
 * the categories to showCategories, while a failed one goes to onLoadFail.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.model.QaQllWrapper;
import com.alnetix.zhaoyang.ui.timeline.event.TimelineCreatedEvent;

import java.util.ArrayList;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class PageQaList extends TimelineListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens with each view creation and is undone in onDestroyView, so events
        // reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only events whose type is 2 lead to a refresh, and every other type is ignored.
     */
    public void onEventMainThread(TimelineCreatedEvent e) {
        if (e.type == 2) {
            autoRefresh();
        }
    }


    @Override
    protected void loadData(TimeLineCondition cnd) {
        // The page number comes from cnd.pageNow, so paging is driven by whatever the parent has
        // set on the condition before calling loadData.
        WorkerQA.getTimelineQa("社区-问答", cnd.pageNow, new BaseHttpCallback<QaQllWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaQllWrapper timelines) {
                if (isSuccess) {
                    // The list is handed over before the categories are checked, so the items show
                    // even when the category data is empty.
                    onLoadOk(timelines.list);
                    // fill in placeholder categories when none are returned
                    if(Lang.isEmpty(timelines.hot_cats)){
                        // Four empty categories are substituted, so the check below always passes
                        // and showCategories runs on every successful load.
                        timelines.hot_cats = new ArrayList<>();
                        timelines.hot_cats.add(new QaCategory());
                        timelines.hot_cats.add(new QaCategory());
                        timelines.hot_cats.add(new QaCategory());
                        timelines.hot_cats.add(new QaCategory());
                    }
                    if(Lang.isNotEmpty(timelines.hot_cats)){
                        showCategories(timelines.hot_cats);
                    }
                } else {
                    onLoadFail(1, false);
                }
            }
        });
    }

    @Override
    public Condition initCondition() {
        // loadData only reads pageNow from this condition, so the plain TimeLineCondition is
        // enough here.
        return new TimelineListFragment.TimeLineCondition();
    }
}
