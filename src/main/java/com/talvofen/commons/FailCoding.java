/*
 * Defines the business error constants as Error(code, message) pairs, grouped by code range: 10xx
 * general data and merchant checks, 11xx app release, 12xx collection QR codes, 13xx scan-to-pay,
 * 14xx merchant account payment verification and 15xx electronic contracts. Control.failure(Error)
 * copies the code and message into a Result, so these codes reach the client in place of
 * SUCCESS_CODE 0. Control itself also uses 1 and 400 for failures, so new codes here should stay
 * out of those values and out of each range already in use.
 */
package com.talvofen.commons;

import com.talvofen.supports.lib.Error;

/**
 * 业务错误码
 */
public class FailCoding {

    /* 通用 */
    public static final Error DATA_NOT_EXIST = new Error(1001, "数据不存在");
    /**
     * Reported when a merchant record is looked up and missing, as distinct from the generic 1001
     * for any other absent data.
     */
    public static final Error MCHINFO_NOT_EXIST = new Error(1002, "商户信息不存在");
    public static final Error CHANNEL_INFO_UNEXAMINE = new Error(1003, "商户未审核通过");

    /* app发布 */
    public static final Error OTO_APP_RELEASE_NAME_NOT_NULL = new Error(1101, "app名称不能为空");
    public static final Error OTO_APP_RELEASE_NAME_ERROR = new Error(1102, "app名称不能包含特殊字符");
    public static final Error OTO_APP_RELEASE_NAME_EXIST = new Error(1103, "app名称已存在");
    public static final Error OTO_APP_RELEASE_DEV_NAME_ERROR = new Error(1104, "开发者名称不能包含特殊字符");
    public static final Error OTO_APP_RELEASE_SAVE_ERROR = new Error(1105, "app保存失败");
    public static final Error OTO_APP_RELEASE_NOT_EXIST = new Error(1106, "app不存在");
    public static final Error OTO_APP_RELEASE_DELETE_ERROR = new Error(1107, "app删除失败");

    /* 收款二维码 */
    public static final Error OTO_QR_CODE_SEARCH_FAIL = new Error(1201, "二维码不存在");
    public static final Error OTO_QR_CODE_UPDATE_FAIL = new Error(1202, "二维码修改失败");
    public static final Error OTO_QR_CODE_UPDOWN_FAIL = new Error(1203, "二维码下载失败");
    public static final Error OTO_QR_CODE_NOT_CONFIG_JSPAY = new Error(1204, "商户未开通公众号支付");
    public static final Error OTO_QR_CODE_HEAD_ISNULL = new Error(1205, "未配置收款页头部信息");
    public static final Error OTO_QR_CODE_ADD_FAIL = new Error(1206, "二维码创建失败");
    public static final Error OTO_QR_CODE_URL_ISNULL = new Error(1207, "未配置收款页地址");
    public static final Error OTO_QR_CODE_TOKEN_COLOR_ERROR = new Error(1208, "二维码颜色配置错误");
    public static final Error OTO_QR_CODE_BG_URL_ISNULL = new Error(1209, "未配置二维码背景图");
    public static final Error OTO_QR_CODE_FAIL = new Error(1210, "生成二维码失败");

    /* 扫码支付 */
    public static final Error QUERY_QRCODE_FAIL = new Error(1301, "二维码信息查询失败");
    public static final Error QRCODE_NO_ACTIVATION = new Error(1302, "二维码未激活");
    public static final Error QRCODE_ERROR_MESSAGE = new Error(1303, "支付失败，请重新扫码");
    public static final Error QRCODE_AMOUNT_ERROR = new Error(1304, "支付金额不正确");
    public static final Error QRCODE_MISSING_PARAMETERS = new Error(1305, "订单缺少必要参数");
    /**
     * Despite its success wording this carries code 1306, so returning it through Control.failure
     * yields a Result whose code is not 0.
     */
    public static final Error QRCODE_SUCCESSFUL_TRANSACTION = new Error(1306, "交易成功");
    public static final Error QRCODE_UNKNOWN = new Error(1307, "未知");
    public static final Error PAY_FAIL = new Error(1308, "支付下单失败");
    public static final Error QUERY_PAY_FAIL = new Error(1309, "支付结果查询失败");

    /* 商户账户打款认证 */
    public static final Error MERCHANT_ACCOUNT_NULL = new Error(1401, "商户账户信息不存在");
    public static final Error MERCHANT_MCH_VERIFIED_EXCEPTION = new Error(1402, "商户未通过实名认证");
    public static final Error ACCOUNT_CASH_EXCEPTION = new Error(1403, "没有待校验的打款记录");
    /**
     * The message tells the user that the amount must be a whole number or have exactly two
     * decimal places.
     */
    public static final Error MERCHANT_VERIFIED_CASH_NOT_MATCH = new Error(1404, "金额格式错误，应为整数或保留两位小数");
    public static final Error MERCHANT_MCH_ACCOUNT_HTTP = new Error(1405, "打款认证地址错误");
    public static final Error MERCHANT_MCH_ACCOUNT_IO_EXCEPTION = new Error(1406, "打款认证请求异常");
    public static final Error MERCHANT_NOTICE_SIGN_ERROR = new Error(1407, "打款通知签名错误");

    /* 商户电子合同 */
    public static final Error CONTRACT_NOT_CREATE = new Error(1501, "商户合同尚未生成");
    public static final Error MERCHANT_SIGN_REPEAT = new Error(1502, "商户已签约，不能重复签约");
    public static final Error MERCHANT_ACCOUNT_EXCEPTION = new Error(1503, "商户签约异常");
    public static final Error CERTIFICATE_NOT_APPLY = new Error(1504, "商户未申请数字证书");
    public static final Error SEAL_NOT_EXIST = new Error(1505, "商户印章不存在");
}
