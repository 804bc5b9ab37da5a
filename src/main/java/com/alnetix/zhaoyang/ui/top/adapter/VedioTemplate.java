/*
 * Lays out a video item as a cover image that, when tapped, is replaced by an inline player. On a
 * mobile network the tap first opens a confirmation dialog and plays only after confirm; on other
 * networks it plays at once. playInRow creates a player manager and a new player view at index 0
 * of fl_vedio_parent and hides several of the player's own overlays. It then calls VedioMgmr.reset
 * and stores the player, URL, position and tapped view in VedioMgmr.event. After 200 ms it
 * initializes the view, and the manager's success callback plays the video and locks portrait
 * orientation. The dialog is created once per template and reused.
 */
package com.alnetix.zhaoyang.ui.top.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.message.VedioPlayEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.ui.vedio.VedioMgmr;
import com.alnetix.zhaoyang.widget.SBDialog;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import org.torbevo.Display;
import org.torbevo.http.NetUtils;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class VedioTemplate extends BaseTopTemplate<Top> {

    public VedioTemplate(Activity activity)
    {
        super(activity);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.item_article_vedio;
    }

    @Override public boolean isForViewType(ItemBean itemBean, int position)
    {
        boolean result = false;
        if (itemBean instanceof Top) {
            Top top = (Top) itemBean;
            if( top.getCellType(enableTopic) == Top.UI_TYPE_VEDIO){
                result = true;
            }
        }
        return result;
    }

    @Override protected void processCover(final Top article, final AyoViewHolder holder, final int position)
    {
        final Activity context = mActivity;
        final ImageView coverPhotoImg = (ImageView) holder.findViewById(R.id.iv_photo);
        final View rl_cover = (View) holder.findViewById(R.id.rl_cover);

        // The cover is shown again on every bind, because an earlier item played in this recycled
        // row may have hidden it.
        rl_cover.setVisibility(View.VISIBLE);
        VanGogh.paper(coverPhotoImg).paintMiddleImage(article.thumb_url.get(0), null);

        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented public void onClick(View view)
            {
                VdsAgent.onClick(this, view);
                if (NetUtils.isMobile(context)) {
                    showTagConfirmDialog(new OnClicked() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Throwable is caught so that any failure while setting up the player
                            // is printed rather than propagated out of the click handler.
                            try {
                                playInRow(view);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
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
                final MyYoukuBasePlayerManager basePlayerManager = new MyYoukuBasePlayerManager(context, article.video_url, holder.root());
                final FrameLayout fl_vedio_parent = (FrameLayout) holder.findViewById(R.id.fl_vedio_parent);
                final YoukuPlayerView playerView;
                // When two children exist, the older player at index 0 is removed before the new
                // one takes its place, so repeated taps replace the player instead of stacking
                // more.
                if (fl_vedio_parent.getChildCount() == 2) {
                    fl_vedio_parent.removeViewAt(0);
                }
                playerView = new YoukuPlayerView(context);
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Display.dip2px(200));
                lp1.topMargin = Display.dip2px(6);
                lp1.bottomMargin = Display.dip2px(6);

                fl_vedio_parent.addView(playerView, 0, lp1);
                //去除优酷一堆烂七八糟的东西
                View v = playerView.findViewById(R.id.my_ad_count_wrap);
                if (v != null) v.setVisibility(View.GONE);
                v = playerView.findViewById(R.id.gofulllayout);
                if (v != null) v.setVisibility(View.GONE);
                v = playerView.findViewById(com.youku.player.ui.R.id.fl_ad_iwo);
                if (v != null) v.setVisibility(View.GONE);
    // Setting a listener makes the player view clickable, so taps are consumed by it instead of
    // falling through to views beneath; the handler only reports the click to VdsAgent.
    playerView.setOnClickListener(new View.OnClickListener() {
        @Override
        @Instrumented public void onClick(View view)
        {
            VdsAgent.onClick(this, view);
        }
    });

                JLog.i("vedio", "vedio--横屏--reset 6");
                // reset runs before VedioMgmr.event is replaced with this player's event.
                VedioMgmr.reset();

                rl_cover.setVisibility(View.GONE);
                basePlayerManager.onCreate();
                int w = Display.screenWidth - Display.dip2px(12);
                // The player keeps a 1242:722 ratio; for a 1044px width the height is 1044 * 722 /
                // 1242 ≈ 606.9, truncated to 606. The full-screen params swap the screen height
                // and width to suit landscape.
                int h = (int) (w * 722d/1242d);
                playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(w, h));
                playerView.setFullScreenLayoutParams(new FrameLayout.LayoutParams(Display.screenHeight, Display.screenWidth));
                VedioPlayEvent e = new VedioPlayEvent();
                e.player = basePlayerManager;
                e.key = article.video_url;
                e.index = position;
                e.rl_cover = view;
                VedioMgmr.event = e;
                JLog.i("vedio", "vedio--点击了一个视频--4--" + VedioMgmr.event.index);

                // The Handler posts to the looper of the thread that runs the click, so the
                // delayed initialize also runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        playerView.initialize(basePlayerManager);
                        rl_cover.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
    }



    SBDialog dlgTagConfirm;
    // 对话框只创建一次，按钮回调总是转给最近一次请求的回调
    private OnClicked currentOnClicked;
    /**
     * If the dialog is already showing, it is dismissed and shown again, so the latest caller's
     * callback is the one that receives the button press.
     */
    private void showTagConfirmDialog(final OnClicked onClicked) {
        currentOnClicked = onClicked;
        if (dlgTagConfirm == null) {
            // Both buttons close the dialog before forwarding to the current callback; clicks with
            // any other id are ignored.
            dlgTagConfirm = new SBDialog(mActivity, 0, 0, R.layout.dialog_delete_tag, R.style.My_Theme_dialog, 0,  2, new SBDialog.BaseDialogCallback() {
                @Override
                public void onClick(View view, int id) {
                    if (id == R.id.btn_cancel) {
                        dlgTagConfirm.dismiss();
                        currentOnClicked.onCancel();
                    } else if (id == R.id.btn_ok) {
                        dlgTagConfirm.dismiss();
                        currentOnClicked.onConfirm();
                    }
                }
            });
            dlgTagConfirm.addClickableView(R.id.btn_cancel);
            dlgTagConfirm.addClickableView(R.id.btn_ok);
            TextView title = (TextView) dlgTagConfirm.findViewById(org.torbevo.sdk.R.id.title);
            // The title asks whether to keep playing while on a cellular network.
            title.setText("正处于蜂窝网络，是否继续播放？");
            title.setTextSize(16f);
        }
        if (dlgTagConfirm.isShowing()) {
            dlgTagConfirm.dismiss();
        }
        dlgTagConfirm.show();
    }


    /**
     * Lets the caller choose what runs when the user confirms or cancels the cellular-network
     * dialog.
     */
    public interface OnClicked{
        void onCancel();
        void onConfirm();
    }

    /**
     * Player manager for one row: it keeps the video URL to play once initialization succeeds.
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
            // Pad 不需设置
        }

        @Override
        public void onInitializationSuccess(YoukuPlayer player) {
            addPlugins();
            if (!initialed) {
                initialed = true;

            }
            try {
                hackFullscreenButton(new View.OnClickListener() {
                    @Override
                    @Instrumented public void onClick(View view)
                    {
                        VdsAgent.onClick(this, view);
                    }
                });
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            player.playVideo(vid);
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * Switching between small and full screen triggers no extra work here.
         */
        @Override
        public void onSmallscreenListener() {

        }

        @Override
        public void onFullscreenListener() {
        }

        /**
         * These lifecycle methods only pass through to the base manager.
         */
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

}
