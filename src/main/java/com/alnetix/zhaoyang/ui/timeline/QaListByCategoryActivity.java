/*
 * Opens a single-fragment screen listing the questions of one category. start packs the category
 * id, index and QaCategory into a SimpleBundle. initFragment reads them back under the same keys,
 * configures a TimelineListByCategoryFragment and adds it into the root view.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alnetix.zhaoyang.model.QaCategory;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.SimpleBundle;
import org.torbevo.app.common.AyoFragmentContainerActivityAttacher;

/**
 * “摩托圈-问答”中，某个分类下的列表页
 */
public class QaListByCategoryActivity extends AyoFragmentContainerActivityAttacher {

    public static void start(Activity activity, String cid, int index, QaCategory category){
        SimpleBundle sb = new SimpleBundle();
        sb.putExtra("cid", cid);
        sb.putExtra("index", index);
        sb.putExtra("category", category);
        ActivityAttacher.startActivity(activity, QaListByCategoryActivity.class, sb);
    }

    @Override
    protected void initFragment(FragmentManager fragmentManager, View root) {
        TimelineListByCategoryFragment frag = new TimelineListByCategoryFragment();
        // The keys and casts must match what start stored, or the fragment gets nulls or a
        // ClassCastException is thrown.
        String cid = (String) getBundle().getExtra("cid");
        QaCategory category = (QaCategory) getBundle().getExtra("category");
        int index = getBundle().getIntExtra("index");
        frag.cid(cid).category(category).index(index);
        fragmentManager.beginTransaction().add(root.getId(), frag).commit();
    }

}
