/*
 * Ebean entity for a merchant, mapped through the com.talvofen.domain package scan in Application.
 * Its state flags are nullable Integer fields, so a row may have no value for any of them. Model
 * supplies save, update and delete on the instance itself.
 */
package com.talvofen.domain.dealer;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户信息
 */
@Entity
public class DealerInfo extends Model {

    /**
     * Null until the row is saved.
     */
    @Id
    private Integer id;

    private String merchantNo;  //商户号

    private String name;  //商户名称

    private String shortName;  //商户简称

    /**
     * The field is a nullable Integer, so compare it with Integer.valueOf(1).equals(examState)
     * instead of unboxing, which throws when it is null.
     */
    private Integer examState;  //审核状态：1 审核通过

    private String bankNo;  //所属银行机构号

    private Integer orgId;  //机构编号

    /**
     * The same nullable comparison applies here; values other than 0, 1 and 2 are not defined by
     * this class.
     */
    private Integer mchRole;  //商户角色：0 商户，1 一级商户，2 二级商户

    private String creator;  //授权人

    private Integer activeState;  //激活状态

    /**
     * Nullable like the other flags; no value for it is defined in this class.
     */
    private Integer isRemove;  //是否删除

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getExamState() {
        return examState;
    }

    public void setExamState(Integer examState) {
        this.examState = examState;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getMchRole() {
        return mchRole;
    }

    public void setMchRole(Integer mchRole) {
        this.mchRole = mchRole;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Integer getActiveState() {
        return activeState;
    }

    public void setActiveState(Integer activeState) {
        this.activeState = activeState;
    }

    public Integer getIsRemove() {
        return isRemove;
    }

    public void setIsRemove(Integer isRemove) {
        this.isRemove = isRemove;
    }
}
