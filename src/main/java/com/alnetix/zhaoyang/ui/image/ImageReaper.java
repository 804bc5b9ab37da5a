/*
 * Fetches a GIF to local storage through the Alfred download manager and reports progress and the
 * final file path to a Callback. A file already in the GifDownloadMgmr kept location is returned
 * at once. Otherwise, when the device is online, a download mission is reused or created, its id
 * is recorded in GifDownloadMgmr, and a listener is attached. Listener events are reposted through
 * a Handler to the thread that called loadImage. On success the file is moved to its kept
 * location, the caller gets that path, and the mission is dropped so that a later call reads the
 * cache.
 */
package com.alnetix.zhaoyang.ui.image;

import android.os.Handler;

import com.alnetix.zhaoyang.App;

import java.io.File;

import org.torbevo.file.Files;
import org.torbevo.http.NetUtils;
import org.torbevo.http.download.Alfred;
import org.torbevo.http.download.AlfredUtils;
import org.torbevo.http.download.Mission;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;

public class ImageReaper {
    /**
     * Same check as the adapter's: true only for a non-empty path to an existing file.
     */
    private static boolean imageExists(String localPath){
        boolean ret = false;
        if(!Lang.isEmpty(localPath)){
            try{
                File f = new File(localPath);
                ret = f.exists();
            }catch (Exception e){
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    public static void loadImage(String url, final Callback callback){
        String cachedGif = GifDownloadMgmr.getDefault().getCachedGifPath(url);
        if(imageExists(cachedGif)){
            // A cache hit answers before loadImage returns, without calling onLoadingStarted.
            callback.onOk(cachedGif, true);
        }else{
            if(!NetUtils.isConnected(App.app)){
                // With no network and no cache, the call fails at once; no mission is created or
                // recorded.
                callback.onFail("没网");
                return;
            }

            Mission m;
            int missionId = GifDownloadMgmr.getDefault().getMissionId(url);
            // Both -1 and a stale id that Alfred no longer knows lead to a new mission, saved
            // under the gif folder with a name taken from the URL. A live id reuses the running
            // mission and attaches this listener to it.
            if(missionId == -1){
                m = new Mission(url, Files.path.getDirInRoot("gif"), AlfredUtils.getFileNameWithExtention(url), false);
                Alfred.getInstance().addMission(m);
            }else{
                m = Alfred.getInstance().getMission(missionId);
                if(m == null){
                    m = new Mission(url, Files.path.getDirInRoot("gif"), AlfredUtils.getFileNameWithExtention(url), false);
                    Alfred.getInstance().addMission(m);
                }
            }
            GifDownloadMgmr.getDefault().put(url, m.getMissionID());

            // Created on the calling thread, which must have a looper; every callback below is
            // delivered through it.
            final Handler h = new Handler();
            callback.onLoadingStarted();
            m.addMissionListener(new Mission.MissionListener<Mission>(){
                public void onSpeedChange(Mission mission) {

                }

                public void onSuccess(final Mission mission) {
                    // Waits 100 ms, moves the file into the kept location, then reports 300 ms
                    // later. Removing the URL mapping and the mission right away means the next
                    // call either hits the cache or starts a new mission.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JLog.i("downloader--", "临时文件--"+mission.getSavePath());
                            GifDownloadMgmr.getDefault().saveGif(url);
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onOk(GifDownloadMgmr.getDefault().getCachedGifPath(url), true);
                                }
                            }, 300);
                            GifDownloadMgmr.getDefault().remove(url);
                            Alfred.getInstance().removeMission(mission.getMissionID());
                        }
                    }, 100);
                }

                public void onResume(Mission mission) {
                }

                public void onPause(Mission mission) {
                }

                public void onMetaDataPrepared(Mission mission) {

                }

                public void onStart(Mission mission) {

                }

                // 实时刷新下载进度
                public void onPercentageChange(final Mission mission) {
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the mission percentage together with the file size cast to
                            // int, so a size above Integer.MAX_VALUE does not fit.
                            callback.onLoading(mission.getPercentage(), (int)mission.getFilesize());
                        }
                    },100);
                }

                public void onFinish(Mission mission) {
                }

                public void onError(Mission mission, final Exception e) {
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            // The caller gets the exception's localized message as the reason,
                            // which can be null.
                            callback.onFail(e.getLocalizedMessage());
                        }
                    },100);
                }

                public void onCancel(Mission mission) {
                }
            });


            // A reused mission that has already finished is not started again.
            if (!m.isDone()) {
                Alfred.getInstance().startMission(m.getMissionID());
            }
        }
    }


    /**
     * Every onOk call in loadImage passes true for isCached.
     */
    public interface Callback{
        void onLoadingStarted();

        void onLoading(int current, int total);

        void onOk(String path, boolean isCached);

        void onFail(String reason);
    }
}
