/*
 * Shows the user's own posts: a title bar with the red title "我的帖子" above a PageMineList fragment,
 * with no bottom or cover view.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnetix.zhaoyang.widget.TitleBar;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.common.AyoJigsawActivityAttacher;

public class TimelineMineActivity extends AyoJigsawActivityAttacher {

    public static void start(Activity activity){
        ActivityAttacher.startActivity(activity, TimelineMineActivity.class);
    }

    @Override
    protected Fragment getFragment() {
        // The cache key becomes "timeline-mine-c-timeline". The header has no categories or
        // search, and isFirstPage(true) shows the cache and refreshes as soon as the view is
        // created.
        return new PageMineList().cacheFlag("timeline-mine").enableCategorys(false).enableSearch(false).isFirstPage(true);
    }

    @Override
    protected View getTopView() {
        TitleBar titleBar = new TitleBar(getActivity());
        titleBar.attach(getActivity()).title("我的帖子").titleColor2(Color.parseColor("#e60012"));
        return titleBar;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCoverView() {
        return null;
    }
}
