/*
 * Lists, as an Ebean entity, one province and city pair, as plain names, in which transfer
 * verification is supported; each row holds one pair under an Integer key.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 打款认证支持的省市
 */
@Entity
public class EleVerifiedBankArea extends Model {

    @Id
    private Integer id;

    private String province;

    private String city;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
