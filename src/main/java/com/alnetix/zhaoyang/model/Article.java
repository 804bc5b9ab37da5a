/*
 * Holds one feed item, either an article or an ad, as parsed fields plus helpers that choose how
 * it is shown. is_ad decides ad versus article, special_id decides whether it belongs to a topic,
 * and getCellType uses that to pick between cell_type and special_cell_type. getCoverUrls reads a
 * JSON string array from thumb_url or cover_url, and the article mark helpers turn a hex string
 * into an Android color.
 */
package com.alnetix.zhaoyang.model;

import android.graphics.Color;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;

public class Article implements Serializable {
    private String id;
    private String title;

    public Article(){

    }

    public Article(String id,String title,String short_title,String cover_url,String comment_nums,String zan_nums,String view_nums,String instime,String detail_url,String is_followed){
        this.id=id;
        this.title=title;
        this.short_title=short_title;
        this.cover_url=cover_url;
        this.comment_nums=comment_nums;
        this.zan_nums=zan_nums;
        this.view_nums=view_nums;
        this.instime=instime;
        this.detail_url=detail_url;
        this.is_followed=is_followed;
    }

    private String short_title;
    public String cover_url;
    public static final int UI_TYPE_NORMAL = 0;
    public static final int UI_TYPE_BANNER = 1;
    public static final int UI_TYPE_TRIPPLE = 2;
    public static final int UI_TYPE_ONE_BIG = 3;
    public static final int UI_TYPE_VEDIO = 4;//代表要显示视频
    /**
     * Both layout fields start as UI_TYPE_NORMAL; special_cell_type is read only for topic items
     * when getCellType is asked to consider topics.
     */
    public int cell_type = UI_TYPE_NORMAL;
    public int special_cell_type = UI_TYPE_NORMAL;

    public String comment_nums = "0";
    /**
     * Starts at "-1", while comment_nums starts at "0", so code reading it sees "-1" when the
     * response left it out.
     */
    private String zan_nums = "-1";
    private String view_nums;
    private String instime;
    private String detail_url;
    private String is_followed;//是否已经被关注了，等于1表示已关注，0表示未关注
    public String share_content;
    public String share_url;
    public String body;
    public String pic_url;
    public int ad_show_type; //广告显示方式
    public String thumb_url;
    public String special_id;
    public String special_cover_url;
    public List<ReletiveArticleInfo> topiclist_news;//专题相关文章
    public List<PlayBean> huodong;
    public String special_title;//专题标题

    public String is_ad;  //广告标识1表示是广告，0表示不是
    //广告专属字段
    public String ad_title;//广告标题，如果IS_AD等于1就用这个字段
    public String ad_img;//广告插图
    public String ad_article_id;
    public String ad_redirect_url;//广告链接
    public String ad_share_hd_url;//广告跳转页面的分享URL
    //end广告专属字段

    public String video_url;
    public String video;
    public List<MediaOfHtml> images = new ArrayList<MediaOfHtml>();
    public List<MediaOfHtml> vedios = new ArrayList<MediaOfHtml>();
    public String is_vedio = "0";

    public String meta;
    public String cate_id;
    public String cate_name;
    public List<Tag> tags;

    //经典语句
    public String surprise_reading = "";//"true"·"false"
    public Bonus points;

    public String article_mark_content;//文章底部活动标题
    public String article_mark_color;//文章底部活动标题的背景色，ffffff
    public List<CarInArticleDetail> relatedCar;//关联车系
    public String img;

    /**
     * cell_type is returned when considerTopic is false or isInTopic is false; special_id "12"
     * with considerTopic true gives special_cell_type.
     */
    public int getCellType(boolean considerTopic) {
        return considerTopic && isInTopic()? special_cell_type : cell_type;
    }

    /**
     * Checks only that a color string is present, not that it is valid hex.
     */
    public boolean hasArticleMark(){
        return Lang.isNotEmpty(article_mark_color);
    }

    /**
     * Prefixes "#" for Color.parseColor, so "ffffff" gives opaque white; a value parseColor cannot
     * read makes it throw IllegalArgumentException.
     */
    public int articleMarkColor(){
        return Color.parseColor("#"+article_mark_color);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getComment_nums() {
        return comment_nums;
    }

    public void setComment_nums(String comment_nums) {
        this.comment_nums = comment_nums;
    }

    public String getZan_nums() {
        return zan_nums;
    }

    public void setZan_nums(String zan_nums) {
        this.zan_nums = zan_nums;
    }

    public String getView_nums() {
        return view_nums;
    }

    public void setView_nums(String view_nums) {
        this.view_nums = view_nums;
    }

    public String getInstime() {
        return instime;
    }

    public void setInstime(String instime) {
        this.instime = instime;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * The JSONField flags keep fastjson from reading or writing coverUrls as a property, since the
     * list is derived from other fields.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<String> getCoverUrls() {
        // thumb_url wins over cover_url; when both are empty the "[]" fallback yields an empty
        // list.
        String json = thumb_url;
        if (Lang.isEmpty(json)) {
            json = cover_url;
        }
        if (Lang.isEmpty(json)) {
            json = "[]";
        }
        return JsonUtils.getBeanList(json, String.class);
    }

    /**
     * Exact, case-sensitive match, so "True" or null give false.
     */
    public boolean isSurprised() {
        return surprise_reading != null && surprise_reading.equals("true");
    }

    /**
     * Null, "" and "0" all mean no topic; any other id, including non-numeric text, counts as in a
     * topic.
     */
    public boolean isInTopic() {
        return special_id != null && !special_id.equals("") && !special_id.equals("0");
    }

    public boolean isAd() {
        return is_ad != null && is_ad.equals("1");
    }

    /**
     * Plain negation of isAd, so a null or "0" is_ad makes the item an article.
     */
    public boolean isArticle() {
        return !isAd();
    }

    @Override
    public String toString() {
        return id;
    }

    /**
     * Only "1" marks a video; the default "0" and any other value give false.
     */
    public boolean isVedio() {
        return !Lang.isEmpty(is_vedio) && is_vedio.equals("1");
    }
}
