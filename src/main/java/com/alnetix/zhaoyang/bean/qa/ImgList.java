package com.alnetix.zhaoyang.bean.qa;

import com.alnetix.zhaoyang.bean.ShareInfoForQA;

/**
 *  电子小册子
 *  
 */

public class ImgList{
    public String url; //分享 url

    public String[] imgArr; //图片数组 [String]

    /**
     * Share details for the booklet, alongside the url above.
     */
    public ShareInfoForQA share;
}
