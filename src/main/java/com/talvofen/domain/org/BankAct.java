/*
 * Maps one organisation bank account to an Ebean entity: bank name, card number, sub-branch name
 * and code, province and city, linked to an organisation by id. Extending Model lets callers save,
 * update or delete an instance directly. The getters and setters are plain field access with no
 * checks, so any value, including null, is stored as given.
 */
package com.talvofen.domain.org;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 机构银行账户
 */
@Entity
public class BankAct extends Model {

    @Id
    private Integer id;

    /**
     * Plain Integer link to the owning organisation; nothing in this class declares a relation or
     * checks that the referenced row exists.
     */
    private Integer orgId;

    private String bankName;

    private String bankCardno;

    private String subbranchName;

    /**
     * Ebean derives the column and bean property name from this field name, so renaming the field
     * or its accessors changes both the mapping and what callers use.
     */
    private String subbanrchCode;  //支行联行号

    private String provinceName;

    private String cityName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardno() {
        return bankCardno;
    }

    public void setBankCardno(String bankCardno) {
        this.bankCardno = bankCardno;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public String getSubbanrchCode() {
        return subbanrchCode;
    }

    public void setSubbanrchCode(String subbanrchCode) {
        this.subbanrchCode = subbanrchCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
