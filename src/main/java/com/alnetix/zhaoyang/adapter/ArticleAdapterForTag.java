/*
 * Binds each Article to an item_article row, showing its cover, publish time, HTML-parsed title,
 * comment count and a title colour that depends on read state. When markArticleType is on, it also
 * shows topic, ad and video labels and an optional corner image, and topic articles show their
 * special title and cover instead of the regular ones. The isLoaded flag makes sure the regular
 * cover is only set again when no topic cover was used. Tapping a row opens ACDetailActivity with
 * the article passed as an Intent extra.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailActivity;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.VanGogh;
import org.torbevo.lang.Lang;

public class ArticleAdapterForTag extends SBSimpleAdapter<Article> {
    // 是否要显示文章类型（专题，广告，推荐）
    private boolean markArticleType = true;
    public ArticleAdapterForTag(Activity context, List<Article> list) {
        super(context, list);
        this.markArticleType = true;
    }

    public ArticleAdapterForTag(Activity context, List<Article> list, boolean markArticleType) {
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
    public void fillHolder(ViewHolder holder, View convertView, final Article article, int position) {
        final ImageView coverPhotoImg = (ImageView) holder.findViewById(R.id.iv_photo);
        final TextView publishTimeTv = (TextView) holder.findViewById(R.id.tv_publish_time);
        final TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        final TextView tv_topic = (TextView) holder.findViewById(R.id.tv_topic);
        final TextView tv_recomment = (TextView) holder.findViewById(R.id.tv_recomment);
        final TextView tv_vedio = (TextView) holder.findViewById(R.id.tv_vedio);
        final ImageView iv_pic = (ImageView)holder.findViewById(R.id.iv_pic);
        TextView tv_comment_num=(TextView) holder.findViewById(R.id.tv_comment_num);
        ImageView iv_goto_comment=(ImageView)holder.findViewById(R.id.iv_goto_comment);

        VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCover_url(), null);
        publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
        // Markup in the title is rendered as styling, so a title like "<b>x</b>" shows x in bold.
        Spanned s = Html.fromHtml(article.getTitle());
        tv_title.setText(s);

        // The count is compared as a string. "0" hides both the icon and the number, and any other
        // value, such as "12", shows both with that text.
        if(article.getComment_nums().equals("0")){
            iv_goto_comment.setVisibility(View.GONE);
            tv_comment_num.setVisibility(View.GONE);
        }else {
            iv_goto_comment.setVisibility(View.VISIBLE);
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(article.getComment_nums());
        }

        // The tags join a prefix with the article id, so id 42 gives "title+42" and "time+42".
        tv_title.setTag("title+"+article.getId());
        publishTimeTv.setTag("time+"+article.getId());

        // The title colour follows Config.isRead, so articles already opened get the read colour.
        if (Config.isRead(article.getId())) {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title_read));
        } else {
            tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_main_title));
        }

        // All three labels are hidden first because a recycled row may still show them from an
        // earlier article. Only the checks below turn them back on.
        tv_topic.setVisibility(View.GONE);
        tv_recomment.setVisibility(View.GONE);
        tv_vedio.setVisibility(View.GONE);

        // isLoaded records that the topic cover was already set, so the fallback below does not
        // replace it with the regular cover.
        boolean isLoaded = false;
        if(markArticleType){
            // Topic rows hide the comment count, show the topic label, and swap in special_title
            // as plain text (not HTML-parsed) and special_cover_url.
            if(article.isInTopic()){
                iv_goto_comment.setVisibility(View.GONE);
                tv_comment_num.setVisibility(View.GONE);
                tv_topic.setVisibility(View.VISIBLE);
                publishTimeTv.setText(TimeUtil.getChinaTime(article.getInstime()));
                tv_title.setText(article.special_title);
                if (Config.isRead(article.getId())) {
                    tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
                } else {
                    tv_title.setTextColor(App.getInstance().getResources().getColor(R.color.font_color_common));
                }
                VanGogh.paper(coverPhotoImg).paintMiddleImage(article.special_cover_url, null);
                isLoaded = true;
            }
            // The ad and video checks do not depend on the topic check, so one article can show
            // several labels at once.
            if(article.isAd()){
                tv_recomment.setVisibility(View.VISIBLE);
            }
            if(article.isVedio()){
                tv_vedio.setVisibility(View.VISIBLE);
            }
            System.out.println("角标："+article.pic_url);
            // The corner image appears only when pic_url is non-empty. Otherwise it is hidden, so
            // a reused row does not keep an old image.
            if(Lang.isNotEmpty(article.pic_url)){
                iv_pic.setVisibility(View.VISIBLE);
                VanGogh.paper(iv_pic).paint(article.pic_url,null,null);
            }else {
                iv_pic.setVisibility(View.GONE);
            }
        }
        if(!isLoaded){
            VanGogh.paper(coverPhotoImg).paintMiddleImage(article.getCover_url(), null);
        }
        // The listener is set on every bind, which replaces the one left by the previous article
        // on a recycled row. Passing the article through putExtra requires Article to be
        // Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(context(), ACDetailActivity.class);
                it.putExtra("article",article);
                context().startActivity(it);
            }
        });
    }
}
