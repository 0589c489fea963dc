/*
 * Ebean entity for one trade order, mapped through the domain package scan in Application. It
 * holds identifiers from several parties, the trade time, the amount in fen and a text trade
 * state. Model supplies persistence methods on the instance. Nothing here checks that related
 * fields agree with each other, so that is left to the code that fills them.
 */
package com.talvofen.domain.order;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 交易订单
 */
@Entity
public class OrderInfo extends Model {

    /**
     * A Long key, unlike the Integer keys of ChanInfo and DealerInfo.
     */
    @Id
    private Long id;

    private String orderNo;

    private String outTradeNo;

    /**
     * Set only through its setter; nothing here derives it from outTradeNo, so the two can drift
     * apart unless the caller keeps them in step.
     */
    private Integer outnsNoHash;

    private String transactionId;

    /**
     * Like outnsNoHash, this is stored independently of transactionId and must be kept consistent
     * by the caller.
     */
    private Integer transIdHash;

    /**
     * Has the same String type as DealerInfo.merchantNo, so the two can be compared directly.
     */
    private String merchantNo;

    private String groupno;

    /**
     * Text in "yyyy-MM-dd HH:mm:ss" form can be turned into this value with DateTools.toDateTime.
     */
    private Date tradeTime;

    /**
     * Libs.toFen produces an int fen value that widens to this Long; for example 12.5 yuan gives
     * 1250.
     */
    private Long tradeMoney;  //交易金额（分）

    /**
     * A free-form String; this class defines no set of allowed states.
     */
    private String tradeState;

    /**
     * Stored as Integer here but as String in DealerInfo.bankNo, so comparing the two needs a
     * conversion.
     */
    private Integer bankNo;

    private Integer centerId;

    private String transId;

    private String termno;

    private String termtype;

    private String operno;

    private String chanNo;

    private String deparno;

    private String storeNo;

    private String currency;

    private String companion;

    /**
     * Shares its name and String type with ChanInfo.agentno.
     */
    private String agentno;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public Integer getOutnsNoHash() {
        return outnsNoHash;
    }

    public void setOutnsNoHash(Integer outnsNoHash) {
        this.outnsNoHash = outnsNoHash;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getTransIdHash() {
        return transIdHash;
    }

    public void setTransIdHash(Integer transIdHash) {
        this.transIdHash = transIdHash;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public Long getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Long tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public Integer getBankNo() {
        return bankNo;
    }

    public void setBankNo(Integer bankNo) {
        this.bankNo = bankNo;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTermno() {
        return termno;
    }

    public void setTermno(String termno) {
        this.termno = termno;
    }

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getOperno() {
        return operno;
    }

    public void setOperno(String operno) {
        this.operno = operno;
    }

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public String getDeparno() {
        return deparno;
    }

    public void setDeparno(String deparno) {
        this.deparno = deparno;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCompanion() {
        return companion;
    }

    public void setCompanion(String companion) {
        this.companion = companion;
    }

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }
}
