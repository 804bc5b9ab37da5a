/*
 * Holds the ad shown on app start and converts it into a PlayBean when it is opened or shared.
 * getPlayBean takes href from hd_info_url, id from id and the count from comment_nums, while
 * width, height, video and share_hd_url stay on this object only. The predicates read
 * connection_type: codes 1 to 4 each match one method, and code 5 makes both isInnerLink and
 * isFriedsLink true.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

import org.torbevo.lang.Lang;

/**
 * 启动APP弹出的广告
 */
public class ADPop implements Serializable{
    public String adId;
    public String id;
    public String type;
    public String api_href;

    public String share_title;
    public String share_desc;
    public String share_url;
    public String share_image;//分享到微信
    public String share_hd_url;//分享到微信


    public PlayBean getPlayBean() {
        PlayBean p = new PlayBean();
        p.href = hd_info_url;
        p.id = id;
        p.share_image = share_image;
        p.share_title = share_title;
        p.share_url = share_url;
        p.share_desc = share_desc;
        p.hd_com_nums = comment_nums;
        return p;
    }

    //连接类型:1 打开内部文章 2 打开外部链接 3 打开APP的某个界面 4 打开直播播放 5 打开内部链接/好友圈
    public String connection_type;
    public String title;

    public String url;

    public String imgUrl;


    public int listening;
    public String maxNum;

    public String meta;
    public String comment_nums = "0";
    public String video = "";

    public String hd_info_url = "";
    public String share_hd_img_url = "";

    /**
     * Both stay 0 when the response leaves them out.
     */
    public int width = 0;
    public int height = 0;

    /**
     * True for any non-empty video value; the default "" gives false.
     */
    public boolean isVedioArticle() {
        return Lang.isNotEmpty(video);
    }
    //打开内部文章时使用
    public boolean isArticle() {
        return Lang.isNotEmpty(connection_type) && connection_type.equals("1");
    }

    public boolean isInnerLink() {//打开内部HTML
        return Lang.isNotEmpty(connection_type) && connection_type.equals("5");
    }

    public boolean isOutterLink() {//打开外部链接
        return Lang.isNotEmpty(connection_type) && connection_type.equals("2");
    }

    public boolean isToApp() {//打开APP的某个界面
        return Lang.isNotEmpty(connection_type) && connection_type.equals("3");
    }

    public boolean isPlay() {//打开直播播放
        return Lang.isNotEmpty(connection_type) && connection_type.equals("4");
    }

    public boolean isFriedsLink() {//打开好友圈
        return Lang.isNotEmpty(connection_type)  && connection_type.equals("5");
    }
}
