/*
 * Request body naming the merchant whose seal or contract account SealService looks up, plus a
 * nullable bank-side flag.
 */
package com.talvofen.form.seal;

/**
 * 印章及合同账户查询请求
 */
public class SealPreviewReq {

    private String merchantNo;

    private Boolean bank;  //是否银行端

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public Boolean getBank() {
        return bank;
    }

    public void setBank(Boolean bank) {
        this.bank = bank;
    }
}
