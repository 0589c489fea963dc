/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.bean.result;

/**
 * 创建印章的结果：印章图片（PNG 的 base64）
 */
public class AddSealResult extends Result {

    private final String sealData;

    public AddSealResult(int errCode, String msg, String sealData) {
        super(errCode, msg);
        this.sealData = sealData;
    }

    public String getSealData() {
        return sealData;
    }
}
