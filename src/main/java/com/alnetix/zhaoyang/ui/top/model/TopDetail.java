/*
 * Carries the full detail of one article as public fields filled by deserialization: body, media
 * lists, share text, related news and cars, points and activities. isSurprised turns the
 * surprise_reading string flag into a boolean.
 */
package com.alnetix.zhaoyang.ui.top.model;

import com.alnetix.zhaoyang.model.BaseBean;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.CarInArticleDetail;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.model.ReletiveArticleInfo;

import java.util.ArrayList;
import java.util.List;

public class TopDetail extends BaseBean {
    public String id;
    public String cate_id;
    public String img;
    public String body;

    public String video;
    /**
     * comment_nums starts at "0" and the two media lists start empty, so readers get a value when
     * the JSON omits them; the other lists stay null in that case.
     */
    public String comment_nums = "0";
    public String share_title;
    public String share_desc;
    public String share_image;
    public String share_url;

    public List<MediaOfHtml> images = new ArrayList<>();
    public List<MediaOfHtml> vedios = new ArrayList<>();

    public List<ReletiveArticleInfo> topiclist_news;//新闻热点相关新闻
    public List<CarInArticleDetail> relatedCar;//相关的汽车的信息列表

    public Bonus points;//积分信息
    public List<PlayBean> huodong;//社区活动信息
    public int view_nums; //浏览量
    public int zan_nums;//点赞数

    public String surprise_reading = "";//意外浏览惊喜是否开启
    public boolean isSurprised(){
        // Only the exact string "true" counts; null, "" or "TRUE" all yield false.
        return surprise_reading != null && surprise_reading.equals("true");
    }

    public String getId() {
        return id;
    }


}
