/*
 * Mixed search result list whose entries carry a type code and a JSON string, which the getters
 * parse on demand into concrete models. Type 1 entries parse as AyoTimeline, type 2 as Top, and
 * any other type is skipped. Every getter builds a fresh list on each call, so calling one again
 * parses the JSON again.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchItem {
    public String total;
    /**
     * Raw entry: type selects the model class and info holds that model's JSON.
     */
    public static class ListBean{
        public String id;
        public int type;
        public String info;
    }
    public List<ListBean> list;

    public List<com.alnetix.zhaoyang.ui.top.model.Top> getTops() {
        List<com.alnetix.zhaoyang.ui.top.model.Top> res = new ArrayList<>();
        // A null or empty list yields an empty result rather than null.
        if(!Lang.isEmpty(list)){
            for(ListBean b:list){
                if(b.type == 2){
                    res.add(JsonUtils.getBean(b.info,com.alnetix.zhaoyang.ui.top.model.Top.class));
                }
            }
        }
        return res;
    }

    public List<com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline> getTimelines() {
        List<com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline> res = new ArrayList<>();
        if(!Lang.isEmpty(list)){
            for(ListBean b:list){
                if(b.type == 1){
                    res.add(JsonUtils.getBean(b.info,com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline.class));
                }
            }
        }
        return res;
    }

    /**
     * Keeps the order of type 1 and type 2 entries in one list; types [2, 1, 3] give [Top,
     * AyoTimeline].
     */
    public List<ItemBean> getBeans() {
        List<ItemBean> res = new ArrayList<>();
        if(!Lang.isEmpty(list)){
            for(ListBean b:list){
                if(b.type == 1){
                    res.add(JsonUtils.getBean(b.info, AyoTimeline.class));
                }else if(b.type == 2){
                    res.add(JsonUtils.getBean(b.info, Top.class));
                }
            }
        }
        return res;
    }
}
