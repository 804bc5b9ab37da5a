/*
 * Image given to the gallery: full URI, thumbnail URI and caption text.
 */
package com.alnetix.zhaoyang.ui.image;

public interface ImageBean {
    public String getUri();
    public String getThumbUri();
    public String getMeta();
}
