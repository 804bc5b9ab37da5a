// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.download;

import android.os.Handler;
import android.os.Looper;

import org.torbevo.jlog.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file download: GET url into dir/name with HttpURLConnection (the JVM's proxy settings apply).
 * The body goes to a ".tmp" file first, renamed when complete. Listeners are called on the main
 * thread. Run by {@link Alfred#startMission}.
 */
public class Mission {

    /** What happens to a mission; every method gets the mission. */
    public interface MissionListener<M> {
        void onStart(M mission);

        /** The size is known (getFilesize(), -1 when the server did not say). */
        void onMetaDataPrepared(M mission);

        void onPercentageChange(M mission);

        /** About once a second while data comes in. */
        void onSpeedChange(M mission);

        void onPause(M mission);

        void onResume(M mission);

        void onCancel(M mission);

        /** The mission ended, whatever the result. */
        void onFinish(M mission);

        void onSuccess(M mission);

        void onError(M mission, Exception e);
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int missionId = NEXT_ID.getAndIncrement();
    private final String url;
    private final String savePath;
    private final List<MissionListener<Mission>> listeners = new CopyOnWriteArrayList<>();

    private volatile long filesize = -1;
    private volatile long downloaded;
    private volatile int percentage;
    private volatile boolean running;
    private volatile boolean cancelled;
    private volatile boolean done;

    /**
     * @param url      what to download
     * @param dir      folder of the file (made if missing)
     * @param name     file name
     * @param reserved accepted for the caller's signature; this stand-in always downloads afresh
     */
    public Mission(String url, String dir, String name, boolean reserved) {
        this.url = url;
        this.savePath = new File(dir, name).getAbsolutePath();
    }

    public void addMissionListener(MissionListener<Mission> listener) {
        listeners.add(listener);
    }

    public int getMissionID() {
        return missionId;
    }

    /** Size in bytes, -1 until known. */
    public long getFilesize() {
        return filesize;
    }

    /** 0 to 100. */
    public int getPercentage() {
        return percentage;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isDone() {
        return done;
    }

    /** Runs the download on a new thread; does nothing when it runs already or is done. */
    synchronized void start() {
        if (running || done) {
            return;
        }
        running = true;
        cancelled = false;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "Mission-" + missionId);
        t.setDaemon(true);
        t.start();
    }

    /** Stops a running download; its partial file is deleted. */
    void cancel() {
        cancelled = true;
    }

    private void download() {
        File target = new File(savePath);
        File tmp = new File(savePath + ".tmp");
        notifyListeners(Event.START, null);
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            JLog.i("download", "--> GET " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            filesize = conn.getContentLength();
            notifyListeners(Event.META, null);

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                long lastTime = System.currentTimeMillis();
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    downloaded += n;
                    if (filesize > 0) {
                        int p = (int) (downloaded * 100 / filesize);
                        if (p != percentage) {
                            percentage = p;
                            notifyListeners(Event.PERCENTAGE, null);
                        }
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 1000) {
                        lastTime = now;
                        notifyListeners(Event.SPEED, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }

            if (cancelled) {
                tmp.delete();
                notifyListeners(Event.CANCEL, null);
            } else {
                if (target.exists()) {
                    target.delete();
                }
                if (!tmp.renameTo(target)) {
                    throw new IOException("can't move " + tmp + " to " + target);
                }
                if (percentage != 100) {
                    percentage = 100;
                    notifyListeners(Event.PERCENTAGE, null);
                }
                done = true;
                JLog.i("download", "<-- " + url + " saved to " + savePath);
                notifyListeners(Event.SUCCESS, null);
            }
        } catch (IOException e) {
            tmp.delete();
            JLog.i("download", "<-- " + url + " failed: " + e);
            notifyListeners(Event.ERROR, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            running = false;
            notifyListeners(Event.FINISH, null);
        }
    }

    private enum Event { START, META, PERCENTAGE, SPEED, CANCEL, SUCCESS, ERROR, FINISH }

    private void notifyListeners(final Event event, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MissionListener<Mission> l : listeners) {
                    switch (event) {
                        case START: l.onStart(Mission.this); break;
                        case META: l.onMetaDataPrepared(Mission.this); break;
                        case PERCENTAGE: l.onPercentageChange(Mission.this); break;
                        case SPEED: l.onSpeedChange(Mission.this); break;
                        case CANCEL: l.onCancel(Mission.this); break;
                        case SUCCESS: l.onSuccess(Mission.this); break;
                        case ERROR: l.onError(Mission.this, e); break;
                        case FINISH: l.onFinish(Mission.this); break;
                    }
                }
            }
        });
    }
}
