/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.bean.result;

/**
 * SDK 调用结果：errCode 为 0 表示成功
 */
public class Result {

    private int errCode;

    private String msg;

    public Result(int errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
