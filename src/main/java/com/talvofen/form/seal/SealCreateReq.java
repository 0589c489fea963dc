/*
 * Request body for creating a seal: the merchant number, a merchant type code, a bank-side flag,
 * and the seal template and colour strings. All fields are boxed or strings and default to null.
 */
package com.talvofen.form.seal;

/**
 * 创建印章请求
 */
public class SealCreateReq {

    private String organNo;  //商户号

    /**
     * SealService compares this with the PERSON value of EleMerchantType to decide the person flag
     * passed to the template-seal call.
     */
    private Integer isPerson;  //商户类型，见 Enums.EleMerchantType

    private Boolean isBank;  //是否银行端

    private String modelType;  //印章模板

    private String sealType;  //印章颜色

    public String getOrganNo() {
        return organNo;
    }

    public void setOrganNo(String organNo) {
        this.organNo = organNo;
    }

    public Integer getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(Integer isPerson) {
        this.isPerson = isPerson;
    }

    public Boolean getIsBank() {
        return isBank;
    }

    public void setIsBank(Boolean isBank) {
        this.isBank = isBank;
    }

    public String getModelType() {
        return modelType;
    }

    /**
     * modelType and sealType are passed through unchanged to the seal platform.
     */
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }
}
