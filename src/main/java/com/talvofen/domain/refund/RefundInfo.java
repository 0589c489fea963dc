/*
 * Persists one refund through Ebean: the refund number, the order and transaction numbers being
 * refunded, the owning merchant, group, agent and bank, the amount in fen, times for creation,
 * refund and two reviews, and state and source codes. Two @Transient fields are never read or
 * written by Ebean; a caller fills them after loading, for example with the merchant name and the
 * merchant's refund-review setting. RefundQueryForm carries search filters for most of these
 * columns.
 */
package com.talvofen.domain.refund;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 退款记录
 */
@Entity
public class RefundInfo extends Model {

    /**
     * Long key, wider than the Integer keys used by most other entities here.
     */
    @Id
    private Long id;

    private String refundNo;

    private String orderNo;

    private String outTradeNo;

    private String transactionId;

    private String merchantNo;

    /**
     * merchantId and merchantNo are separate String columns; RefundQueryForm labels merchantId the
     * paying merchant number and merchantNo the merchant number.
     */
    private String merchantId;

    /**
     * Groupings are kept both as a String number and an Integer id (groupno and groupId, bankNo
     * and bankId), and nothing here keeps each pair consistent.
     */
    private String groupno;

    private Integer groupId;

    private String agentno;

    private Integer bankId;

    private String bankNo;

    private Date addTime;

    private Date refundTime;

    /**
     * Whole fen in a Long, so 12.34 yuan is stored as 1234; RefundQueryForm takes amount bounds as
     * Double yuan, so a bound of 12.34 has to become 1234 before comparing.
     */
    private Long refundFee;  //退款金额（分）

    /**
     * mchReviewTime and ptReviewTime are two separate review timestamps; each stays null until
     * set.
     */
    private Date mchReviewTime;

    private Date ptReviewTime;

    private Integer merchantExam;

    /**
     * A String code; RefundQueryForm accepts several states as one comma-separated value to match
     * against it.
     */
    private String refundState;

    private Integer daemonAudit;

    private Integer refundSource;

    private String operno;

    /**
     * Transaction type, the same key that DealerRefundAuth and DefrCenterMch store in their
     * transId.
     */
    private String transId;

    @Transient
    private String merchantName;

    @Transient
    private String mchRefundAuth;  //商户退款审核设置

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getGroupno() {
        return groupno;
    }

    public void setGroupno(String groupno) {
        this.groupno = groupno;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }

    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }

    public Long getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(Long refundFee) {
        this.refundFee = refundFee;
    }

    public Date getMchReviewTime() {
        return mchReviewTime;
    }

    public void setMchReviewTime(Date mchReviewTime) {
        this.mchReviewTime = mchReviewTime;
    }

    public Date getPtReviewTime() {
        return ptReviewTime;
    }

    public void setPtReviewTime(Date ptReviewTime) {
        this.ptReviewTime = ptReviewTime;
    }

    public Integer getMerchantExam() {
        return merchantExam;
    }

    public void setMerchantExam(Integer merchantExam) {
        this.merchantExam = merchantExam;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public Integer getDaemonAudit() {
        return daemonAudit;
    }

    public void setDaemonAudit(Integer daemonAudit) {
        this.daemonAudit = daemonAudit;
    }

    public Integer getRefundSource() {
        return refundSource;
    }

    public void setRefundSource(Integer refundSource) {
        this.refundSource = refundSource;
    }

    public String getOperno() {
        return operno;
    }

    public void setOperno(String operno) {
        this.operno = operno;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMchRefundAuth() {
        return mchRefundAuth;
    }

    public void setMchRefundAuth(String mchRefundAuth) {
        this.mchRefundAuth = mchRefundAuth;
    }
}
