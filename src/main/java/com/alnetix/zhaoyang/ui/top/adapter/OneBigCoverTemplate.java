/*
 * Row template for articles whose cell type, under the current enableTopic setting, is
 * UI_TYPE_ONE_BIG. It draws one full-width cover scaled to the shared 640:384 ratio and leaves the
 * rest of the row to the base template.
 */
package com.alnetix.zhaoyang.ui.top.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;

import genius.android.ViewUtils;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class OneBigCoverTemplate extends BaseTopTemplate {
    @Override
    public boolean isForViewType(ItemBean itemBean, int position) {
        boolean isMatch = false;
        if (itemBean instanceof Top) {
            Top top = (Top) itemBean;
            if (top.getCellType(enableTopic) == Top.UI_TYPE_ONE_BIG) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    public OneBigCoverTemplate(Activity acticity) {
        super(acticity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_article_one_big_image;
    }

    @Override
    protected void processCover(Top article, AyoViewHolder holder, int indexInList) {
        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        int w = Display.screenWidth - Display.dip2px( 0);
        // For a 1080-pixel-wide screen, h = 1080 × 384 / 640 = 648.
        int h = (int) (w * IMAGE_H / IMAGE_W);
        ViewUtils.setViewSize(iv_photo,w,h);
        // The article must have at least one thumbnail URL. Only the first one is drawn.
        VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);
    }
}
