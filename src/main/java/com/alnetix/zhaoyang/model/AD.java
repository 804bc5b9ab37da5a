/*
 * Holds one advertisement entry as parsed fields and turns it into a PlayBean for opening or
 * sharing. getPlayBean copies the share fields and comment count, using article_url as href and
 * article_id as id. Each is... predicate compares connection_type to a single code string, so at
 * most one of them is true for any value.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

import org.torbevo.lang.Lang;

public class AD implements Serializable {
    public String article_id;
    public String id;
    public String type;
    public String api_href;

    public String share_title;
    public String share_desc;
    public String share_url;
    public String share_image;//分享到微信
    public String hd_com_nums = "0";//评论数，默认值为0

    /**
     * Builds a new PlayBean on each call; fields not copied here, such as type and content, keep
     * their PlayBean defaults of 0 and null.
     */
    public PlayBean getPlayBean() {
        PlayBean p = new PlayBean();
        p.href = article_url;
        p.id = article_id;
        p.share_image = share_image;
        p.share_title = share_title;
        p.share_url = share_url;
        p.share_desc = share_desc;
        p.hd_com_nums = hd_com_nums;
        return p;
    }

    //连接类型:1 打开内部链接文章 2 打开外部链接 3 打开APP的某个界面 4 打开直播播放 5 打开好友圈
    public String connection_type;
    public String article_title;

    public String url;
    public String meta;

    public String article_url;

    public String imgUrl;

    public int listening;
    public String maxNum;

    public boolean isInnerLink(){//打开内部链接文章
        return Lang.isNotEmpty(connection_type) && connection_type.equals("1");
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
        return Lang.isNotEmpty(connection_type) && connection_type.equals("5");
    }
}
