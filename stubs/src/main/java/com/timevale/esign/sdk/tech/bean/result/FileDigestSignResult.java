/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.bean.result;

/**
 * 文件签署结果
 */
public class FileDigestSignResult extends Result {

    public FileDigestSignResult(int errCode, String msg) {
        super(errCode, msg);
    }
}
