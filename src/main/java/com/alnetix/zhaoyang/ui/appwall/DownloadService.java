/*
 * Runs apk downloads for the app wall. intentDownload packs position, tag and RecommendApp into an
 * Intent; onStartCommand unpacks it and hands a DownloadRequest to DownloadManager, and one
 * DownloadCallBack follows each download. Each callback updates its RecommendApp's status,
 * progress and size text, refreshes one notification keyed by the url's hash, and broadcasts the
 * app and its row locally. Completion also records the url through AppActivity.addDownload. For a
 * logged-in user it then asks the server for points and posts a PointAddedEvent when they are
 * granted.
 */
package com.alnetix.zhaoyang.ui.appwall;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.RecommendApp;
import com.alnetix.zhaoyang.model.message.PointAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.AppActivity;

import genius.android.toast.Toaster;

import java.io.File;

import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 应用墙的下载服务：把推荐应用的 apk 下载到 Download/应用名.apk，进度显示在通知栏，并以本地广播
 * ({@link #ACTION_DOWNLOAD_BROAD_CAST}) 把状态告诉 AppActivity。下载完成后记下该应用，并领取下载积分
 * (PointAddedEvent)。
 */
public class DownloadService extends Service {

    /**
     * Action of the local broadcasts sent on every download step; receivers read EXTRA_POSITION
     * and EXTRA_APP_INFO.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.aspsine.multithreaddownload.demo:action_download_broad_cast";
    /** Row of the app in AppActivity's list. */
    public static final String EXTRA_POSITION = "extra_position";
    /** The RecommendApp, with its new status, progress and size. */
    public static final String EXTRA_APP_INFO = "extra_app_info";

    /**
     * Private action, so onStartCommand ignores intents not built by intentDownload.
     */
    private static final String ACTION_DOWNLOAD = "com.alnetix.zhaoyang.appwall:action_download";
    private static final String EXTRA_TAG = "extra_tag";
    private static final String CHANNEL_ID = "appwall_download";

    private File mDownloadDir;
    private NotificationManager mNotificationManager;

    /**
     * Downloads info's apk; tag names the download in DownloadManager (AppActivity uses the url), and
     * position comes back in every broadcast.
     */
    public static void intentDownload(Context context, int position, String tag, RecommendApp info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_APP_INFO, info);
        // Starting the service again for another app reuses the running instance; each call
        // becomes one onStartCommand.
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the same folder AppActivity looks in
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; below that the channel id passed to the builder is ignored.
        // IMPORTANCE_LOW keeps progress updates silent.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            // Defaults to -1 when the extra is missing; it is only passed back in broadcasts and
            // the points event.
            int position = intent.getIntExtra(EXTRA_POSITION, -1);
            String tag = intent.getStringExtra(EXTRA_TAG);
            RecommendApp info = (RecommendApp) intent.getSerializableExtra(EXTRA_APP_INFO);
            // Without a url there is nothing to fetch, and the url also supplies the fallback tag
            // and the notification id.
            if (info != null && Lang.isNotEmpty(info.getUrl())) {
                download(position, tag == null ? info.getUrl() : tag, info);
            }
        }
        // The service is not restarted with a null intent after being killed, so an interrupted
        // download is not resumed here.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    private void download(int position, String tag, RecommendApp info) {
        DownloadRequest request = new DownloadRequest.Builder()
                .setTitle(info.getName() + ".apk")
                .setUri(info.getUrl())
                .setFolder(mDownloadDir)
                .build();
        // DownloadManager identifies the download by tag; a new callback object is made for each
        // request.
        DownloadManager.getInstance().download(request, tag, new DownloadCallBack(position, info));
    }

    private class DownloadCallBack implements CallBack {
        private final int position;
        private final RecommendApp info;
        private final int notificationId;
        /**
         * Starts at -1 so the first onProgress always notifies, even at 0%.
         */
        private int lastNotifiedProgress = -1;

        DownloadCallBack(int position, RecommendApp info) {
            this.position = position;
            this.info = info;
            // The same url always maps to the same notification, so repeated downloads of one app
            // update a single entry.
            this.notificationId = info.getUrl().hashCode();
        }

        @Override
        public void onStarted() {
            info.setStatus(RecommendApp.STATUS_CONNECTING);
            // Indeterminate bar, since the size is not known yet.
            notify("正在连接", 0, true);
            sendBroadcast();
        }

        @Override
        public void onConnecting() {
            info.setStatus(RecommendApp.STATUS_CONNECTING);
            sendBroadcast();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            info.setStatus(RecommendApp.STATUS_DOWNLOADING);
            // Size text starts at 0 of total, e.g. 0.00M/5.00M for a 5 MB apk.
            info.setDownloadPerSize(Utils.getDownloadPerSize(0, total));
            sendBroadcast();
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            info.setStatus(RecommendApp.STATUS_DOWNLOADING);
            info.setProgress(progress);
            info.setDownloadPerSize(Utils.getDownloadPerSize(finished, total));
            // Notifies only when the whole percent changes, at most 101 updates from 0 to 100,
            // while the broadcast below goes out on every callback.
            if (progress != lastNotifiedProgress) {
                lastNotifiedProgress = progress;
                notify("正在下载 " + progress + "%", progress, false);
            }
            sendBroadcast();
        }

        @Override
        public void onCompleted() {
            info.setStatus(RecommendApp.STATUS_COMPLETE);
            info.setProgress(100);
            notify("下载完成", 100, false);
            sendBroadcast();
            // Status, notification and broadcast come first, so the list shows completion even if
            // the points request fails.
            AppActivity.addDownload(info.getUrl());
            claimPoints();
        }

        @Override
        public void onDownloadPaused() {
            info.setStatus(RecommendApp.STATUS_PAUSED);
            // Keeps the last progress on the now dismissable notification.
            notify("已暂停", info.getProgress(), false);
            sendBroadcast();
        }

        @Override
        public void onDownloadCanceled() {
            info.setStatus(RecommendApp.STATUS_NOT_DOWNLOAD);
            info.setProgress(0);
            info.setDownloadPerSize("");
            // A cancel removes the notification instead of leaving a stopped entry.
            mNotificationManager.cancel(notificationId);
            sendBroadcast();
        }

        @Override
        public void onFailed(DownloadException e) {
            info.setStatus(RecommendApp.STATUS_DOWNLOAD_ERROR);
            notify("下载失败", info.getProgress(), false);
            sendBroadcast();
            Toaster.toastShort(info.getName() + "下载失败");
        }

        private void sendBroadcast() {
            // The position lets AppActivity update just that row.
            Intent intent = new Intent(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_APP_INFO, info);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

        private void notify(String text, int progress, boolean indeterminate) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(info.getName())
                    .setContentText(text)
                    .setOnlyAlertOnce(true);
            // Status is set before each notify call, so this branch sees the new state. Connecting
            // and downloading make an ongoing progress notification; every other state makes one
            // that goes away on tap.
            if (info.getStatus() == RecommendApp.STATUS_CONNECTING || info.getStatus() == RecommendApp.STATUS_DOWNLOADING) {
                builder.setOngoing(true).setProgress(100, progress, indeterminate);
            } else {
                builder.setAutoCancel(true);
            }
            mNotificationManager.notify(notificationId, builder.build());
        }

        /** 下载积分: only for a logged-in user, and only the first time (add == 1). */
        private void claimPoints() {
            // A logged-out user gets no request and no points.
            if (!UserInfo.currentUser().isLogin()) {
                return;
            }
            WorkerArticle.getAppPoints("下载应用领积分", info.id, new BaseHttpCallback<WorkerArticle.RespAppDownload>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, WorkerArticle.RespAppDownload data) {
                    if (isSuccess && data != null && data.add == 1) {
                        PointAddedEvent event = new PointAddedEvent();
                        // Points come from the app record, so the toast shows the same amount the
                        // event reports.
                        event.dx = Lang.toInt(info.points);
                        event.postion = position;
                        EventBus.getDefault().post(event);
                        Toaster.toastShort("下载" + info.getName() + "，获得" + event.dx + "积分");
                    }
                }
            });
        }
    }
}
