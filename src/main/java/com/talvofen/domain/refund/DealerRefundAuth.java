/*
 * Holds a merchant's refund-review setting for one transaction type as an Ebean entity.
 */
package com.talvofen.domain.refund;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户退款审核设置
 */
@Entity
public class DealerRefundAuth extends Model {

    @Id
    private Integer id;

    private String merchantNo;

    /**
     * The value * stands for all transaction types, so looking up the setting for a specific type
     * may also need the * row for the same merchant.
     */
    private String transId;  //交易类型，* 表示全部

    private String examType;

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

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }
}
