/*
 * Filters a paged refund search, extending PageForm for paging. Most fields mirror RefundInfo
 * columns, with Start and End bounds for the trade, refund and two review times and a
 * refundFeeMix/refundFeeMax pair for amounts in yuan. Only six fields have setters (the trade time
 * range, merchantNo, orderNo, refundState and operon), so code can set or override only those,
 * while the rest only have getters.
 */
package com.talvofen.form.pfront;

import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * 退款查询条件
 */
public class RefundQueryForm extends PageForm {

    private Date tradeTimeStart;

    private Date tradeTimeEnd;

    private Date refundTimeStart;

    private Date refundTimeEnd;

    private Date mchReviewTimeStart;

    private Date mchReviewTimeEnd;

    private Date ptReviewTimeStart;

    private Date ptReviewTimeEnd;

    /**
     * merchantNo and merchantId are distinct filters named like the two RefundInfo columns;
     * secondMchNo has no RefundInfo column of that name.
     */
    private String merchantNo;  //商户号

    private String merchantId;  //付款商户号

    private Integer groupId;

    private String groupno;

    private String agentno;

    private Integer bankId;

    private String bankNo;

    private String secondMchNo;  //二级商户号

    private String outTradeNo;

    private String transactionId;

    private String orderNo;

    private String refundNo;

    /**
     * Bounds are Double yuan while RefundInfo.refundFee is Long fen; in double arithmetic 0.29 *
     * 100 gives 28.999999999999996, so truncating instead of rounding turns a 29-fen bound into
     * 28.
     */
    private Double refundFeeMix;  //最小退款金额（元）

    private Double refundFeeMax;  //最大退款金额（元）

    private Integer merchantExam;

    /**
     * Several states arrive in one String separated by commas, for example two codes as A,B, so a
     * consumer splits on the comma before matching RefundInfo.refundState.
     */
    private String refundState;  //退款状态，逗号分隔

    private Integer daemonAudit;

    private Integer refundSource;

    private String operon;  //操作员

    /**
     * Transaction type, the same key that RefundInfo and DealerRefundAuth store in transId.
     */
    private String transId;  //交易类型

    public Date getTradeTimeStart() {
        return tradeTimeStart;
    }

    public void setTradeTimeStart(Date tradeTimeStart) {
        this.tradeTimeStart = tradeTimeStart;
    }

    public Date getTradeTimeEnd() {
        return tradeTimeEnd;
    }

    public void setTradeTimeEnd(Date tradeTimeEnd) {
        this.tradeTimeEnd = tradeTimeEnd;
    }

    public Date getRefundTimeStart() {
        return refundTimeStart;
    }

    public Date getRefundTimeEnd() {
        return refundTimeEnd;
    }

    public Date getMchReviewTimeStart() {
        return mchReviewTimeStart;
    }

    public Date getMchReviewTimeEnd() {
        return mchReviewTimeEnd;
    }

    public Date getPtReviewTimeStart() {
        return ptReviewTimeStart;
    }

    public Date getPtReviewTimeEnd() {
        return ptReviewTimeEnd;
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

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupno() {
        return groupno;
    }

    public String getAgentno() {
        return agentno;
    }

    public Integer getBankId() {
        return bankId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getSecondMchNo() {
        return secondMchNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public Double getRefundFeeMix() {
        return refundFeeMix;
    }

    public Double getRefundFeeMax() {
        return refundFeeMax;
    }

    public Integer getMerchantExam() {
        return merchantExam;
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

    public Integer getRefundSource() {
        return refundSource;
    }

    public String getOperon() {
        return operon;
    }

    public void setOperon(String operon) {
        this.operon = operon;
    }

    public String getTransId() {
        return transId;
    }
}
