/*
 * Carries the transfer amount, in yuan as text, that the merchant reports having received.
 */
package com.talvofen.form.mch;

/**
 * 打款金额校验请求
 */
public class MerchantAccountVerifiedReq {

    private String cash;  //商户收到的打款金额（元）

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
