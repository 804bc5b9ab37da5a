/*
 * Holds one news list entry as public fields filled by deserialization, and derives from them the
 * cell layout to show, whether the entry belongs to a topic, and the color of its title mark.
 * getCellType picks between cell_type and special_cell_type using isInTopic, and click handling
 * compares the result with the UI_TYPE constants to choose which screen to open.
 */
package com.alnetix.zhaoyang.ui.top.model;

import android.graphics.Color;

import com.alibaba.fastjson.annotation.JSONField;
import com.alnetix.zhaoyang.model.BaseBean;
import com.alnetix.zhaoyang.model.Tag30;

import java.util.List;

import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.ItemBean;

/** 一条新闻。
 *   发现、搜索
 * */
public class Top extends BaseBean implements ItemBean{
    /** TYPE
     *  0，普通列表项
     *  1，Banner
     *  2，三图列表项
     *  3，单图列表项
     *  4，视频新闻
     */
    public static final int UI_TYPE_NORMAL = 0;
    public static final int UI_TYPE_BANNER = 1;
    public static final int UI_TYPE_TRIPPLE = 2;
    public static final int UI_TYPE_ONE_BIG = 3;
    public static final int UI_TYPE_VEDIO = 4;

    public String id; //id，用来请求新闻内容
    public String title;//题目
    public String short_title;//题目

    public List<String> cover_url;//封面图

    public List<Tag30> tags;//标签
    public List<String> thumb_url;//内容图

    public String pic_url;
    public String zan_nums;//赞数

    public String comment_nums;//评论数量
    public String view_nums;//浏览数量
    public String video_url;//视频链接地址
    public String authorName;//作者

    public String authorIcon;
    public String share_title;//分享链接文字

    public String share_image;
    public String share_desc;

    public String share_url;
    public String cate_id;//所属栏目

    public String cate_name;
    public String instime;

    public String member_id;
    public String ad_title;//广告信息

    public String ad_img;
    public String ad_redirect_url;

    public String ad_share_hd_url;//分享内容的链接

    public String is_ad;//是否是广告
    public String ad_share_hd_pic;//分享内容的图标

    public String ad_article_id;//广告文章ID.如果是文章，点击后进入ACDetailVedioActivity

    public int cell_type;//列表项的样式

    public List<String> special_cover_url;//专题封面

    public int special_cell_type;//专题列表项的样式

    public String special_title;//专题标题

    public String special_id;//专题ID

    public int isOriginal;//是否为独家原创新闻  1为独家 0为非独家

    public String title_nocolor;//非醒目标题

    public int listening;

    public String api_href = "";

    public List<TopRelatedCar> relatedCar;//关联汽车型号列表

    public String article_mark_color; //新闻标题小标记的颜色
    public String article_mark_content;// 标记内容
    /**
     * Defaults to 9, which matches none of the values the click listener branches on, so a banner
     * whose JSON lacks this field does nothing when clicked.
     */
    public int ad_show_type = 9;//1为文章或者视频广告，2为html广告，4为活动，5为内部浏览器页面

    public boolean hasAuthor(){
        return Lang.isNotEmpty(authorName);
    }

    public boolean isOriginal(){
        return isOriginal == 1;
    }

    public boolean isInTopic(){
        // An entry is in a topic when special_id is non-null and is neither "" nor "0"; for
        // example "12" counts and "0" does not.
        return special_id != null && !special_id.equals("") && !special_id.equals("0");
    }

    public boolean isPhotoStory(){
        return true;
    }

    /**
     * Excluded from JSON in both directions, so it is not read or written as a property. With
     * considerTopic true and special_id "12", special_cell_type is returned; in every other case
     * cell_type is returned.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getCellType(boolean considerTopic) {
        if(considerTopic && isInTopic()){
            return special_cell_type;
        }
        return cell_type;
    }

    public boolean hasArticleMark() {
        return Lang.isNotEmpty(article_mark_color);
    }

    public int articleMarkColor(){
        // The stored color has no leading "#", so one is prepended; for example "FF0000" is parsed
        // as "#FF0000". Color.parseColor throws IllegalArgumentException on an unparsable string,
        // so callers check hasArticleMark first.
        return Color.parseColor("#" + article_mark_color);
    }

    @Override
    public String toString() {
        // Yields only the id, so logging an entry prints just that id.
        return id;
    }
}
