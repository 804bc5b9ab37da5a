/*
 * Fills item_article rows from Article objects: cover image, formatted publish time, HTML-rendered
 * title, comment count, and a title colour that depends on Config.isRead for the article id. When
 * markArticleType is on, topic entries swap in special_title and special_cover_url and hide the
 * comment count. Ad, video and corner-badge markers are then shown from the article's flags and
 * pic_url. Title and time views are tagged with "title+" and "time+" plus the id, so other code
 * can find a row's views by article.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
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
import org.torbevo.lang.Lang;

public class ArticleAdapter extends SBSimpleAdapter<Article> {

    private boolean markArticleType = true;//是否标记文章类型，如角标，是否vedio类型等
    public ArticleAdapter(Activity context, List<Article> list) {
        super(context, list);
        markArticleType = true;
    }

    /**
     * Passing false skips every type marker, so rows show only the base cover, time, title and
     * comment count.
     */
    public ArticleAdapter(Activity context, List<Article> list, boolean markArticleType) {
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
        final ImageView iv_pic = (ImageView) holder.findViewById(R.id.iv_pic);

        final TextView tv_comment_num = (TextView) holder.findViewById(R.id.tv_comment_num);
        final ImageView iv_goto_comment = (ImageView) holder.findViewById(R.id.iv_goto_comment);


        VanGogh.paper(coverPhotoImg).paintMiddleImage(mContent.getCover_url(), null);

        publishTimeTv.setText(TimeUtil.getChinaTime(mContent.getInstime()));
        // Html.fromHtml turns markup in the title into styled text, so tags such as bold show as
        // formatting rather than as raw characters.
        Spanned s = Html.fromHtml(mContent.getTitle());
        tv_title.setText(s);
        // Only a count of exactly "0" hides both the comment icon and the number; any other string
        // is shown as given.
        if (mContent.getComment_nums().equals("0")) {
            iv_goto_comment.setVisibility(View.GONE);
            tv_comment_num.setVisibility(View.GONE);
        } else {
            iv_goto_comment.setVisibility(View.VISIBLE);
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(mContent.getComment_nums());
        }

        tv_title.setTag("title+" + mContent.getId());
        publishTimeTv.setTag("time+" + mContent.getId());
        // Each branch sets a colour, so a recycled row never keeps the read or unread colour of
        // the article it showed before.
        if (Config.isRead(mContent.getId())) {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
        } else {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
        }


        // These three markers are hidden on every bind and only turned back on below, so a reused
        // row cannot keep a badge from another article.
        tv_topic.setVisibility(View.GONE);
        tv_recomment.setVisibility(View.GONE);
        tv_vedio.setVisibility(View.GONE);

        // Records whether the topic branch has already painted its own cover, so the default cover
        // is not loaded over it at the end.
        boolean isLoaded = false;
        if (markArticleType) {
            // A topic entry replaces the title with special_title as plain text, not parsed HTML,
            // and hides the comment count even when it is not "0".
            if (mContent.isInTopic()) {
                iv_goto_comment.setVisibility(View.GONE);
                tv_comment_num.setVisibility(View.GONE);
                tv_topic.setVisibility(View.VISIBLE);
                publishTimeTv.setText(TimeUtil.getChinaTime(mContent.getInstime()));
                tv_title.setText(mContent.special_title);
                if (Config.isRead(mContent.getId())) {
                    tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
                } else {
                    tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
                }
                VanGogh.paper(coverPhotoImg).paintMiddleImage(mContent.special_cover_url, null);
                isLoaded = true;
            }
            if (mContent.isAd()) {
                tv_recomment.setVisibility(View.VISIBLE);
            }
            if (mContent.isVedio()) {
                tv_vedio.setVisibility(View.VISIBLE);
            }

            System.out.println("角标：" + mContent.pic_url);

            // The corner badge is shown only when pic_url is non-empty; otherwise it is hidden, so
            // a reused row loses an old badge.
            if (Lang.isNotEmpty(mContent.pic_url)) {
                iv_pic.setVisibility(View.VISIBLE);
                VanGogh.paper(iv_pic).paint(mContent.pic_url, null, null);
            } else {
                iv_pic.setVisibility(View.GONE);
            }
        }

        // For rows that are not topics, and for every row when markArticleType is false, the
        // regular cover_url is painted here.
        if (!isLoaded) {
            VanGogh.paper(coverPhotoImg).paintMiddleImage(mContent.getCover_url(), null);
        }
    }

}
