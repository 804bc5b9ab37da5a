/*
 * Describes a topic, Q&A or event entry with its link, share fields and comment count, built
 * directly or by AD.getPlayBean and ADPop.getPlayBean.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBean implements Serializable{
    public String href;
    public String id;
    public String content;
    public int type;//type:1：话题，2：答疑，3.活动
    public String share_image;//分享到微信
    public String share_url;//分享到微信
    public String share_title;

    //是否是过期的答疑
    public boolean isOld;
    public String share_desc;
    public String hd_com_nums;//话题、答疑、活动评论数

    /**
     * Returns ten entries with empty id, href, share_image and hd_com_nums; every other field
     * keeps null, 0 or false.
     */
    public static ArrayList<PlayBean> getFakeData(){
        ArrayList<PlayBean> data = new ArrayList<>();
        for(int i=0;i<10;i++){
            PlayBean p = new PlayBean();
            p.share_image = "";
            p.id = "";
            p.href = "";
            p.hd_com_nums = "";
            data.add(p);
        }
        return data;
    }
}
