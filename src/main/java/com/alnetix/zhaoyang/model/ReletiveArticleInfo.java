/*
 * Serializable record of an article related to the current one, with a flag that tells whether it
 * carries a video.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;
import java.util.List;

public class ReletiveArticleInfo implements Serializable {
    public String id;
    public String title;
    public String instime;
    public List<String> thumb_imgs;
    /**
     * Defaults to empty, so isVedio reports no video until a non-empty URL is set.
     */
    public String vedio_url = "";
    public String cate_id;

    public boolean isVedio() {
        return vedio_url != null && vedio_url.length() > 0;
    }
}
