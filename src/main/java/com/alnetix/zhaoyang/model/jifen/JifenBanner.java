/*
 * Points-mall banner entry adapted to ImageBanner.BannerModel, using img as the banner image.
 */
package com.alnetix.zhaoyang.model.jifen;

import com.alnetix.zhaoyang.model.BaseBean;
import com.alnetix.zhaoyang.widget.ImageBanner;

public class JifenBanner extends BaseBean implements ImageBanner.BannerModel{
    public String id;
    public String title;
    public String img;
    public String points_num;

    /**
     * No meta text is supplied, so the banner always gets an empty string.
     */
    @Override
    public String getMeta() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return img;
    }
}
