/*
 * Banner ad: an AD plus weight, where a non-empty videoID marks video.
 */
package com.alnetix.zhaoyang.model;

import org.torbevo.lang.Lang;

public class BannerBean extends AD {
    public String weight;

    public String videoID = "";

    public boolean isVedio() {
        return Lang.isNotEmpty(videoID);
    }
}
