/*
 * Stores a merchant's seal image for a signing account as an Ebean entity, keyed by merchant
 * number and account id like EleCertificateApply.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 商户印章
 */
@Entity
public class EleSealInfo extends Model {

    @Id
    private Integer id;

    private String merchantNo;

    private String accountId;

    @Lob
    private String sealData;  //印章图片 base64

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }
}
