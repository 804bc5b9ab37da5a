// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http;

import android.os.Handler;
import android.os.Looper;

import org.torbevo.Ayo;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ProblemResponse;
import org.torbevo.http.callback.ResponseHandler;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.http.schduler.HttpWorkerUseXUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An HTTP request, built fluently and sent by {@link #go}:
 * {@code SBRequest.newInstance().header(..).worker(..).myResponseClass(..).flag("label").url(absoluteUrl)
 * .method("get"|"post").param(k, v)....go(handler, callback)}.
 * The exchange runs on a background thread; the callback runs on the main thread.
 */
public class SBRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SBRequest");
            t.setDaemon(true);
            return t;
        }
    });

    private String flag = "";
    private String url;
    private String method = "GET";
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, File> files;
    private HttpWorkerUseXUtils worker;
    private Class<? extends ResponseModel> responseClass;

    public static SBRequest newInstance() {
        return new SBRequest();
    }

    /** A label for the logs. */
    public SBRequest flag(String flag) {
        this.flag = flag;
        return this;
    }

    /** The absolute URL, used as given. */
    public SBRequest url(String url) {
        this.url = url;
        return this;
    }

    /** "get" or "post". */
    public SBRequest method(String method) {
        this.method = method.toUpperCase(Locale.US);
        return this;
    }

    /** A parameter; null values are left out. */
    public SBRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** A request header; null values are left out. */
    public SBRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public SBRequest worker(HttpWorkerUseXUtils worker) {
        this.worker = worker;
        return this;
    }

    /** The app's envelope class, which JSON replies are read into. */
    public SBRequest myResponseClass(Class<? extends ResponseModel> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    /** Files for a multipart POST, by part name (used by UploadUtils). */
    SBRequest files(Map<String, File> files) {
        this.files = files;
        return this;
    }

    /**
     * Sends the request. Without a network the callback gets OFFLINE; a connection failure or an
     * HTTP error status gives SERVER_ERROR; otherwise the handler reads the body and calls back.
     */
    public void go(final ResponseHandler handler, final BaseHttpCallback<?> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (worker == null) {
            worker = new HttpWorkerUseXUtils(true);
        }
        if (!NetUtils.isConnected(Ayo.context)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(false, HttpProblem.OFFLINE, new ProblemResponse("网络不可用"), null);
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception error = null;
                try {
                    body = worker.execute(flag, method, url, headers, params, files);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final String fBody = body;
                final Exception fError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fError != null) {
                            callback.onFinish(false, HttpProblem.SERVER_ERROR, new ProblemResponse("服务器出问题了：" + fError.getMessage()), null);
                        } else {
                            handler.handle(fBody, responseClass, callback);
                        }
                    }
                });
            }
        });
    }
}
