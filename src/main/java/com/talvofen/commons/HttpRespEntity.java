package com.talvofen.commons;

import java.nio.charset.StandardCharsets;

/**
 * HTTP 响应
 */
public class HttpRespEntity {

    private final int status;

    private final byte[] body;

    public HttpRespEntity(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 响应体文本
     */
    public String toStr() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
