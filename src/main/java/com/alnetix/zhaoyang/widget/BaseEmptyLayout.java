/*
 * Builds a full-size RelativeLayout that holds one view for each status a subclass supplies, adds
 * it to the list's parent and makes it the ListView's empty view, so it appears while the list has
 * no items. The constructor itself calls the abstract getStatusList and getViewByStatus, so
 * subclasses must be able to answer them before their own fields are set. showViewByStatus then
 * shows the view for one status and hides the rest.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 空
 */
public abstract class BaseEmptyLayout {
    protected Context context;
    protected ListView listview;
    private SparseArray<View> views = new SparseArray<>();
    private RelativeLayout rl;
    public BaseEmptyLayout(Context context, ListView lv) {
        this.listview = lv;
        this.context = context;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl = new RelativeLayout(context);
        rl.setLayoutParams(lp);

        int[] statuses = getStatusList();
        if(statuses == null){
            throw new RuntimeException("状态列表为空，没意义啊，为空用这个干什么呢");
        }

        for(int i = 0; i<statuses.length; i++){
            int status = statuses[i];
            View v = getViewByStatus(status);
            if(v == null){
                throw new RuntimeException("状态视图为空，没意义啊，为空用这个干什么呢");
            }
            views.put(status, v);
            rl.addView(v);
            // Every status view starts hidden until showViewByStatus picks one.
            v.setVisibility(View.GONE);
        }

        // The list must already sit in a parent ViewGroup when this runs, or the cast or addView
        // fails.
        ViewGroup parent = (ViewGroup) lv.getParent();
        parent.addView(rl);
        lv.setEmptyView(rl);
    }

    /**
     * A status that is not in the list hides every view, and a listed status with no stored view
     * is skipped.
     */
    public void showViewByStatus(int status){
        int[] statuses = getStatusList();
        for(int i = 0; i<statuses.length; i++){
            int s = statuses[i];
            View v = views.get(s);
            if(v != null){
                if(s == status){
                    v.setVisibility(View.VISIBLE);
                }else{
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Spins a view one full turn every 1.5 s around its own centre at constant speed, repeating
     * without end.
     */
    private static Animation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

         return rotateAnimation;
    }

    public abstract int[] getStatusList();

    public abstract View getViewByStatus(int status);
}
