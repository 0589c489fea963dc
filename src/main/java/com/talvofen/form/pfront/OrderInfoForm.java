/*
 * Carries the filter and paging values for an order query. OrderSearchAction fills page, size,
 * merchant number, operator and state, plus either the order number or a trade-time range, and
 * passes the form to OrderSearchService. The page and size setters are inherited through PageForm.
 * All other members are plain fields with getters and setters and no checks.
 */
package com.talvofen.form.pfront;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.talvofen.core.mvc.PageForm;

import java.util.Date;

public class OrderInfoForm extends PageForm {

    /**
     * Jackson reads and writes these as "yyyy-MM-dd HH:mm:ss" strings in GMT+8. This matches the
     * pattern geneDate builds, but listSearch sets them as Date objects, so the annotation applies
     * only when Jackson binds or writes the form.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date tradeTimeStart;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date tradeTimeEnd;

    /**
     * Boxed types let the amount bounds stay null when not set, unlike primitives.
     */
    private Double minMoney;//最小金额
    private Double maxMoney;//最大金额

    private String secondMchNo;//二级商户号

    private Integer bankNo;     //银行编号

    private String transId;              //交易类型
    /**
     * listSearch fills this from mch_id via Integer.parseInt, so it holds a number there. The
     * refund form keeps the same value as a string.
     */
    private Integer merchantNo;          //商户编号
    /**
     * Copied unchanged from the status parameter, so it is null when status is absent.
     */
    private String tradeState;           //交易状态
    private Integer centerId;            //审核状态

    private String companion; //同行人
    /**
     * Set only when order_num is non-blank. In that case both trade-time fields stay null.
     */
    private String orderNo;  //订单号
    private String outTradeNo; //商户订单号
    private String transactionId;  //渠道订单号
    private String bankTypeNo;    //交易渠道 voucher
    private String deparno;       //部门
    private String currency;     //货币类型
    private String termtype;      //终端类型
    private String termno;      //终端号
    /**
     * listSearch fills operno from op_user_id. operon below is a separate field that listSearch
     * leaves unset.
     */
    private String operno;     //操作员
    private String agentno;     //服务商当前用户编号
    private String operon; //操作员

    private String storeNo; //门店编号
    private String chanNo;  //渠道
    private String creator; //授权人

    public String getAgentno() {
        return agentno;
    }

    public void setAgentno(String agentno) {
        this.agentno = agentno;
    }

    public String getOperon() {
        return operon;
    }

    public void setOperon(String operon) {
        this.operon = operon;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getBankTypeNo() {
        return bankTypeNo;
    }

    public void setBankTypeNo(String bankTypeNo) {
        this.bankTypeNo = bankTypeNo;
    }

    public String getOperno() {
        return operno;
    }

    public void setOperno(String operno) {
        this.operno = operno;
    }

    public String getTermtype() {
        return termtype;
    }

    public void setTermtype(String termtype) {
        this.termtype = termtype;
    }

    public String getTermno() {
        return termno;
    }

    public void setTermno(String termno) {
        this.termno = termno;
    }

    public String getDeparno() {
        return deparno;
    }

    public void setDeparno(String deparno) {
        this.deparno = deparno;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Called by listSearch only with a non-blank value.
     */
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

    public Date getTradeTimeStart() {
        return tradeTimeStart;
    }

    public void setTradeTimeStart(Date tradeTimeStart) {
        this.tradeTimeStart = tradeTimeStart;
    }

    public Date getTradeTimeEnd() {
        return tradeTimeEnd;
    }

    /**
     * When set by listSearch, the end is 23:59:59 on the same day as the start at 00:00:00.
     */
    public void setTradeTimeEnd(Date tradeTimeEnd) {
        this.tradeTimeEnd = tradeTimeEnd;
    }

    public Integer getBankNo() {
        return bankNo;
    }

    public void setBankNo(Integer bankNo) {
        this.bankNo = bankNo;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public Integer getMerchantNo() {
        return merchantNo;
    }

    /**
     * Accepts null, though listSearch always passes a parsed int here.
     */
    public void setMerchantNo(Integer merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public Double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(Double minMoney) {
        this.minMoney = minMoney;
    }

    public Double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(Double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public String getSecondMchNo() {
        return secondMchNo;
    }

    public void setSecondMchNo(String secondMchNo) {
        this.secondMchNo = secondMchNo;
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

    public String getChanNo() {
        return chanNo;
    }

    public void setChanNo(String chanNo) {
        this.chanNo = chanNo;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
