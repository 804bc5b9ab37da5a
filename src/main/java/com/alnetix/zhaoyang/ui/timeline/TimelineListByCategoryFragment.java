/*
 * Shows the question list for a single category under a header that names the category. The cid,
 * index and category setters return the fragment for chaining and must be called before the view
 * is created. onCreateView then embeds a PageCategoryList filtered by cid and fills the header
 * from category, with background and text color chosen by index.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.app.common.AyoFragment;

public class TimelineListByCategoryFragment extends AyoFragment {


    private String cid ;
    private int index = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qa_list_by_category;
    }

    private QaCategory category ;


    public TimelineListByCategoryFragment cid(String cid){
        this.cid = cid ;
        return this ;
    }

    public TimelineListByCategoryFragment index(int index){
        this.index = index ;
        return this ;
    }

    public TimelineListByCategoryFragment category(QaCategory category){
        this.category = category ;
        return this ;
    }

    @Override
    protected void onCreateView(View root) {
        View frag_container = (View) findViewById(R.id.frag_container);
        PageCategoryList frag = new PageCategoryList() ;
        // The cache flag is per category, e.g. cid "12" gives "qa_cate_12".
        frag.cid(cid).isFirstPage(true).cacheFlag("qa_cate_"+cid).enableSearch(false).enableCategorys(false);
        getChildFragmentManager().beginTransaction().add(frag_container.getId(), frag).commit();

        View left_btn = (View)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivityAttacher().finish();
            }
        });
        // This button's id comes from another package's R, and its click only forwards to the
        // VdsAgent instrumentation.
        View right_btn = (View)findViewById(com.alnetix.statictis.R.id.right_btn);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        LinearLayout ll_category_info = (LinearLayout) findViewById(R.id.ll_category_info);
        // index picks matching entries from both G arrays and must be within both arrays' bounds.
        ll_category_info.setBackgroundResource(G.QA_CATEGORY_BG[index]);
        TextView tv_cate_name = (TextView) findViewById(R.id.tv_cate_name);
        TextView tv_cate_info = (TextView) findViewById(R.id.tv_cate_info);
        // category must be set before the view is created, or this dereference fails.
        String name = category.name ;
        // Only the first space becomes a line break: "Skin Care Tips" becomes "Skin" over "Care
        // Tips".
        if (name.indexOf(" ")>-1)name = name.replaceFirst(" ", "\n");
        tv_cate_name.setText(name);
        tv_cate_info.setText(category.q_nums + "人问过");
        tv_cate_info.setTextColor(Color.parseColor(G.QA_CATEGORY_TEXT_COLOR[index]));


    }


}
