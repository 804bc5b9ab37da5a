/*
 * Lays out an advertisement banner item that the user can dismiss. processCover resets the row's
 * visibility and offset, sizes the banner to the screen width at a fixed 1194:254 ratio, and loads
 * ad_img. Tapping the close icon slides the row left by one screen width over 300 ms. A background
 * thread waits the same 300 ms and then switches to the UI thread, where deleteCell calls collapse
 * to shrink the row's height to zero. When that animation ends, the listener restores the saved
 * height and removes the item from the adapter.
 */
package com.alnetix.zhaoyang.ui.top.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.util.DensityUtil;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * AD
 */

public class TopADTemplate extends BaseTopTemplate<Top> {

    public TopADTemplate(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_article_ad;
    }

    @Override
    protected void processCover(Top article, AyoViewHolder holder, int position) {
        // A recycled holder can still be hidden or slid off-screen from an earlier dismissal, so
        // both are reset on every bind.
        holder.root().setVisibility(View.VISIBLE);
        holder.root().setTranslationX(0f);
        ImageView iv_banner = (ImageView) holder.findViewById(R.id.iv_banner);
        int w = Display.screenWidth;
        int h = 254;
        int w1 = 1194;
        ViewGroup.LayoutParams params = iv_banner.getLayoutParams();
        // The height is the screen width times 254/1194; for example, a 1080px screen gives 1080 *
        // 254 / 1194 ≈ 229.7, truncated to 229px. With no existing params, the fallback is full
        // width at a fixed 418px.
        if (params != null)
            params.height = (int)((w * h) / ((double)w1));
        else
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
        iv_banner.setLayoutParams(params);

        VanGogh.paper(iv_banner).paint(article.ad_img, null, null);


        ImageView iv_close = (ImageView) holder.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //先动画缩小随后删除该Item条目
                ObjectAnimator.ofFloat(holder.root(), "translationX", 0f, -DensityUtil.getWidthInPx(mActivity)).setDuration(300).start();
                // The 300 ms sleep matches the slide duration, so the collapse starts only after
                // the row has left the screen. The result is posted back to the UI thread because
                // layout changes must run there.
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(300);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteCell(holder.root(), position);
                            }
                        });
                    }
                }.start();
            }
        });
    }

    private void deleteCell(final View v, final int index) {
        // The original height is saved because collapse drives it toward zero, and the view would
        // otherwise be reused with that shrunken height.
        final int layoutHeight = v.getLayoutParams().height;
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation arg0) {
                v.getLayoutParams().height = layoutHeight;
                // The item is removed first, then the whole list is rebound.
                adapter().remove(index);
                adapter().notifyDataSetChanged();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }

            @Override public void onAnimationStart(Animation animation) {
            }
        };

        collapse(v, al);
    }

    private void collapse(final View v, Animation.AnimationListener al) {
        // The measured height is read once, at the start, so each frame scales from a fixed value
        // rather than from the shrinking one.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, with an initial height of 300 and interpolatedTime 0.5, the height
                // becomes 150. The final frame (time 1) changes nothing, and the end listener then
                // restores the saved height.
                if (interpolatedTime == 1) {
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }


    @Override
    public boolean isForViewType(ItemBean itemBean, int position) {
        boolean result = false;
        if (itemBean instanceof Top) {
            Top top = (Top) itemBean;
            // Only banner cells use this template.
            if (top.getCellType(enableTopic) == Top.UI_TYPE_BANNER) {
                result = true;
            }
        }
        return result;
    }
}
