/*
 * Shows a list of Top articles as RecyclerView rows, each in one of five layouts: small image, ad
 * banner, three images, big image or inline video. getItemViewType asks each Top for its cell
 * type, newHolder turns that type into a layout through getLayoutIdByType, and bindHolder sends
 * each row through fillHolder to a per-layout filler, which ends in processCommonZone for the
 * title, labels, author and bottom bar. The three consider flags, set before binding, decide
 * whether topic articles get their own type, title and labels. Video rows build a Youku player
 * inside the row when tapped and record it in the static VedioMgmr.event. Ad rows can be closed
 * with a slide and collapse animation that removes the item from mList.
 */
package com.alnetix.zhaoyang.ui.top;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Tag30;
import com.alnetix.zhaoyang.model.message.VedioPlayEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.ui.top.model.TopRelatedCar;
import com.alnetix.zhaoyang.ui.vedio.OnArticleItemClickListener;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.util.DensityUtil;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.HashMap;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;
import org.torbevo.view.recycler.adapter.AyoViewHolder;

public class TopAdapter extends AyoRecyclerAdapter<Top> {
    /**
     * Kept as an Activity, not a plain Context, because the video player manager, the confirm
     * dialog and runOnUiThread in the ad close path all need one.
     */
    private Activity context;

    public TopAdapter(Activity context, List<Top> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * These flags are read each time a row is bound, so a change shows only on rows bound after
     * it. considerLabel gates the recommend and original labels, and considerTopicLabel gates the
     * topic label.
     */
    private boolean considerLabel = true, considerTopicLabel = true;
    /**
     * Passed to Top.getCellType and read by the title and comment logic. When true, topic articles
     * can get their own cell type, use special_title, and hide the comment count.
     */
    protected boolean considerTopic = true;

    /**
     * Each setter returns the adapter, so the calls can be chained right after the constructor.
     */
    public TopAdapter enableTopicConsider(boolean enable) {
        this.considerTopic = enable;
        return this;
    }

    public TopAdapter enableLabel(boolean enable) {
        this.considerLabel = enable;
        return this;
    }

    public TopAdapter enableTopicLabel(boolean enable) {
        this.considerTopicLabel = enable;
        return this;
    }

    /**
     * The keys must match the values Top.getCellType returns, since fillHolder picks a filler by
     * those Top.UI_TYPE constants. A type with no key makes maps.get return null, and unboxing
     * that null throws. The catch then falls back to the small image layout.
     */
    @Override
    protected int getLayoutIdByType(int i) {
        HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
        maps.put(0, R.layout.item_article_one_small_image);
        maps.put(1, R.layout.item_article_ad);
        maps.put(2, R.layout.item_article_tripple_image);
        maps.put(3, R.layout.item_article_one_big_image);
        maps.put(4, R.layout.item_article_vedio);
        int defaultId = 0;
        try {
            int resId = maps.get(new Integer(i));
            defaultId = resId;
        } catch (Exception e) {
            e.printStackTrace();
            defaultId = R.layout.item_article_one_small_image;
        }
        return defaultId;
    }

    /**
     * Whatever is returned here is passed as the type to newHolder and then to getLayoutIdByType.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getCellType(considerTopic);
    }

    /**
     * convertView is not used. A fresh item view is inflated for the type, without being attached
     * to viewGroup.
     */
    @Override
    public AyoViewHolder newHolder(ViewGroup viewGroup, int type, View convertView) {
        int resId = getLayoutIdByType(type);
        return new AyoViewHolder(LayoutInflater.from(mActivity).inflate(resId, viewGroup, false));
    }

    /**
     * Any exception thrown while filling a row is printed and swallowed. The row then stays only
     * partly bound, possibly still holding data from an earlier item, but the list does not crash.
     */
    @Override
    public void bindHolder(AyoViewHolder h, Top bean, int position) {
        JLog.i("vedio", "vedio--横屏--adapter getview--" + position);
        try {
            fillHolder(h, h.itemView, bean, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the filler that matches the same cell type getItemViewType reported, so the views it
     * looks up exist in the inflated layout.
     */
    public void fillHolder(AyoViewHolder holder, View convertView, final Top article, final int position) {
        if (article.getCellType(considerTopic) == Top.UI_TYPE_NORMAL) {
            fillHolder_small_image(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == Top.UI_TYPE_ONE_BIG) {
            fillHolder_big_image(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == Top.UI_TYPE_TRIPPLE) {
            fillHolder_tripple_image(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == Top.UI_TYPE_BANNER) {
            fillHolder_ad(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == Top.UI_TYPE_VEDIO) {
            fillHolder_vedio(holder, convertView, article, position);
        } else if (article.getCellType(considerTopic) == 5) {

        }

        // A fresh OnArticleItemClickListener is built on each tap, from the article and position
        // captured when the row was bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OnArticleItemClickListener oai = new OnArticleItemClickListener(article, context, convertView, considerTopic);
                try {
                    oai.onItemClick(null, convertView, position, 0l);
                    // getCellType(false) ignores the topic setting, so an ad is counted in
                    // analytics even if topic handling would have given it another type. The event
                    // name ends with the ad's id.
                    if (article.getCellType(false) == Top.UI_TYPE_BANNER) {
                        MobclickAgent.onEvent(context, "AD_TOP_LIST_" + article.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback for the two buttons of the cellular confirm dialog. The dialog calls exactly one of
     * them and dismisses itself first.
     */
    public static interface OnClicked {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * Reference thumbnail size. Each image row uses only the ratio IMAGE_H / IMAGE_W (0.6) to get
     * height from width.
     */
    public static final float IMAGE_W = 640;
    public static final float IMAGE_H = 384;


    public void fillHolder_big_image(AyoViewHolder holder, View convertView, final Top article, final int position) {
        ImageView iv_photo = holder.findViewById(R.id.iv_photo);

        // If dip2px(12) returns 36 on a 1080 px wide screen, w = 1044 and h = 1044 * 384 / 640 =
        // 626.4, which is cut to 626.
        int w = Display.screenWidth - Display.dip2px(12);
        int h = (int) (w * IMAGE_H / IMAGE_W);
        ViewUtils.setViewSize(iv_photo, w, h);
        // Only the first thumbnail is used. An empty thumb_url throws here, and bindHolder catches
        // it.
        VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);

        processCommonZone(article, holder);
    }

    public void fillHolder_vedio(AyoViewHolder holder, final View convertView, final Top article, final int position) {
        final ImageView coverPhotoImg = holder.findViewById(R.id.iv_photo);//封面

        // The cover is made visible on every bind, because a reused row may still have it hidden
        // from an earlier playback.
        final View rl_cover = holder.findViewById(R.id.rl_cover);
        rl_cover.setVisibility(View.VISIBLE);
        VanGogh.paper(coverPhotoImg).paintMiddleImage(article.thumb_url.get(0), null);

        processCommonZone(article, holder);

        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // On a mobile data connection, playback waits for the user to confirm in the
                // dialog, and cancelling does nothing. On any other connection it starts at once.
                if (NetUtils.isMobile(context)) {
                    showTagConfirmDialog(new OnClicked() {
                        @Override
                        public void onConfirm() {
                            try {
                                playInRow(view);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    try {
                        playInRow(view);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            public void playInRow(View view) {
                // vid is article.video_url. The manager plays it only once the player view reports
                // that it has initialised.
                final MyYoukuBasePlayerManager basePlayerManager = new MyYoukuBasePlayerManager(context, article.video_url, convertView);

                final FrameLayout fl_vedio_parent = holder.findViewById(R.id.fl_vedio_parent);

                // Players are always inserted at index 0. When the container holds two children,
                // the one at index 0 is treated as an earlier player and removed, so repeated taps
                // do not stack player views.
                if (fl_vedio_parent.getChildCount() == 2) {
                    fl_vedio_parent.removeViewAt(0);
                }

                final YoukuPlayerView playerView = new YoukuPlayerView(context);
                // The 200 dp height is set only for placement in the container. The sizes the
                // player itself uses are set below through its small and full screen layout
                // params.
                final FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Display.dip2px(200));
                lp1.topMargin = Display.dip2px(6);
                lp1.bottomMargin = Display.dip2px(6);
                fl_vedio_parent.addView(playerView, 0, lp1);

                // Hides these parts of the player UI: the ad count, the go-full-screen control and
                // the ad overlay. Each is checked for null because a player view may not contain
                // it.
                View v = playerView.findViewById(R.id.my_ad_count_wrap);
                if (v != null) v.setVisibility(View.GONE);

                v = playerView.findViewById(R.id.gofulllayout);
                if (v != null) v.setVisibility(View.GONE);

                v = playerView.findViewById(com.youku.player.ui.R.id.fl_ad_iwo);
                if (v != null) v.setVisibility(View.GONE);

                // An empty listener, so taps on the player are consumed here and do not reach the
                // row's click listener set in fillHolder.
                playerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                JLog.i("vedio", "vedio--横屏--reset 6");


                //------------------------释放老的，用新的
                VedioMgmr.reset();
                rl_cover.setVisibility(View.GONE);
                // The manager is created before playerView.initialize is handed the manager 200 ms
                // later.
                basePlayerManager.onCreate();

                int w = Display.screenWidth - Display.dip2px(12);
                // Uses a 1242:722 ratio, not IMAGE_H / IMAGE_W. With w = 1044, h = 1044 * 722 /
                // 1242 = 606.9, which is cut to 606.
                int h = (int) (w * 722.0 / 1242.0);
                playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(w, h));
                // screenHeight is given as the width and screenWidth as the height: the screen
                // sizes swapped.
                playerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(Display.screenHeight, Display.screenWidth));

                // Stores the playing row in the static VedioMgmr.event, overwriting any earlier
                // value. It holds the manager, the url as key, the adapter position, and the
                // tapped cover view.
                VedioPlayEvent e = new VedioPlayEvent();
                e.player = basePlayerManager;
                e.key = article.video_url;
                e.index = position;
                e.rl_cover = view;
                VedioMgmr.event = e;

                JLog.i("vedio", "vedio--点击了一个视频--4--" + VedioMgmr.event.index);

                // The Handler is created inside a click callback, so the Runnable runs on the main
                // looper. Initialisation is deferred 200 ms, and the cover is hidden again when it
                // runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerView.initialize(basePlayerManager);
                        rl_cover.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
    }

    /**
     * Player manager for one inline video row. It keeps the video id to play once the player is
     * ready. The empty overrides replace the base layout and screen-mode callbacks with nothing.
     */
    class MyYoukuBasePlayerManager extends YoukuBasePlayerManager {
        private boolean initialed = false;
        private String vid;
        private View convertView;

        public MyYoukuBasePlayerManager(Activity context, String vid, View convertView) {
            super(context);
            this.vid = vid;
            this.convertView = convertView;
        }

        @Override
        public void setPadHorizontalLayout() {

        }

        @Override
        public void onInitializationSuccess(final YoukuPlayer player) {
            addPlugins();
            if (!initialed) {
                initialed = true;
            }

            try {
                hackFullscreenButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }

            player.playVideo(this.vid);

            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        @Override
        public void onSmallscreenListener() {

        }

        @Override
        public void onFullscreenListener() {
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {

            super.onResume();
        }
    }

    public void fillHolder_tripple_image(AyoViewHolder holder, View convertView, Top article, final int position) {

        ImageView iv_photo = holder.findViewById(R.id.iv_photo);
        ImageView iv_photo2 = holder.findViewById(R.id.iv_photo2);
        ImageView iv_photo3 = holder.findViewById(R.id.iv_photo3);

        // The tile width is a third of the usable width, and the height comes from it. w is then
        // reset to the full width, so the container spans the row at one tile's height. Example
        // with 1080 px and dip2px(12) = 36: tile 348, h = 348 * 0.6 = 208.8, which is cut to 208,
        // and the container is 1044 by 208.
        int w = (Display.screenWidth - Display.dip2px(12)) / 3;
        int h = (int) (w * IMAGE_H / IMAGE_W);
        w = (Display.screenWidth - Display.dip2px(12));

        final View container = holder.findViewById(R.id.ll_images);
        ViewUtils.setViewSize(container, w, h);

        // Needs three thumbnails. If there are fewer, the images loaded before the failing index
        // stay, the rest keep whatever they showed, and binding goes on to processCommonZone.
        try {
            VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);
            VanGogh.paper(iv_photo2).paintMiddleImage(article.thumb_url.get(1), null);
            VanGogh.paper(iv_photo3).paintMiddleImage(article.thumb_url.get(2), null);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        processCommonZone(article, holder);
    }

    public void fillHolder_ad(AyoViewHolder holder, final View convertView, final Top article, final int position) {
        // Made visible again because this view may be reused from a row that was closed.
        convertView.setVisibility(View.VISIBLE);
        ImageView iv_banner = holder.findViewById(R.id.iv_banner);

        ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();

        // The banner uses a 1194:254 ratio. Width 1080 gives 1080 * 254 / 1194.0 = 229.7, which is
        // cut to 229. With no layout params, a fixed 418 px height and a full-width row are used
        // instead.
        if (lp != null) {
            lp.height = (int) (Display.screenWidth * 254 / 1194.0);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
        }
        iv_banner.setLayoutParams(lp);
        VanGogh.paper(iv_banner).paint(article.ad_img, null, null);

        ImageView iv_close = convertView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the row left by the screen width over 300 ms. A background thread waits
                // the same 300 ms, then goes back to the UI thread to collapse and remove it.
                ObjectAnimator.ofFloat(convertView, "translationX", 0f, -DensityUtil.getWidthInPx(context)).setDuration(300).start();
                new Thread() {
                    @Override
                    public void run() {
                        SystemClock.sleep(300);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The index is looked up again with indexOf when the removal runs,
                                // because the list may have shifted since this row was bound.
                                deleteCell(convertView, mList.indexOf(article));
                            }
                        });
                    }
                }.start();
            }
        });
    }

    /**
     * Collapses the row's height to zero, then removes the item from mList and rebinds the list.
     */
    private void deleteCell(View v, final int index) {
        final View row = v;
        final Top item = mList.get(index);
        // Saved before the collapse changes it. The listener puts this height back, and also
        // clears the slide offset, so the recycled view shows at normal size for the next item
        // bound to it.
        final int rowHeight = v.getLayoutParams().height;
        Animation.AnimationListener al = new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // item is the entry found at index when the collapse started.
                mList.remove(item);
                row.getLayoutParams().height = rowHeight;
                row.setTranslationX(0f);
                notifyDataSetChanged(mList);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };

        collapse(v, al);
    }

    /**
     * Shrinks the view's height in step with the animation over 300 ms. For example, an initial
     * height of 300 gives 300 - 150 = 150 at interpolatedTime 0.5. No height is written at time 1,
     * which leaves the final frame to the end listener.
     */
    private void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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


    public void fillHolder_small_image(AyoViewHolder holder, View convertView, Top article, final int position) {
        ImageView iv_photo = holder.findViewById(R.id.iv_photo);

        // Same width as the car label in processBottomZone: a third of the screen width less 18
        // dp. The height uses the 0.6 ratio.
        int w = (Display.screenWidth - Display.dip2px(18)) / 3;
        int h = (int) (w * IMAGE_H / IMAGE_W);
        ViewUtils.setViewSize(iv_photo, w, h);
        VanGogh.paper(iv_photo).paintMiddleImage(article.thumb_url.get(0), null);

        processCommonZone(article, holder);
    }

    /**
     * Every layout filler calls this last. The order has no data dependence: each step only sets
     * its own views.
     */
    private void processCommonZone(Top article, AyoViewHolder holder) {
        processTitle(article, holder);
        processBannerLable(article, holder);
        processAuthorZone(article, holder);
        processBottomZone(article, holder);
    }

    /**
     * One dialog per adapter, created on first use and reused. tagConfirmCallback is replaced on
     * each show, so the dialog's buttons always call the callback from the latest request.
     */
    SBDialog dlgTagConfirm;
    private OnClicked tagConfirmCallback;

    private void showTagConfirmDialog(final OnClicked onClicked) {
        tagConfirmCallback = onClicked;
        if (dlgTagConfirm == null) {
            dlgTagConfirm = new SBDialog(context, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0, 2, new SBDialog.BaseDialogCallback() {
                @Override
                public void onClick(View view, int id) {
                    if (id == R.id.btn_cancel) {
                        dlgTagConfirm.dismiss();
                        tagConfirmCallback.onCancel();
                    } else if (id == R.id.btn_ok) {
                        dlgTagConfirm.dismiss();
                        tagConfirmCallback.onConfirm();
                    }
                }
            });
            dlgTagConfirm.addClickableView(R.id.btn_cancel);
            dlgTagConfirm.addClickableView(R.id.btn_ok);

            // Replaces the layout's title with a question asking whether to go on playing on a
            // cellular network.
            TextView title = dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
            title.setText("正处于蜂窝网络，是否继续播放？");
            title.setTextSize(16);
        }
        // Dismissing before show means that a second request while the dialog is open reopens it
        // with the new callback, not a second dialog.
        if (dlgTagConfirm.isShowing()) {
            dlgTagConfirm.dismiss();
        }
        dlgTagConfirm.show();
    }

    private void processTitle(Top article, AyoViewHolder holder) {
        TextView tv_title = holder.findViewById(R.id.tv_title);

        int colorRead = 0, colorUnread = 0;
        Spanned s = null;
        // Topic articles show special_title in the common color whether read or not. Other
        // articles show title and switch color according to Config.isRead. Both strings are parsed
        // as HTML.
        if (considerTopic && article.isInTopic()) {
            s = Html.fromHtml(article.special_title);

            colorRead = App.getInstance().getResources().getColor(R.color.font_color_common);
            colorUnread = App.getInstance().getResources().getColor(R.color.font_color_common);
        } else {
            s = Html.fromHtml(article.title);

            colorRead = App.getInstance().getResources().getColor(R.color.font_color_main_title_read);
            colorUnread = App.getInstance().getResources().getColor(R.color.font_color_main_title);
        }
        tv_title.setTag("top-title-" + article.id);
        tv_title.setText(s);
        if (Config.isRead(article.id)) {
            tv_title.setTextColor(colorRead);
        } else {
            tv_title.setTextColor(colorUnread);
        }
    }

    /**
     * The corner badge is shown only when pic_url is non-empty. Otherwise it is hidden so a
     * recycled row drops the badge of its earlier item.
     */
    private void processBannerLable(Top article, AyoViewHolder holder) {
        ImageView iv_pic = holder.findViewById(R.id.iv_pic);

        System.out.println("角标：" + article.pic_url);
        if (Lang.isNotEmpty(article.pic_url)) {
            iv_pic.setVisibility(View.VISIBLE);
            VanGogh.paper(iv_pic).paint(article.pic_url, null, null);
        } else {
            iv_pic.setVisibility(View.GONE);
        }
    }

    private void processAuthorZone(Top article, AyoViewHolder holder) {
        View container_author = holder.findViewById(R.id.container_author);
        ImageView iv_author_logo = holder.id(R.id.iv_author_logo);
        TextView tv_author_name = holder.id(R.id.tv_author_name);

        // INVISIBLE, not GONE, keeps the author area's space, so the rows line up with or without
        // an author.
        if (article.hasAuthor()) {
            container_author.setVisibility(View.VISIBLE);
        } else {
            container_author.setVisibility(View.INVISIBLE);
        }

        TextView tv_topic = holder.findViewById(R.id.tv_topic);
        TextView tv_recomment = holder.findViewById(R.id.tv_recomment);
        TextView tv_original = holder.findViewById(R.id.tv_original);

        // All three labels are reset first because rows are recycled. Only the ones this article
        // qualifies for are turned back on below.
        tv_topic.setVisibility(View.GONE);
        tv_recomment.setVisibility(View.GONE);
        tv_original.setVisibility(View.GONE);

        //专栏左上角标签，原创推荐
        if (article.hasArticleMark() && considerLabel) {
            tv_recomment.setVisibility(View.VISIBLE);
            // The background must be a GradientDrawable, or the cast throws and bindHolder's catch
            // stops the rest of this row's binding. Its border and the label text both take the
            // article's mark color.
            GradientDrawable mDrawable = (GradientDrawable) tv_recomment.getBackground();
            mDrawable.setColor(Color.TRANSPARENT);
            mDrawable.setStroke(Display.dip2px(1), article.articleMarkColor());

            tv_recomment.setText(article.article_mark_content);
            tv_recomment.setTextColor(article.articleMarkColor());
        }

        // At most one of topic and original is shown. The topic label wins when both apply, while
        // the recommend label above is shown independently.
        if (article.isInTopic() && considerTopicLabel) {
            tv_topic.setVisibility(View.VISIBLE);
        } else if (article.isOriginal() && considerLabel) {
            tv_original.setVisibility(View.VISIBLE);
        }
    }

    private void processBottomZone(final Top article, AyoViewHolder holder) {
        View container_bottom = holder.id(genius.android.view.R.id.container_bottom);
        container_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toaster.toastShort("bottom点击");
            }
        });

        View container_car = holder.id(R.id.container_car);

        // Sized to line up with the small image column.
        int w = (Display.screenWidth - Display.dip2px(18)) / 3;
        int h = Display.dip2px(30);
        ViewUtils.setViewSize(container_car, w, h);

        //显示车标签
        if (Lang.isNotEmpty(article.relatedCar)) {
            container_car.setVisibility(View.VISIBLE);
            final TopRelatedCar car = article.relatedCar.get(0);
            ImageView iv_car_logo = holder.id(R.id.iv_car_logo);
            TextView tv_car_name = holder.id(R.id.tv_car_name);
            tv_car_name.setText(car.name);
            VanGogh.paper(iv_car_logo).paint(car.imgUrl, null, null);

            container_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toaster.toastShort("click--" + car.pserid);
                }
            });
        } else {
            container_car.setVisibility(View.INVISIBLE);
        }

        // 大图外链：photo-story，
        View container_image_type = holder.id(R.id.container_image_type);
        if (article.isPhotoStory()) {
            container_image_type.setVisibility(View.VISIBLE);
        } else {
            container_image_type.setVisibility(View.GONE);
        }

        // 评论数量显示
        TextView tv_comment_num = holder.id(R.id.tv_comment_num);
        View container_comment_info = holder.id(R.id.container_comment_info);

        // The count is hidden when it is the string "0", or when the row is shown as a topic
        // article. comment_nums is called directly, so it must not be null.
        if (article.comment_nums.equals("0") || (considerTopic && article.isInTopic())) {
            container_comment_info.setVisibility(View.GONE);
        } else {
            container_comment_info.setVisibility(View.VISIBLE);
            tv_comment_num.setText(article.comment_nums);
        }

        TextView tv_publish_time = holder.id(R.id.tv_publish_time);

        tv_publish_time.setText(TimeUtil.getSimpleTime(article.instime));
        tv_publish_time.setTag("time+" + article.id);

        final View iv_unlike = holder.findViewById(R.id.iv_unlike);
        iv_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a popup anchored on the unlike icon with the article's tags. On unlike,
                // the chosen reasons are joined with commas, or an empty string is sent when none
                // are chosen. The request's result is ignored.
                Promt.showSubscribeWindow(context, iv_unlike, article.tags, new Promt.OnSubscribeChangedCallback() {
                    @Override
                    public void onUnlike(List<Tag30> reasons) {
                        BaseHttpCallback<Boolean> b = new BaseHttpCallback<Boolean>() {
                            @Override
                            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel response, Boolean aBoolean) {

                            }
                        };
                        if (Lang.isEmpty(reasons)) {
                            WorkerArticle.markTagDislike("不感兴趣-确定", "", b);
                        } else {
                            WorkerArticle.markTagDislike("不感兴趣-确定", Strings.fromList(reasons, ",", true), b);
                        }
                    }
                });
            }
        });
    }
}
