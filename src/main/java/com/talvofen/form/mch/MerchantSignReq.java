/*
 * Carries the SMS verification code a merchant submits to sign a contract.
 */
package com.talvofen.form.mch;

/**
 * 商户签约请求
 */
public class MerchantSignReq {

    private String code;  //短信验证码

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
