/*
 * Records an organisation's contract-signing result as an Ebean entity, referenced from
 * EleMerchantSign.organId by its String id.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 机构合同签约记录
 */
@Entity
public class EleOrganSign extends Model {

    @Id
    private String id;

    /**
     * Only 2 is documented, meaning signing succeeded.
     */
    private Integer status;  //2 签约成功

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
