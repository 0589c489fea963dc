/*
 * Immutable pair of a numeric code and a message, used as the Right side of F.Either.
 */
package com.talvofen.supports.lib;

/**
 * 错误：错误码与错误信息
 */
public class Error {

    public final int code;

    public final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Renders as code:message, so 5 with "fail" gives 5:fail.
        return code + ":" + message;
    }
}
