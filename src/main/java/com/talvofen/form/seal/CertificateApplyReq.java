/*
 * Request body for applying for a merchant's digital certificate, carrying the merchant number and
 * a nullable bank-side flag.
 */
package com.talvofen.form.seal;

/**
 * 申请数字证书请求
 */
public class CertificateApplyReq {

    private String merchantNo;

    private Boolean isBank;  //是否银行端

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * Returns the boxed value as set, so it may be null.
     */
    public Boolean getIsBank() {
        return isBank;
    }

    public void setIsBank(Boolean isBank) {
        this.isBank = isBank;
    }
}
