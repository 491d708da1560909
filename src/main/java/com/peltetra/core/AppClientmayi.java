/*
 * Sends HTTP GET and POST requests with HttpURLConnection on a shared pool of daemon threads. Each
 * outcome goes to the caller's Handler as one Message, so results arrive on that Handler's thread.
 * GET puts the params into the query string. POST sends a URL-encoded form, or a multipart body
 * when the params carry streams. A status outside 200 to 299, or any exception including a
 * timeout, becomes what -1 with the status and error body or the exception text.
 */
package com.peltetra.core;

import android.os.Handler;
import android.os.Message;

import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP 客户端：在工作线程中请求，结果发给 Handler。
 * what = 1 成功，obj 为响应内容；what = -1 失败，obj 为错误说明。obj 不为 null。
 */
public class AppClientmayi {
    /**
     * Applied separately to connecting and to each blocking read, so a slow but steady transfer
     * can take longer than 15 s in total.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    private static final String CHARSET = "UTF-8";
    /**
     * The cached pool gives each concurrent request a thread and reuses idle ones. The threads are
     * daemons, so they never hold up JVM shutdown.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AppClientmayi");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void postAbsoluterUrl(String url, RequestParams params, Handler handler) {
        // Same as the four-argument form with no extra headers.
        postAbsoluterUrl(url, null, params, handler);
    }

    public static void postAbsoluterUrl(final String url, final Map<String, String> headers, final RequestParams params, final Handler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute("POST", url, headers, params, handler);
            }
        });
    }

    public static void getAbsoluterUrl(final String url, final RequestParams params, final Handler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String fullUrl = url;
                // Only URL params are used for GET; stream params are ignored.
                if (params != null && !params.getUrlParams().isEmpty()) {
                    try {
                        fullUrl = url + (url.contains("?") ? "&" : "?") + encodeForm(params.getUrlParams());
                    } catch (IOException e) {
                        send(handler, -1, String.valueOf(e));
                        return;
                    }
                }
                execute("GET", fullUrl, null, null, handler);
            }
        });
    }

    private static void execute(String method, String url, Map<String, String> headers, RequestParams params, Handler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Entries with a null key or value are skipped instead of being set.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                // Any stream param switches the body to multipart; otherwise a form body is sent.
                if (params != null && !params.getStreamParams().isEmpty()) {
                    writeMultipart(conn, params);
                } else {
                    // The body is encoded to bytes first so its exact length can be declared for
                    // fixed-length streaming. Null params send an empty body of length 0.
                    byte[] body = params == null ? new byte[0] : encodeForm(params.getUrlParams()).getBytes(CHARSET);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream os = conn.getOutputStream();
                    os.write(body);
                    os.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                send(handler, 1, readAll(conn.getInputStream()));
            } else {
                // getErrorStream can return null, which readAll turns into "".
                send(handler, -1, "HTTP " + code + " " + readAll(conn.getErrorStream()));
            }
        } catch (Exception e) {
            LogUtil.e("AppClientmayi", url + " " + e);
            // Every exception, including timeouts and malformed URLs, is caught here, so a failed
            // request still produces a message.
            send(handler, -1, String.valueOf(e));
        } finally {
            if (conn != null) {
                // Runs on every path, success or failure, releasing the connection.
                conn.disconnect();
            }
        }
    }

    /**
     * Joins the pairs with & in the map's iteration order. Each key and value is URL-encoded as
     * UTF-8, so a space becomes + and & inside a value becomes %26.
     */
    private static String encodeForm(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=').append(URLEncoder.encode(entry.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        // A random boundary makes it unlikely that field or file content contains it.
        String boundary = "----RyBoundary" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The stream lengths are not known in advance, so chunked mode is used; 0 asks for the
        // default chunk size.
        conn.setChunkedStreamingMode(0);
        OutputStream os = conn.getOutputStream();
        // Text fields are written before file parts. Each part starts with the boundary line and
        // headers, and ends with CRLF.
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
            os.write(entry.getValue().getBytes(CHARSET));
            os.write("\r\n".getBytes(CHARSET));
        }
        for (Map.Entry<String, InputStream> entry : params.getStreamParams().entrySet()) {
            os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
            InputStream in = entry.getValue();
            // reset only succeeds on a stream that supports mark and was marked. Otherwise the
            // IOException is ignored and reading continues from the current position.
            try {
                in.reset(); // 补发时从头再读
            } catch (IOException ignored) {
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // The input streams are read to the end but not closed here; closing them is left to
            // whoever created them.
            os.write("\r\n".getBytes(CHARSET));
        }
        // The boundary followed by -- marks the end of the multipart body.
        os.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        os.close();
    }

    private static String readAll(InputStream in) throws IOException {
        // A null stream reads as "", so the error path never fails just because the server sent no
        // error body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return bos.toString(CHARSET);
    }

    private static void send(Handler handler, int what, String obj) {
        if (handler != null) {
            // A null handler drops the result silently. A null text becomes "", keeping the
            // promise that obj is never null.
            handler.sendMessage(Message.obtain(handler, what, obj == null ? "" : obj));
        }
    }
}
