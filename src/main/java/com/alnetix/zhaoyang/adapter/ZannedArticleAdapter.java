/*
 * Binds each Article to a zanned_article_item row, showing a small cover, the publish time and the
 * title as plain text. The title and time views are tagged with the article id. Because the only
 * constructor sets markArticleType to true, the label block always runs: it hides the topic label
 * and shows the recommend label only for ads that are not in a topic.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.VanGogh;

public class ZannedArticleAdapter extends SBSimpleAdapter<Article> {
    // 是否要显示文章类型（专题，广告，推荐）
    private boolean markArticleType = true;

    public ZannedArticleAdapter(Activity context, List<Article> list) {
        super(context, list);
        // Every instance of this adapter marks article types, because this is the only
        // constructor.
        this.markArticleType = true;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zanned_article_item;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final Article article, int position) {
        // Unlike the tag adapter, the row has no comment, video or corner-image views.
        final ImageView coverPhotoImg = (ImageView) holder.findViewById(R.id.iv_photo);
        final TextView publishTimeTv = (TextView) holder.findViewById(R.id.tv_publish_time);
        final TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        final TextView tv_topic = (TextView) holder.findViewById(R.id.tv_topic);
        final TextView tv_recomment = (TextView) holder.findViewById(R.id.tv_recomment);

        VanGogh.paper(coverPhotoImg).paintSmallImage(article.getCover_url(), null);
        publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
        // The title is set as plain text here, unlike the HTML parsing used in the other article
        // adapter.
        tv_title.setText(article.getTitle());

        // The tags use the same prefix-plus-id format, so id 7 gives "title+7" and "time+7".
        tv_title.setTag("title+"+article.getId());
        publishTimeTv.setTag("time+"+article.getId());

        if(markArticleType){
            tv_topic.setVisibility(View.GONE);
            tv_recomment.setVisibility(View.GONE);
            // Both labels are hidden first, so a recycled row never keeps a label from an earlier
            // article. An ad that is also in a topic stays unlabelled.
            if(!article.isInTopic() && article.isAd()){
                tv_recomment.setVisibility(View.VISIBLE);
            }
        }
    }
}
