/*
 * Ebean entity for a channel, with an integer id, a channel code and an agentno; it is mapped
 * because it lies in the package Application registers, and Model supplies the save and delete
 * methods.
 */
package com.talvofen.domain.chan;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 渠道信息
 */
@Entity
public class ChanInfo extends Model {

    @Id
    private Integer id;

    private String chanCode;

    private String agentno;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChanCode() {
        return chanCode;
    }

    public void setChanCode(String chanCode) {
        this.chanCode = chanCode;
    }

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }
}
