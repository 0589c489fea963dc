/*
 * Records a merchant's real-name verification as an Ebean entity: merchant number and name, a
 * status code, a service id and the legal representative's phone number.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户实名认证
 */
@Entity
public class EleMchVerified extends Model {

    @Id
    private Integer id;

    private String merchantNo;

    private String merchantName;

    /**
     * Only the value 2 is given a meaning here, verification passed; other codes are not listed,
     * so a check for a passed verification compares with 2 rather than testing for a non-null
     * status.
     */
    private Integer status;  //2 认证通过

    private String serviceId;

    /**
     * Phone number is stored as a String with no format check.
     */
    private String legalPhone;  //法人手机号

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

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(String legalPhone) {
        this.legalPhone = legalPhone;
    }
}
