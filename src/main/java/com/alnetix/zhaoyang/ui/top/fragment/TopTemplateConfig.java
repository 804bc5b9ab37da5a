/*
 * Builds the recycler adapters for the article lists, each an AyoSoloAdapter over a list of item
 * templates bound to the given activity. The builders differ in which templates they include and
 * in the flags set through chained enable calls. The newest, channel and favourites builders
 * produce the same five default templates, while the recommend, car, topic and search variants
 * narrow or reconfigure them.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alnetix.zhaoyang.adapter.CarAdapterDelegate;
import com.alnetix.zhaoyang.adapter.CarListAdapterDelegate;
import com.alnetix.zhaoyang.adapter.SearchMoreAdapterDelegate;
import com.alnetix.zhaoyang.ui.timeline.adapter.TimelineCommonTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.OneBigCoverTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.OneSmallCoverTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.TopADTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.TrippleSmallCoverTemplate;
import com.alnetix.zhaoyang.ui.top.adapter.VedioTemplate;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoSoloAdapter;

public class TopTemplateConfig {

    /**
     * Registers the five article templates OneSmallCover, OneBigCover, TrippleSmallCover, Vedio
     * and TopAD with default flags; the newest list uses this.
     */
    protected static AyoRecyclerAdapter newAdapterForNewest(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();

        templates.add(new OneSmallCoverTemplate(activity));
        templates.add(new OneBigCoverTemplate(activity));
        templates.add(new TrippleSmallCoverTemplate(activity));
        templates.add(new VedioTemplate(activity));
        templates.add(new TopADTemplate(activity));

        return new AyoSoloAdapter(activity, templates);
    }

    protected static AyoRecyclerAdapter newAdapterForRecommend(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        // Every template gets enableRecommed(true) and enableTopic(false), so the recommend list
        // differs from the newest one only in these two flags.
        templates.add(new OneSmallCoverTemplate(activity).enableRecommed(true).enableTopic(false));
        templates.add(new OneBigCoverTemplate(activity).enableRecommed(true).enableTopic(false));
        templates.add(new TrippleSmallCoverTemplate(activity).enableRecommed(true).enableTopic(false));
        templates.add(new VedioTemplate(activity).enableRecommed(true).enableTopic(false));
        templates.add(new TopADTemplate(activity).enableRecommed(true).enableTopic(false));

        return new AyoSoloAdapter(activity, templates);
    }

    /**
     * Same five templates and default flags as newAdapterForNewest.
     */
    protected static AyoRecyclerAdapter newAdapterForChannel(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();

        templates.add(new OneSmallCoverTemplate(activity));
        templates.add(new OneBigCoverTemplate(activity));
        templates.add(new TrippleSmallCoverTemplate(activity));
        templates.add(new VedioTemplate(activity));
        templates.add(new TopADTemplate(activity));

        return new AyoSoloAdapter(activity, templates);
    }

    protected static AyoRecyclerAdapter newAdapterForCar(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        // Holds only the small-cover template, with car and topic display off, normal mode only,
        // and title highlighting off.
        templates.add(new OneSmallCoverTemplate(activity).enableCar(false).enableTopic(false).enableOnlyNormalMode(true).enableTitleHighlight(false));

        return new AyoSoloAdapter(activity, templates);
    }

    protected static AyoRecyclerAdapter newAdapterForTopic(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        // Topic display is turned off on all five templates, which is the only change from the
        // default set; TopTopicFragment uses this.
        templates.add(new OneSmallCoverTemplate(activity).enableTopic(false));
        templates.add(new OneBigCoverTemplate(activity).enableTopic(false));
        templates.add(new TrippleSmallCoverTemplate(activity).enableTopic(false));
        templates.add(new VedioTemplate(activity).enableTopic(false));
        templates.add(new TopADTemplate(activity).enableTopic(false));

        return new AyoSoloAdapter(activity, templates);

    }

    /**
     * Returns the raw template list instead of an adapter, leaving the caller to wrap the car,
     * car-list, search-more, timeline and small-cover templates.
     */
    protected static List<AyoItemTemplate2> newAdapterForSearchAll(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();

        templates.add(new CarAdapterDelegate(activity));
        templates.add(new CarListAdapterDelegate(activity)); // 车型展示
        templates.add(new SearchMoreAdapterDelegate(activity)); // 搜索更多
        templates.add(new TimelineCommonTemplate(activity));
        templates.add(new OneSmallCoverTemplate(activity).enableCar(false).enableTopic(false).enableOnlyNormalMode(true));

        return templates;
    }


    public static AyoRecyclerAdapter newAdapterForSearchTop(Activity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        // Differs from newAdapterForCar only in not calling enableTitleHighlight(false).
        templates.add(new OneSmallCoverTemplate(activity).enableCar(false).enableTopic(false).enableOnlyNormalMode(true));

        return new AyoSoloAdapter(activity, templates);
    }


    /**
     * Takes a FragmentActivity but builds the same five default templates as newAdapterForNewest.
     */
    public static AyoRecyclerAdapter newAdapterForFav(FragmentActivity activity) {
        List<AyoItemTemplate2> templates = new ArrayList<>();
        templates.add(new OneSmallCoverTemplate(activity));
        templates.add(new OneBigCoverTemplate(activity));
        templates.add(new TrippleSmallCoverTemplate(activity));
        templates.add(new VedioTemplate(activity));
        templates.add(new TopADTemplate(activity));

        return new AyoSoloAdapter(activity, templates);
    }
}
