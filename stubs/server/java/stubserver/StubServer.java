/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, started inside the test JVM. The app keeps its absolute URLs on
 * placeholder hosts; start() points the JVM's standard http proxy setting at this server, so every
 * plain-http HttpURLConnection call arrives here as a proxy request ("GET http://host/path?query")
 * and the server sees the original host and path. https calls go through a small CONNECT proxy of
 * its own that ends TLS with a self-signed certificate (made with the JDK's keytool at start and
 * trusted by this JVM's HttpsURLConnection) and passes the request inside to the same server.
 * Answers come from JSON files in stubs/server/data (see README.md there for the path -> file
 * mapping); a few are computed from the request (ComputedAnswers).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The backend stand-in. {@link #start()} binds 127.0.0.1 on a free port once and sets
 * {@code http.proxyHost}/{@code http.proxyPort}, and {@code https.proxyHost}/{@code https.proxyPort}
 * to its CONNECT proxy, whose TLS certificate this JVM's HttpsURLConnection is made to trust.
 * <p>
 * An answer is chosen in this order: a body set by {@link #override(String, String)} for the path;
 * for an image path (.jpg .jpeg .png .gif .webp, any host) the file {@code placeholder.png}; else
 * the answer {@link ComputedAnswers} computes from the request and that data file; else
 * the data file {@link #fileNameFor(String) fileNameFor(path)}, or its form for one parameter's
 * value ({@link #dataFileFor}); else 404 with a short text.
 * Every request is logged with method, host, path, query and form parameters and the answer.
 * <p>
 * The state is per class loader: each Robolectric sandbox holds its own copy of this class, so a
 * sandbox that calls start() gets its own server, and start() always points the proxy setting at
 * the server of the calling copy.
 */
public final class StubServer {

    /** One logged request. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Query parameters, then form parameters of a POST (a later value wins), decoded. */
        public final Map<String, String> params;
        public final int status;
        /**
         * What answered: the data file name, "override", "placeholder.png", "computed X.json" or
         * "missing X.json".
         */
        public final String answer;

        Request(String method, String host, String path, Map<String, String> params, int status,
                String answer) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.status = status;
            this.answer = answer;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params + " -> " + status + " " + answer;
        }
    }

    private static final List<Request> LOG = Collections.synchronizedList(new ArrayList<Request>());
    private static final Map<String, String> OVERRIDES = new ConcurrentHashMap<String, String>();
    private static final String STORE_PASS = "stand-in";
    /** The Qiniu upload SDK asks this host (https) where to upload; its name is in the certificate. */
    private static final String QINIU_ZONE_HOST = "uc.qbox.me";
    private static HttpServer server;
    private static ServerSocket tunnel;
    private static SSLContext tls;

    private StubServer() {
    }

    /** Accepts the placeholder hosts (*.example), hands other hosts on to the verifier before it. */
    private static final class StandInHosts implements HostnameVerifier {
        private final HostnameVerifier before;

        StandInHosts(HostnameVerifier before) {
            this.before = before;
        }

        @Override
        public boolean verify(String host, SSLSession session) {
            return host.endsWith(".example") || before.verify(host, session);
        }
    }

    /**
     * Starts the server on the first call (later calls reuse it) and points the JVM's http proxy
     * setting at it; clears http.nonProxyHosts, so only the JDK's default local hosts go direct.
     * Also points the https proxy setting at the CONNECT proxy and makes HttpsURLConnection trust
     * its certificate for the placeholder hosts (*.example). Returns the port.
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                s.createContext("/", StubServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }
                }));
                s.start();
                server = s;
                tls = tlsContext();
                tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                daemon("stub-server-connect", StubServer::acceptTunnels);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        // set on every start: Robolectric resets these defaults between tests
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
        if (!(before instanceof StandInHosts)) {
            HttpsURLConnection.setDefaultHostnameVerifier(new StandInHosts(before));
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        // clients with a TLS stack of their own (OkHttp in the Qiniu upload SDK) take the JVM's
        // default trust store: that is the key store too
        System.setProperty("javax.net.ssl.trustStore", System.getProperty("stubserver.keystore"));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        return port;
    }

    /**
     * A TLS context holding a self-signed key (made once per JVM with the JDK's keytool into a temp
     * PKCS12 file, shared by the sandboxes through the system property stubserver.keystore) and
     * trusting only its certificate.
     */
    private static SSLContext tlsContext() throws Exception {
        String path = System.getProperty("stubserver.keystore");
        if (path == null) {
            File f = File.createTempFile("stub-server", ".p12");
            f.delete();
            f.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin"
                    + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in server", "-ext", "SAN=dns:" + QINIU_ZONE_HOST,
                    "-storetype", "PKCS12", "-keystore", f.getPath(),
                    "-storepass", STORE_PASS, "-keypass", STORE_PASS)
                    .redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0 || !f.isFile()) {
                throw new IOException("keytool failed");
            }
            path = f.getPath();
            System.setProperty("stubserver.keystore", path);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(new File(path).toPath())) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return c;
    }

    /**
     * The CONNECT proxy: reads "CONNECT host:443" and its headers, answers 200, ends TLS on the
     * socket and pipes the plain request and answer to and from the http server, which takes the
     * host from the Host header.
     */
    private static void acceptTunnels() {
        while (true) {
            final Socket raw;
            try {
                raw = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            daemon("stub-server-tls", () -> {
                try (Socket client = raw;
                     Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), port())) {
                    InputStream in = raw.getInputStream();
                    while (!readLine(in).isEmpty()) {
                        // the CONNECT line and its headers
                    }
                    raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw,
                            raw.getInetAddress().getHostAddress(), raw.getPort(), true);
                    ssl.setUseClientMode(false);
                    daemon("stub-server-tls-in", () -> pipe(ssl, plain));
                    pipe(plain, ssl);
                } catch (IOException e) {
                    // the client went away
                }
            });
        }
    }

    /** Copies from's input to to's output until it ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed on the other side
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        if (c < 0 && sb.length() == 0) {
            throw new IOException("closed");
        }
        return sb.toString();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** The port of the running server, or -1 before start(). */
    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The data folder: system property {@code stubserver.data}, default stubs/server/data. */
    public static File dataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    /**
     * The data file name of a URL path: runs of '/' become one, leading and trailing '/' go, the
     * others become '_', then ".json". "/daogou/ad/launch" -> "daogou_ad_launch.json",
     * "/m/spider/brandp/" -> "m_spider_brandp.json", "//daogou/user/login" ->
     * "daogou_user_login.json". Case is kept ("/daogou/ad/Popup" -> "daogou_ad_Popup.json"). The
     * root "/" (where the Qiniu SDK posts an upload) -> "index.json".
     */
    public static String fileNameFor(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return (p.isEmpty() ? "index" : p.replace('/', '_')) + ".json";
    }

    /** The logged requests as lines: "METHOD host/path {params} -> status answer". */
    public static List<String> log() {
        List<String> lines = new ArrayList<String>();
        synchronized (LOG) {
            for (Request r : LOG) {
                lines.add(r.toString());
            }
        }
        return lines;
    }

    /** The logged requests whose path contains pathPart, oldest first. */
    public static List<Request> requests(String pathPart) {
        List<Request> res = new ArrayList<Request>();
        synchronized (LOG) {
            for (Request r : LOG) {
                if (r.path.contains(pathPart)) {
                    res.add(r);
                }
            }
        }
        return res;
    }

    public static void clearLog() {
        LOG.clear();
    }

    /**
     * Answers the path (any host; same mapping as the data files, so "/v2/points/issign" and
     * "/v2/points/issign/" are one) with body instead of its data file; null removes the override.
     */
    public static void override(String path, String body) {
        String key = fileNameFor(path);
        if (body == null) {
            OVERRIDES.remove(key);
        } else {
            OVERRIDES.put(key, body);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.contains("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else {
                    params.put("(body)", type + ", " + body.length + " bytes");
                }
            }

            String name = fileNameFor(path);
            String lower = path.toLowerCase(Locale.ROOT);
            File file;
            String computed;
            if (OVERRIDES.containsKey(name)) {
                answer(ex, 200, "application/json; charset=utf-8",
                        OVERRIDES.get(name).getBytes(StandardCharsets.UTF_8));
                LOG.add(new Request(ex.getRequestMethod(), host, path, params, 200, "override"));
            } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".gif") || lower.endsWith(".webp")) {
                file = new File(dataDir(), "placeholder.png");
                answer(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                LOG.add(new Request(ex.getRequestMethod(), host, path, params, 200, file.getName()));
            } else if ((computed = ComputedAnswers.answer(name, path,
                    file = dataFileFor(name, params), params)) != null) {
                answer(ex, 200, "application/json; charset=utf-8", computed.getBytes(StandardCharsets.UTF_8));
                LOG.add(new Request(ex.getRequestMethod(), host, path, params, 200, "computed " + name));
            } else if (file.isFile()) {
                answer(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
                LOG.add(new Request(ex.getRequestMethod(), host, path, params, 200, file.getName()));
            } else {
                answer(ex, 404, "text/plain; charset=utf-8",
                        ("stand-in server: no data file " + file.getPath() + "\n")
                                .getBytes(StandardCharsets.UTF_8));
                LOG.add(new Request(ex.getRequestMethod(), host, path, params, 404, "missing " + name));
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The data file for a request: the first parameter, in request order, that has a file
     * "NAME@KEY=VALUE.json" (e.g. "daogou_article_list@cate=2.json", "..._recommend@page=2.json";
     * only values of letters, digits, '_', '.' and '-' are tried); else, for a page past the
     * data's page files, the last of them (the data's empty page: "..._recommend@page=3.json"
     * answers page 4 on); else "NAME.json".
     */
    static File dataFileFor(String name, Map<String, String> params) {
        String base = name.substring(0, name.length() - ".json".length());
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue().matches("[\\w.-]+")) {
                File f = new File(dataDir(), base + "@" + p.getKey() + "=" + p.getValue() + ".json");
                if (f.isFile()) {
                    return f;
                }
            }
        }
        String page = params.get("page");
        for (int n = page != null && page.matches("\\d{1,4}") ? Integer.parseInt(page) - 1 : 0; n > 1; n--) {
            File f = new File(dataDir(), base + "@page=" + n + ".json");
            if (f.isFile()) {
                return f;
            }
        }
        return new File(dataDir(), name);
    }

    private static void answer(HttpExchange ex, int status, String type, byte[] bytes)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Adds the pairs of "a=1&b=2" (URL-decoded as UTF-8; a value that won't decode stays raw). */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
