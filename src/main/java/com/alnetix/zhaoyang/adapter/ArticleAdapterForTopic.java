/*
 * Fills item_article rows from Article objects with fewer features than ArticleAdapter: comment
 * count, middle-size cover, friendly publish time, plain-text title and a read or unread title
 * colour from Config.isRead. Title and time views get the same "title+" and "time+" id tags as in
 * the main article list. Topic, ad and video markers are hidden on every bind, whatever the
 * article's flags say.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

public class ArticleAdapterForTopic extends SBSimpleAdapter<Article> {

    private boolean markArticleType = true;//是否标记文章类型，如角标，是否vedio类型等
    public ArticleAdapterForTopic(Activity context, List<Article> list) {
        super(context, list);
        markArticleType = true;
    }

    public ArticleAdapterForTopic(Activity context, List<Article> list, boolean markArticleType) {
        super(context, list);
        this.markArticleType = markArticleType;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_article;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, Article mContent, int position) {
        final ImageView coverPhotoImg = (ImageView) holder.findViewById(R.id.iv_photo);
        final TextView publishTimeTv = (TextView) holder.findViewById(R.id.tv_publish_time);
        final TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        final TextView tv_topic = (TextView) holder.findViewById(R.id.tv_topic);
        final TextView tv_recomment = (TextView) holder.findViewById(R.id.tv_recomment);
        final TextView tv_vedio = (TextView) holder.findViewById(R.id.tv_vedio);

        final TextView tv_comment_num = (TextView) holder.findViewById(R.id.tv_comment_num);
        final ImageView iv_goto_comment = (ImageView) holder.findViewById(R.id.iv_goto_comment);
        // Only a count of exactly "0" hides the comment icon and number; any other string is shown
        // as given.
        if(mContent.getComment_nums().equals("0")){
            iv_goto_comment.setVisibility(View.GONE);
            tv_comment_num.setVisibility(View.GONE);
        }else {
            iv_goto_comment.setVisibility(View.VISIBLE);
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(mContent.getComment_nums());
        }


        VanGogh.paper(coverPhotoImg).paintMiddleImage(mContent.getCover_url(), null);

        // getFriendlyTime is used here, while ArticleAdapter uses getChinaTime for the same field.
        publishTimeTv.setText(TimeUtil.getFriendlyTime(mContent.getInstime()));
        // The title is set as given, so any HTML markup appears as raw text, unlike ArticleAdapter
        // which parses it with Html.fromHtml.
        tv_title.setText(mContent.getTitle());

        tv_title.setTag("title+" + mContent.getId());
        publishTimeTv.setTag("time+" + mContent.getId());
        // Both branches set a colour, so a recycled row never keeps the previous article's title
        // colour.
        if (Config.isRead(mContent.getId())) {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
        } else {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
        }

        // These markers are hidden on every bind, so a reused row never shows a badge left over
        // from another article.
        tv_topic.setVisibility(View.GONE);
        tv_recomment.setVisibility(View.GONE);
        tv_vedio.setVisibility(View.GONE);
    }
}
