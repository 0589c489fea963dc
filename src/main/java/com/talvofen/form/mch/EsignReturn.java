/*
 * Holds the fields of the transfer verification service's callback as a plain bean with no
 * persistence.
 */
package com.talvofen.form.mch;

/**
 * 打款认证服务的异步通知（表单）
 */
public class EsignReturn {

    private String serviceId;

    /**
     * Only SUCCESS is documented as payment succeeded; compare it exactly, since any other value,
     * including null, is not a success.
     */
    private String result;  //SUCCESS 表示打款成功

    /**
     * A Long, unlike the String payedTime in EleTransferMoneyVerified, so it needs converting when
     * copied there.
     */
    private Long payedTime;

    private String pizId;

    private String msg;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Long getPayedTime() {
        return payedTime;
    }

    public void setPayedTime(Long payedTime) {
        this.payedTime = payedTime;
    }

    public String getPizId() {
        return pizId;
    }

    public void setPizId(String pizId) {
        this.pizId = pizId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
