/*
 * Mutable holder for a payment QR code's fields: its id and name, the id and name of the merchant
 * it belongs to, and who created and last modified it. Each field has a plain getter and setter
 * with no checks, so any value, including null, is stored as given.
 */
package com.talvofen.form.products;

/**
 * 收款二维码表单
 */
public class OtoQrCodeForm {

    private String id;

    private String qrcodeName;

    private String merchantId;

    private String merchantName;

    /**
     * Nothing in this class fills createBy or modifyBy, so they stay null until a caller sets
     * them.
     */
    private String createBy;

    private String modifyBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(String modifyBy) {
        this.modifyBy = modifyBy;
    }
}
