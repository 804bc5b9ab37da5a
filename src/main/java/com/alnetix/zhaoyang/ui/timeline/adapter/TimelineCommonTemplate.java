/*
 * Binds each AyoTimeline post into the dg_item_timeline layout of a timeline list.
 * onBindViewHolder fills the header, QA marker, comment count, time, author name, avatar, badge
 * icons and a thumbnail grid of up to three per row. It then wires taps: the row opens
 * Qa_DetailsActivity, the report icon opens ReportActivity, the avatar opens PersonalHomeActivity,
 * and a thumbnail opens GalleryActivity on the full image list. Which text is shown depends on
 * enableTitleHighlight, inherited from TimelineTemplate.
 */
package com.alnetix.zhaoyang.ui.timeline.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;
import com.alnetix.zhaoyang.ui.image.bean.TimelineImageBean;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;
import com.alnetix.zhaoyang.ui.timeline.ReportActivity;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.widget.MultiImageView;

import genius.android.ViewUtils;

import java.util.ArrayList;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class TimelineCommonTemplate extends TimelineTemplate {
    public TimelineCommonTemplate(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dg_item_timeline;
    }

    @Override
    public boolean isForViewType(ItemBean itemBean, int position) {
        // Any AyoTimeline is accepted; none of its fields are checked.
        boolean is = false;
        if (itemBean instanceof AyoTimeline) {
            AyoTimeline timeline = (AyoTimeline) itemBean;
            is = true;
        }
        return is;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemBean itemBean, int position, @NonNull AyoViewHolder holder) {
        final AyoTimeline bean = (AyoTimeline) itemBean;
        View container_top = (View) holder.id(genius.android.view.R.id.container_top);
        // The header strip is the screen width minus 20dp wide and 32dp high.
        ViewUtils.setViewSize(container_top, Display.screenWidth - Display.dip2px(20), Display.dip2px(32));

        TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
        ImageView iv_user_logo = (ImageView) holder.findViewById(R.id.iv_user_logo);
        TextView tv_user_name = (TextView) holder.findViewById(R.id.tv_user_name);
        TextView tv_comment_num = (TextView) holder.findViewById(R.id.tv_comment_num);
        TextView tv_publish_time = (TextView) holder.id(R.id.tv_publish_time);
        View iv_qa_flag = (View) holder.id(R.id.iv_qa_flag);
        ImageView iv_report=(ImageView) holder.id(R.id.iv_report);

        if (bean.isQA()) {
            iv_qa_flag.setVisibility(View.VISIBLE);
        } else {
            iv_qa_flag.setVisibility(View.GONE);
        }

        tv_comment_num.setText(bean.comment_nums);
        // With highlighting on, content is shown. With it off, content_nocolor is shown unless it
        // is empty, in which case content is used. A null choice becomes an empty Spanned.
        // Example: highlighting off, content_nocolor "" and content "x" shows "x".
        Spanned s;
        if(enableTitleHighlight) {
            if(bean.content == null){
                s = Html.fromHtml("");
            }else {
                s = Html.fromHtml(bean.content);
            }
        }else{
            if(Lang.isEmpty(bean.content_nocolor)) {
                if(bean.content == null){
                    s = Html.fromHtml("");
                }else {
                    s = Html.fromHtml(bean.content);
                }
            }else{
                if(bean.content_nocolor == null){
                    s = Html.fromHtml("");
                }else {
                    s = Html.fromHtml(bean.content_nocolor);
                }
            }
        }
        tv_content.setText(s);
        tv_publish_time.setText(bean.ins_time);
        // member_name is parsed as HTML, so markup in a name is rendered rather than shown as
        // text.
        tv_user_name.setText(Html.fromHtml(bean.member_name));
        VanGogh.paper(iv_user_logo).paintSmallImage(bean.member_icon, null);

        ImageView iv_v_vip = (ImageView) holder.id(R.id.iv_v_vip);
        ImageView iv_v_official = (ImageView) holder.id(R.id.iv_v_official);
        ImageView iv_offical = (ImageView) holder.id(R.id.iv_offical);

        // The order is ordinary, then official, then VIP, and the fallback matches ordinary. Each
        // branch sets the colour and all three icons because recycled rows keep the previous row's
        // state.
        if (bean.isOrinaryUser()) {//普通用户
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else if (bean.isOfficialAccount()) {//官方账号
            tv_user_name.setTextColor(Color.parseColor("#e60012"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.VISIBLE);
            iv_offical.setVisibility(View.VISIBLE);
        } else if (bean.isVIP()) {//大V用户
            tv_user_name.setTextColor(Color.parseColor("#13b5b1"));
            iv_v_vip.setVisibility(View.VISIBLE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        } else {
            tv_user_name.setTextColor(Color.parseColor("#b3b3b3"));
            iv_v_vip.setVisibility(View.GONE);
            iv_v_official.setVisibility(View.GONE);
            iv_offical.setVisibility(View.GONE);
        }

        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ReportActivity.start(mActivity,bean.id);
            }
        });

        // The avatar listener is attached only when the activity's local class name differs from
        // this string; otherwise this bind sets no avatar listener.
        if(!mActivity.getLocalClassName().equals("com.alnetix.zhaoyang.ui.account.PersonalHomeActivity")){
            iv_user_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PersonalHomeActivity.start(mActivity, bean.member_id);
                }
            });
        }

        final FrameLayout fl_image_container = (FrameLayout) holder.findViewById(R.id.fl_image_contaner);
        final MultiImageView fl_flowlayout = (MultiImageView) holder.findViewById(R.id.fl_flowlayout);
        // Thumbnails wrap at three per row within the screen width minus 62dp.
        fl_flowlayout.setMaxCoundPerRow(3);
        fl_flowlayout.setMaxWidth(Display.screenWidth - Display.dip2px(62));
        // The image container is shown only when thumb is non-empty; both branches log the
        // position and whether the post has images.
        if (Lang.isNotEmpty(bean.thumb)) {
            JLog.i("timeline", position + "带图：" + bean.thumb.size());
            fl_image_container.setVisibility(View.VISIBLE);
            fl_flowlayout.setList(bean.thumb);
        } else {
            JLog.i("timeline", position + "不带图");
            fl_image_container.setVisibility(View.GONE);
        }

        holder.root().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the details screen with the post's id and type.
                Qa_DetailsActivity.start(TimelineCommonTemplate.this.mActivity, bean.id,bean.type);
            }
        });
        fl_flowlayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pairs each full image with the local cache path of the thumbnail at the same
                // index, so thumb must have at least as many entries as images. Here position is
                // the tapped grid index, not the list position, and it selects the image the
                // gallery starts on.
                ArrayList<TimelineImageBean> images = new ArrayList<TimelineImageBean>();
                for (int i = 0; i < bean.images.size(); i++) {

                    TimelineImageBean tb = new TimelineImageBean(bean.images.get(i), VanGogh.getLocalCachePath(bean.thumb.get(i)));
                    images.add(tb);
                }
                GalleryActivity.start(mActivity, images, bean.images.get(position), null);
            }
        });
    }
}
