/*
 * Helpers for calling the e-signature service over HttpURLConnection. Parameters are serialized to
 * JSON with fastjson, and the connection is set up as a JSON POST that carries the signature and
 * project-id headers.
 */
package com.talvofen.lib.contract;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Map;

/**
 * 电子签章接口请求工具
 */
public class utils {

    /**
     * 签名请求头
     */
    public static final String SIGNATURE_HEADER = "X-timevale-signature";

    /**
     * 项目号请求头
     */
    public static final String PROJECT_ID_HEADER = "X-timevale-project-id";

    /**
     * 请求参数转 JSON 文本
     */
    public static String setPostJson(Map<String, String> params) {
        // The signature is computed over this exact text, so the same map must yield the same
        // string for both the signer and the body that is sent.
        return JSON.toJSONString(params);
    }

    /**
     * 设置 POST 请求头：JSON 内容、签名与项目号
     */
    public static void initPostHeaders(HttpURLConnection conn, String signature, String projectId) throws ProtocolException {
        // These calls must come before the connection is opened, because once it is connected they
        // throw.
        conn.setRequestMethod("POST");
        // setDoOutput(true) is required before a JSON body can be written to the connection's
        // output stream.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        conn.setRequestProperty(SIGNATURE_HEADER, signature);
        conn.setRequestProperty(PROJECT_ID_HEADER, projectId);
    }
}
