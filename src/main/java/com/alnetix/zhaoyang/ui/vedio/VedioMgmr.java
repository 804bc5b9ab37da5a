/*
 * Keeps the one playing list video in the static event, along with orientation flags, shared by
 * the scroll listeners, click handling and activity callbacks. reset releases the player, shows
 * its cover again and clears event, unless isFromListToFullPlayer is set. onBackPressed and
 * onConfigurationChanged forward to the current player and swallow any exception it throws.
 */
package com.alnetix.zhaoyang.ui.vedio;

import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.model.message.VedioPlayEvent;

import org.torbevo.jlog.JLog;

public class VedioMgmr {
    public static VedioPlayEvent event;
    public static boolean isLandscape = false;
    public static boolean isFromListToFullPlayer = false;

    public static void reset(){
        isLandscape = false;
        JLog.i("vedio", "vedio--横屏--reset 2");
        // While isFromListToFullPlayer is true, event and the player are left untouched, though
        // isLandscape has already been cleared.
        if(!isFromListToFullPlayer) {
            if (event != null) {
                // Checks event again inside the lock on App.app, so two callers cannot both
                // release the same player: the first clears event and the second then sees null.
                synchronized (App.app) {
                    if(event != null) {
                        try {
                            // If release or setVisibility throws, the exception is printed and
                            // event is kept, so a later reset tries again.
                            event.player.getMediaPlayerDelegate().release();
                            //显示封面
                            event.rl_cover.setVisibility(View.VISIBLE);
                            event = null;
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void onConfigChanged(Configuration newConfig, final FrameLayout activityVedioRoot){
    }

    public static void onBackPressed(){
        if(event != null) {
            try {
                event.player.onBackPressed();
            }catch (Exception ignore){}
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if(event != null){
            try {
                JLog.i("vedio", "vedio--横屏--屏幕旋转了");
                event.player.onConfigurationChanged(newConfig);
            }catch (Exception ignore){}
        }
    }
}
