/*
 * Opens the right screen for a clicked news item, using the Top it was built with. The Article
 * constructor copies into a fresh Top the fields a click reads, so both constructors leave the
 * listener in the same state. onItemClick routes by getCellType. Banners branch on ad_show_type.
 * Video cells pass the current playback position taken from VedioMgmr.event. Other cells open
 * either a topic or the detail screen.
 */
package com.alnetix.zhaoyang.ui.vedio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.ACTopicActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.top.model.Top;

import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;

public class OnArticleItemClickListener{
    /**
     * Holds the item whose fields decide the target screen. considerTopic is passed to getCellType
     * and also gates topic navigation.
     */
    private Top article;
    private Activity activity;
    private View listview;
    private boolean considerTopic;
    public OnArticleItemClickListener(Top article, Activity activity, View listview, boolean considerTopic){
        this.article = article;
        this.activity = activity;
        this.listview = listview;
        this.considerTopic = considerTopic;
    }

    /** For the older lists of Article: the fields a click reads are carried over to a Top. */
    public OnArticleItemClickListener(Article a, Activity activity, View listview, boolean considerTopic){
        this(new Top(), activity, listview, considerTopic);
        article.id = a.getId();
        article.cell_type = a.cell_type;
        article.special_cell_type = a.special_cell_type;
        article.special_id = a.special_id;
        article.special_title = a.special_title;
        // Wraps the single cover in a one-element list, so the topic branch's get(0) finds it. The
        // list from singletonList cannot be modified.
        article.special_cover_url = java.util.Collections.singletonList(a.special_cover_url);
        article.video_url = a.video_url;
        article.is_ad = a.is_ad;
        article.ad_show_type = a.ad_show_type;
        article.ad_article_id = a.ad_article_id;
        article.ad_redirect_url = a.ad_redirect_url;
        article.share_url = a.share_url;
        article.comment_nums = a.comment_nums;
    }

    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the click to the GrowingIO agent before any navigation starts.
        VdsAgent.onItemClick(this, parent, view, position, id);
        Top top = article;
        // Resolves the cell type through considerTopic. For example, with considerTopic true, an
        // entry in a topic whose special_cell_type is 1 takes this banner branch even if its
        // cell_type is 4.
        if (top.getCellType(considerTopic) == Top.UI_TYPE_BANNER) {
            // ad_show_type 1 opens the article detail for ad_article_id, with an empty video URL
            // and seek 0.
            if(top.ad_show_type == 1){
                ACDetailVedioActivity.start(activity, top.ad_article_id, "" , 0);
            }
            else if(top.ad_show_type == 2){
                //Html页
                Intent intent = SystemIntent.getBrowseWebIntent(top.ad_redirect_url);
                activity.startActivity(intent);
            }
            else if(top.ad_show_type == 4){
                //活动
                PlayBean bean = new PlayBean();
                bean.href = top.ad_redirect_url;
                bean.share_url = top.share_url;
                bean.id = top.ad_article_id;
                bean.share_title = top.share_title;
                bean.share_image = top.share_image;
                bean.share_desc = top.share_desc;
                bean.hd_com_nums = top.comment_nums;
                if(Lang.isEmpty(bean.hd_com_nums)){
                }
                HDDetailActivity.start(activity, bean);
            }
            else if(top.ad_show_type == 5){
                // ad_show_type 5 opens the in-app browser with the redirect URL, listening,
                // api_href and id. Type 0, and any other value including the default 9, does
                // nothing.
                InnerBrowserActivity.start(activity,top.ad_redirect_url, top.listening, top.api_href, top.id, 2 , "");
            }

            else if(top.ad_show_type == 0){
                //什么都不做
            }
        }
        else if (top.getCellType(considerTopic) == Top.UI_TYPE_VEDIO) {
            // seek stays 0 unless the clicked item's video is the one VedioMgmr.event currently
            // holds.
            int seek = 0;
            //先确定进行到哪里，然后传递，如果正在播放的那个，那么，就是看到哪里
            //传过去，就从到了哪里开始。
            if(VedioMgmr.event != null && Lang.equals(article.video_url, VedioMgmr.event.key)){
                seek = VedioMgmr.event.player.getMediaPlayerDelegate().getCurrentPosition();
                JLog.i("vedio", "vedio--进度--" + seek);
            }
            ACDetailVedioActivity.start(activity, top.id, top.video_url, seek);
        }
        else {
            if (considerTopic && top.isInTopic()) {
                // get(0) needs a non-empty special_cover_url; the Article constructor always
                // supplies exactly one element.
                ACTopicActivity.start(activity, top.special_id, top.special_cover_url.get(0), top.special_title);
            }
            else {
                // Opens the detail screen with the video, if any, from position 0.
                ACDetailVedioActivity.start(activity, top.id, top.video_url, 0);
            }
        }
    }
}
