/*
 * Maps, as an Ebean entity, the fact that one merchant has a given transaction type enabled,
 * stored as a merchantId and transId pair under an Integer id.
 */
package com.talvofen.domain.payment;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户开通的支付通道
 */
@Entity
public class DefrCenterMch extends Model {

    @Id
    private Integer id;

    /**
     * Kept as a plain Integer, so no foreign key or join is declared on this side.
     */
    private Integer merchantId;  //商户id（DealerInfo.id）

    private String transId;  //交易类型

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
