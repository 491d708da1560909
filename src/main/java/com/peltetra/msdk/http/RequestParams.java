/*
 * Every typed put funnels into the String put, which drops a null key or value. The getters return
 * the live maps, so changes through them change what is sent.
 */
package com.peltetra.msdk.http;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：普通字段按加入顺序保存，流字段单独保存（有流时以 multipart 上传）。
 * 值为 null 的字段不加入。对象可重复使用（失败补发）。
 */
public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, InputStream> streamParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key replaces its value but keeps its first position in the order.
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        // Values go through String.valueOf; a null Object is dropped rather than sent as the text
        // "null".
        if (value != null) {
            put(key, String.valueOf(value));
        }
    }

    public void put(String key, InputStream stream) {
        if (key != null && stream != null) {
            streamParams.put(key, stream);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, InputStream> getStreamParams() {
        return streamParams;
    }

    @Override
    public String toString() {
        // Values are joined exactly as stored, with no encoding, so this text is for logs and not
        // a query string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        for (String key : streamParams.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Stream values show as STREAM. For example, a=1 plus a stream f gives a=1&f=STREAM.
            sb.append(key).append("=STREAM");
        }
        return sb.toString();
    }
}
