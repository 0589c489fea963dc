/*
 * Envelope that Jackson serializes through its getters as code, message and data; a code of
 * SUCCESS_CODE means success and any other value is a failure code from Control or FailCoding.
 */
package com.talvofen.core.mvc;

/**
 * 所有接口统一的 JSON 返回：code 为 0 表示成功
 */
public class Result {

    public static final int SUCCESS_CODE = 0;

    private final int code;

    private final String message;

    private final Object data;

    public Result(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
