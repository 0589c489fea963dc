package com.talvofen.action.mch;

/***
 * 商户端路由
 */
public interface RouteInterfaceMch {
    /***
     *   获取当前商户的账户信息
     */
    String accountInfoSearch = "/mch/elecontract/transfermoney/accountcheck";
    /**
     * 商户申请认证
     */
    String accountApplyVerified = "/mch/elecontract/transfermoney/verified";

    /***
     *
     * 校验打款金额
     */
    String accountCashVerified = "/mch/elecontract/transfermoney/check";

    /***
     *
     *银行异步通知
     */
    String accountCashVerifiedNotice = "/mch/elecontract/transfermoney/bank/notice";

    /***
     *判断商户是否（签约了商户合同，使商户可用）
     */
    String merchantApplyContractCheck = "/mch/elecontract/contract/sign/check";

    /***
     *签约平台向用户手机发送短信验证码
     */
    String merchantApplyContractSignPhone = "/mch/elecontract/contract/sign/phone";

    /***
     *商户正式签约
     */
    String merchantApplyContractSign = "/mch/elecontract/contract/sign";

    /***
     *签约预览商户合同
     */
    String merchantApplyContractSignPreview = "/mch/elecontract/contract/preview";

    /***
     *申请数字证书（签约）
     */
    String certificateApply = "/mch/elecontract/certificate/apply";

    /***
     * 申请个人印章
     */
    String personSealcreate = "/mch/elecontract/seal/personcreate";

    /***
     * 申请企业印章
     */
    String organSealCreate = "/mch/elecontract/seal/organcreate";

    /***
     * 预览印章
     */
    String sealPreview = "/mch/elecontract/seal/preview";

    /***
     * 查询账户信息
     */
    String accountContractInit = "/mch/elecontract/account/init";

    /***
     * 预览商户合同
     */
    String mchContractPreview = "/mch/elecontract/mchcontract/preview";

}
