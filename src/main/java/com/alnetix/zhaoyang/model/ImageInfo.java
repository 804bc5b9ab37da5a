/*
 * Car model reference image exposed as an ImageBean: url is the URI, title is the meta text, and
 * getThumbUri always returns null.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.image.ImageBean;

import java.io.Serializable;

/**
 * 接口：获取车型参考图片
 */
public class ImageInfo implements Serializable, ImageBean {
    public String url;
    public String title;

    @Override
    public String getUri() {
        return this.url;
    }

    @Override
    public String getThumbUri() {
        return null;
    }

    @Override
    public String getMeta() {
        return title;
    }
}
