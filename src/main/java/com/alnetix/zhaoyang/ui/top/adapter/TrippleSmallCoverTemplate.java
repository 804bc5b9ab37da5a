/*
 * Lays out a feed item with three thumbnails side by side. processCover sets the image container's
 * width to the screen width minus 12dp and its height to that of one third-width cell scaled by
 * IMAGE_H / IMAGE_W. It then loads the first three thumb_url entries into the three image views in
 * order. isForViewType accepts only Top items whose cell type is UI_TYPE_TRIPPLE.
 */
package com.alnetix.zhaoyang.ui.top.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;

import genius.android.ViewUtils;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class TrippleSmallCoverTemplate extends BaseTopTemplate<Top> {

    public TrippleSmallCoverTemplate(Activity activity)
    {
        super(activity);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.item_article_tripple_image;
    }

    @Override protected void processCover(Top article, AyoViewHolder holder, int postion)
    {
        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        ImageView iv_photo2 = (ImageView) holder.findViewById(R.id.iv_photo2);
        ImageView iv_photo3 = (ImageView) holder.findViewById(R.id.iv_photo3);
        // Worked example: on a 1080px screen where dip2px(12) gives 36, each cell is (1080 - 36) /
        // 3 = 348px wide and the container is 1044px wide.
        int w = (Display.screenWidth - Display.dip2px(12)) / 3;
        int h = (int) (w * IMAGE_H / IMAGE_W);

        int containerW = Display.screenWidth - Display.dip2px(12);
        int containerH = h;
        View container = holder.findViewById(R.id.ll_images);
        // Only the container is sized here; the three image views take their sizes from the
        // layout.
        ViewUtils.setViewSize(container,containerW,containerH);

        // If thumb_url is null or has fewer than three entries, the exception is printed. Images
        // loaded before the failing index stay, and the later ones are left unloaded.
        try {
            VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);
            VanGogh.paper(iv_photo2).paintMiddleImage(article.thumb_url.get(1), null);
            VanGogh.paper(iv_photo3).paintMiddleImage(article.thumb_url.get(2), null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean isForViewType(ItemBean itemBean, int position)
    {
        boolean result = false;
        if (itemBean instanceof Top) {
            Top top = (Top) itemBean;
            if( top.getCellType(enableTopic) == Top.UI_TYPE_TRIPPLE){
                result = true;
            }
        }
        return result;
    }
}
