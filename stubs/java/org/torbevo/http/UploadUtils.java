// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;

import java.io.File;
import java.util.Map;

public class UploadUtils {

    /**
     * POSTs params and files (by part name, e.g. "UpLoadFile") as multipart/form-data to url, and
     * reads the reply like {@link SBRequest#go}: envelope class responseClass, data by handler.
     */
    public static <T> void uploadMethod(String flag, Map<String, String> params, Map<String, String> headers,
                                        Map<String, File> files, String url, Class<? extends ResponseModel> responseClass,
                                        JsonResponseHandler<T> handler, BaseHttpCallback<T> callback) {
        SBRequest req = SBRequest.newInstance()
                .flag(flag)
                .url(url)
                .method("post")
                .myResponseClass(responseClass)
                .files(files);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                req.header(h.getKey(), h.getValue());
            }
        }
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                req.param(p.getKey(), p.getValue());
            }
        }
        req.go(handler, callback);
    }
}
