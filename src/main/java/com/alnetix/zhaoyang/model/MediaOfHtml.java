/*
 * Entry of an Article images or vedios list, adapted to ImageBean: src is the URI, title is the
 * meta, and getThumbUri always returns null.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.image.ImageBean;

import java.io.Serializable;

public class MediaOfHtml implements Serializable,ImageBean {
    public String src;
    public String title;

    @Override
    public String getUri() {
        return this.src;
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
