/*
 * Feeds the pages of TimelineListFragment: loadData asks WorkerQA for page cnd.pageNow and hands
 * the result to onLoadOk on success or onLoadFail otherwise. The condition it reads is the
 * TimeLineCondition that initCondition builds.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.QaQllWrapper;
import com.alnetix.zhaoyang.ui.timeline.event.TimelineCreatedEvent;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/**
 * The whole community feed (posts and questions), paged only by pageNow. A post written on
 * TimeLineCreateActivity (TimelineCreatedEvent type 1) reloads it, the way PageQaList reloads on a
 * new question.
 */
public class PageAllList extends TimelineListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lasts exactly as long as the view, so onEventMainThread only runs while
        // there is a list on screen to refresh.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(TimelineCreatedEvent e) {
        // Only type 1 reloads the feed; any other type is ignored here.
        if (e.type == 1) {
            autoRefresh();
        }
    }

    @Override
    protected void loadData(TimelineListFragment.TimeLineCondition cnd) {
        WorkerQA.getTimelineAll("社区-全部", cnd.pageNow, new BaseHttpCallback<QaQllWrapper>() {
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
        // Must stay a TimeLineCondition, because that is the type loadData takes and the only
        // place pageNow is read from.
        return new TimelineListFragment.TimeLineCondition();
    }
}
