// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.schduler;

import org.torbevo.jlog.JLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Does the HTTP exchange of a request with HttpURLConnection, on the calling thread. The URL is
 * used as given, so the JVM's proxy settings apply. GET parameters go in the query string, POST
 * parameters in a url-encoded form, or, with files, in a multipart/form-data body (one part per
 * file, named by its key). All text is UTF-8.
 */
public class HttpWorkerUseXUtils {

    private static final String UTF8 = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final boolean log;

    /** @param log whether each request and its answer are written to JLog */
    public HttpWorkerUseXUtils(boolean log) {
        this.log = log;
    }

    /**
     * @return the body of a reply with a 2xx status
     * @throws IOException on a connection failure or any other status
     */
    public String execute(String flag, String method, String url, Map<String, String> headers,
                          Map<String, String> params, Map<String, File> files) throws IOException {
        boolean isGet = "GET".equals(method);
        boolean multipart = !isGet && files != null && !files.isEmpty();
        String query = encodeForm(params);
        String fullUrl = url;
        if (isGet && query.length() > 0) {
            fullUrl = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        if (log) {
            JLog.i("http", flag + " --> " + method + " " + fullUrl
                    + (isGet ? "" : "  params: " + params) + (multipart ? "  files: " + files : "")
                    + "  headers: " + headers);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (!isGet) {
                byte[] body;
                if (multipart) {
                    String boundary = "----AyoBoundary" + UUID.randomUUID().toString().replace("-", "");
                    body = multipartBody(boundary, params, files);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                } else {
                    body = query.getBytes(UTF8);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                if (log) {
                    JLog.i("http", flag + " <-- HTTP " + code + " " + fullUrl);
                }
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            String text = new String(readAll(conn.getInputStream()), UTF8);
            if (log) {
                JLog.i("http", flag + " <-- " + code + " " + text);
            }
            return text;
        } catch (IOException e) {
            if (log) {
                JLog.i("http", flag + " <-- failed: " + e);
            }
            throw e;
        } finally {
            conn.disconnect();
        }
    }

    private static String encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), UTF8)).append('=').append(URLEncoder.encode(p.getValue(), UTF8));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(String boundary, Map<String, String> params, Map<String, File> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() == null) {
                continue;
            }
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(UTF8));
            out.write(p.getValue().getBytes(UTF8));
            out.write("\r\n".getBytes(UTF8));
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            File file = f.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(UTF8));
            InputStream in = new FileInputStream(file);
            try {
                out.write(readAll(in));
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
