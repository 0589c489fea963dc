/*
 * Holds a response body as raw bytes, stored as given, and decodes it as UTF-8 each time toStr is
 * called.
 */
package com.talvofen.commons;

import java.nio.charset.StandardCharsets;

/**
 * HTTP 响应
 */
public class HttpRespEntity {

    private final byte[] body;

    public HttpRespEntity(byte[] body) {
        this.body = body;
    }

    /**
     * 响应体文本
     */
    public String toStr() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
