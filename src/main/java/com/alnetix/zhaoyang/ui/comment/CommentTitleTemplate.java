/*
 * Binds the group-title rows of the comment list. The adapter asks isForViewType to claim
 * TitleItem beans, creates holders from the comment_header layout, then binds each title's text
 * and icon. No state is kept between calls beyond the Activity passed to the superclass.
 */
package com.alnetix.zhaoyang.ui.comment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.comment.model.TitleItem;

import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * 评论列表分组标题：热门评论 / 最新评论
 */
public class CommentTitleTemplate extends AyoItemTemplate2 {
    public CommentTitleTemplate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isForViewType(ItemBean bean, int viewType) {
        // Any TitleItem is claimed, whatever viewType is passed; every other bean type returns
        // false.
        if(bean instanceof TitleItem){
            TitleItem m = (TitleItem) bean;
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = View.inflate(mActivity, R.layout.comment_header, null);
        return new AyoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemBean itemBean, int position, AyoViewHolder holder) {
        final TitleItem m = (TitleItem) itemBean;
        TextView tv_type = (TextView) holder.id(R.id.tv_type);
        ImageView iv_type = (ImageView) holder.id(R.id.iv_type);
        // An empty name shows a placeholder; otherwise the name is parsed as HTML, so tags in it
        // render as formatting.
        tv_type.setText(Lang.isEmpty(m.name) ? "无内容" : Html.fromHtml(m.name));
        // Only an exact match of this literal gets the hot icon; every other name, including an
        // empty one, gets the new-comment icon.
        if("热门评论".equals(m.name)){
            iv_type.setImageResource(R.drawable.ico_comment_hot);
        } else {
            iv_type.setImageResource(R.drawable.ico_comment_new);
        }
    }

}
