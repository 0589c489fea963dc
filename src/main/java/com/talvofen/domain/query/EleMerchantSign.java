/*
 * Records one merchant contract-signing attempt as an Ebean entity: contract name, signing status,
 * two check flags, a link to the organisation signing record, apply time and failure details. Its
 * String id is not generated in this class, so callers set it before saving.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户合同签约记录
 */
@Entity
public class EleMerchantSign extends Model {

    @Id
    private String id;

    private String merchantNo;

    private String contractName;

    /**
     * Codes 0 and 4 mean not yet signed or still signing, 2 is success, and both 1 and 3 are
     * failures, 3 being one that was voided, so a failure test has to cover both 1 and 3.
     */
    private Integer merchantStatus;  //0 未签，1 失败，2 成功，3 失败已作废，4 签署中

    private Integer merchantCheck;

    private Integer bankCheck;

    /**
     * Holds the String id of an EleOrganSign row, whose own status 2 marks the organisation
     * signing as successful.
     */
    private String organId;  //机构签约记录id

    private Date applyTime;

    /**
     * failCode and failMsg are free text describing a failure; nothing in this class clears them
     * when the status changes.
     */
    private String failCode;

    private String failMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public Integer getMerchantStatus() {
        return merchantStatus;
    }

    public void setMerchantStatus(Integer merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public Integer getMerchantCheck() {
        return merchantCheck;
    }

    public void setMerchantCheck(Integer merchantCheck) {
        this.merchantCheck = merchantCheck;
    }

    public Integer getBankCheck() {
        return bankCheck;
    }

    public void setBankCheck(Integer bankCheck) {
        this.bankCheck = bankCheck;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
