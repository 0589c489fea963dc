/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the whole response body, for
 * success and error statuses alike, wrapped in HttpRespEntity.
 */
package com.talvofen.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * HTTP 客户端
 */
public class HTTP {

    /**
     * 表单方式 POST
     */
    public static HttpRespEntity post(String url, Map<String, String> params) throws IOException {
        // Delegates with no extra headers.
        return post(url, params, Collections.emptyMap());
    }

    /**
     * 表单方式 POST，带请求头
     */
    public static HttpRespEntity post(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        // A null value is sent as an empty string, and pairs follow the map's own iteration order.
        String body = params.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue() == null ? "" : e.getValue()))
                .collect(Collectors.joining("&"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Caller headers are set after the default Content-Type, so a caller-supplied Content-Type
        // replaces it.
        headers.forEach(conn::setRequestProperty);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above reads the error stream, so the error body is returned instead
        // of an IOException; the status code itself is not passed back to the caller.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // getErrorStream can be null when the server sent no body, which gives an empty byte
        // array.
        if (in != null) {
            try (InputStream input = in) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = input.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
        }
        return new HttpRespEntity(buffer.toByteArray());
    }

    /**
     * UTF-8 is always supported, so the wrapped exception is not expected in practice.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
