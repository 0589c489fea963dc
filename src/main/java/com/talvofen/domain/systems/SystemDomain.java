/*
 * Pairs a client application code with its signing key as an Ebean entity under an Integer id.
 */
package com.talvofen.domain.systems;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 接入应用及其签名密钥
 */
@Entity
public class SystemDomain extends Model {

    @Id
    private Integer id;

    private String appCode;

    /**
     * Stored and returned as plain text; nothing in this class hides or encodes it.
     */
    private String signkey;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSignkey() {
        return signkey;
    }

    public void setSignkey(String signkey) {
        this.signkey = signkey;
    }
}
