/*
 * Lays out a feed item with one small cover image and an optional video marker. processCover gives
 * the photo and the marker the same size: a third of the screen width after 18dp is taken off,
 * with height set by the IMAGE_H / IMAGE_W ratio. It then loads the first thumbnail and shows the
 * marker only when enableOnlyNormalMode is set and the item has a video_url. isForViewType accepts
 * any Top item while enableOnlyNormalMode is set, and otherwise only items whose cell type is
 * UI_TYPE_NORMAL.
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
import org.torbevo.lang.Lang;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class OneSmallCoverTemplate extends BaseTopTemplate<Top> {

    public OneSmallCoverTemplate(Activity activity)
    {
        super(activity);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.item_article_one_small_image;
    }

    @Override protected void processCover(Top article, AyoViewHolder holder, int postion)
    {
        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        // Worked example: on a 1080px screen where dip2px(18) gives 54, the width is (1080 - 54) /
        // 3 = 342px.
        int w = (Display.screenWidth - Display.dip2px(18)) / 3;
        int h = (int) (w * IMAGE_H / IMAGE_W);
        ViewUtils.setViewSize(iv_photo, w, h);
        // A null or empty list leaves the photo unloaded rather than throwing on get(0).
        if (article.thumb_url != null && article.thumb_url.size() > 0) {
            VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);
        }
        View fl_vedio = holder.findViewById(R.id.fl_vedio);
        // The marker gets the photo's exact size so it lies directly over the photo.
        ViewUtils.setViewSize(fl_vedio, w, h);
        // Every branch sets visibility explicitly, so a recycled holder never keeps VISIBLE from
        // an earlier item; bringToFront draws the marker above the photo.
        if (enableOnlyNormalMode) {
            if (Lang.isNotEmpty(article.video_url)) {
                fl_vedio.setVisibility(View.VISIBLE);
                fl_vedio.bringToFront();
            }
            else {
                fl_vedio.setVisibility(View.GONE);
            }
        }
        else {
            fl_vedio.setVisibility(View.GONE);
        }
    }

    @Override public boolean isForViewType(ItemBean itemBean, int position)
    {
        boolean result = false;
        if (itemBean instanceof Top) {
            Top top = (Top) itemBean;
            // With the flag on, every Top matches regardless of its cell type.
            if(enableOnlyNormalMode || top.getCellType(enableTopic) == Top.UI_TYPE_NORMAL){
                result = true;
            }
        }
        return result;
    }
}
