/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.bean.result;

/**
 * 创建签章账户的结果
 */
public class AddAccountResult extends Result {

    private final String accountId;

    public AddAccountResult(int errCode, String msg, String accountId) {
        super(errCode, msg);
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
