/*
 * Binds a list of AyoTimeline posts into RecyclerView rows that show text, the author's name and
 * avatar, and an optional image grid. Tapping an image pairs each full image URL with its
 * thumbnail and opens GalleryActivity at the tapped image.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;
import com.alnetix.zhaoyang.ui.image.bean.TimelineImageBean;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoViewHolder;

public class TimeLineAdapter extends AyoRecyclerAdapter<AyoTimeline> {

    public TimeLineAdapter(Activity context, List<AyoTimeline> list) {
        super(context, list);
    }

    /**
     * Gives null for a null or empty string instead of an empty Uri.
     */
    public static Uri parse(String url){
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Every view type gets the same layout, so all rows share one holder shape.
     */
    @Override
    protected int getLayoutIdByType(int type) {
        return R.layout.dg_item_timeline;
    }

    @Override
    public AyoViewHolder newHolder(ViewGroup parent, int viewType, View contentView) {
        return new AyoViewHolder(contentView);
    }

    @Override
    public void bindHolder(AyoViewHolder holder, final AyoTimeline bean, final int position) {
        TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
        ImageView iv_user_logo = (ImageView) holder.findViewById(R.id.iv_user_logo);
        TextView tv_user_name = (TextView) holder.findViewById(R.id.tv_user_name);
        TextView tv_info = (TextView) holder.findViewById(R.id.tv_info);

        tv_content.setText(bean.content);
        tv_user_name.setText(bean.member_name);
        VanGogh.paper(iv_user_logo).paintSmallImage(bean.member_icon,null);
        FrameLayout fl_image_container = (FrameLayout) holder.findViewById(R.id.fl_image_contaner);
        MultiImageView fl_flowlayout = (MultiImageView) holder.findViewById(R.id.fl_flowlayout);

        // The grid is filled with thumbnails only. With no thumbnails the whole container is
        // hidden, and the grid keeps whatever list it held before.
        if(Lang.isNotEmpty(bean.thumb)){
            fl_image_container.setVisibility(View.VISIBLE);
            fl_flowlayout.setList(bean.thumb);
        }else{
            fl_image_container.setVisibility(View.GONE);
        }
        // This listener only reports the tap to VdsAgent and triggers no navigation.
        holder.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        fl_flowlayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View v,int position) {
                ArrayList<TimelineImageBean> images = new ArrayList<>();
                // Iterates over images but also indexes thumb, so thumb needs at least as many
                // entries as images or get(i) throws. For example, three images and three thumbs
                // give three pairs.
                for(int i=0;i<bean.images.size();i++){
                    TimelineImageBean tb = new TimelineImageBean(bean.images.get(i),bean.thumb.get(i));
                    images.add(tb);
                }
                // The tapped full-size URL is passed so the gallery can open on that image.
                GalleryActivity.start(mActivity, images,bean.images.get(position),null);
            }
        });
    }
}
