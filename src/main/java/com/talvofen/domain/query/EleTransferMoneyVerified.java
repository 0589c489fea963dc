/*
 * Tracks, as an Ebean entity, a merchant's bank-account verification by small transfer: the target
 * card, bank and branch location, the amount, the service and payment identifiers, and failure
 * details. EsignReturn carries serviceId, payedTime and pizId fields of the same names, and
 * MerchantAccountVerifiedReq carries a cash value in yuan. The String id is not generated in this
 * class.
 */
package com.talvofen.domain.query;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 商户账户打款认证记录
 */
@Entity
public class EleTransferMoneyVerified extends Model {

    @Id
    private String id;

    private String merchantNo;

    /**
     * Success is 3, while 4 and 5 are both failures, 5 being a failure that was voided; 0 to 2
     * come before any result, so 2 means money sent but not yet confirmed.
     */
    private Integer status;  //0 待申请，1 已申请，2 已打款，3 认证成功，4 失败，5 失败已作废

    private String serviceId;

    /**
     * The amount is a String, not a number, so comparing it as text with a merchant-entered cash
     * value depends on format: "0.10" and "0.1" are the same amount but different strings.
     */
    private String cash;

    private String cardNo;

    private String bankCode;

    private String bank;

    private String province;

    private String city;

    private String subbranch;

    private Date applyTime;

    /**
     * A String here, while EsignReturn delivers payedTime as a Long, so whoever copies it decides
     * the text form it is stored in.
     */
    private String payedTime;

    private String pizId;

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

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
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

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getPayedTime() {
        return payedTime;
    }

    public void setPayedTime(String payedTime) {
        this.payedTime = payedTime;
    }

    public String getPizId() {
        return pizId;
    }

    public void setPizId(String pizId) {
        this.pizId = pizId;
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
