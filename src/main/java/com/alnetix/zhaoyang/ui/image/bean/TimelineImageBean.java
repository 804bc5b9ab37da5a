/*
 * Serializable image entry that returns its full-size url and thumbnail uri through the ImageBean
 * getters, and always an empty string as its meta text.
 */
package com.alnetix.zhaoyang.ui.image.bean;

import com.alnetix.zhaoyang.ui.image.ImageBean;

import java.io.Serializable;

public class TimelineImageBean implements ImageBean, Serializable {
    public String url;
    public String thumbUri;

    public TimelineImageBean(String url, String thumbUri) {
        this.url = url;
        this.thumbUri = thumbUri;
    }

    @Override
    public String getUri() {
        return url;
    }

    @Override
    public String getThumbUri() {
        return thumbUri;
    }

    @Override
    public String getMeta() {
        return "";
    }
}
