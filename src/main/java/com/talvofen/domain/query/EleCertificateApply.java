/*
 * Links a merchant number to the account id of its signing account as an Ebean entity under an
 * Integer key.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户数字证书（签章账户）
 */
@Entity
public class EleCertificateApply extends Model {

    @Id
    private Integer id;

    private String merchantNo;

    /**
     * Kept as an opaque String; EleSealInfo stores the same merchantNo and accountId pair
     * alongside the seal image.
     */
    private String accountId;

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
}
