/*
 * Loads the newest article list and keeps at most one article per topic, across pages too, before
 * passing the list on. onLoad forgets earlier topics when a request starts from the beginning. The
 * callback then filters the returned list in place against the topic map and hands the result to
 * onLoadOk. On failure it reports code 1 to onLoadFail.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopNewestFragment extends TopListFragment{

    // 专题id -> 标题，用于过滤同一专题下的重复文章；从头加载时清空
    private Map<String, String> topicMap = new HashMap<>();

    @Override
    protected void onLoad(final TopCommonCondition cond) {
        JLog.i("dd0","onLoad");
        // A null, empty or "0" startId marks a fresh load, so topics seen on earlier pages are
        // forgotten. A later page keeps the map, so it drops topics that were already shown.
        if(cond.startId == null || cond.startId.equals("") || cond.startId.equals("0")){
            topicMap.clear();
        }
        WorkerArticle.queryNewsByCate("请求文章列表--最新", cond.startId, "0", new BaseHttpCallback<List<Top>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> artlist) {
                if(isSuccess){
                    if(artlist != null){
                        // The iterator lets remove drop entries during the walk. For example, A
                        // and B in topic 7 plus a plain article C leave A and C, and a topic-7
                        // article on a later page is dropped as well.
                        Iterator<Top> iterator = artlist.iterator();
                        while(iterator.hasNext()){
                            Top top = iterator.next();
                            //1、过滤 专辑文章
                            if(top.isInTopic()){
                                //1.1 判断是否已经保存有相同专辑文章
                                if(topicMap.containsKey(top.special_id)){
                                    //1.2 如果是：则移除
                                    iterator.remove();
                                } else{
                                    //1.3 如果否：添加到map中
                                    topicMap.put(top.special_id,top.title);
                                }

                            }
                        }
                    }
                    onLoadOk(artlist);
                } else {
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
        return TopTemplateConfig.newAdapterForNewest(getActivity());
    }
}
