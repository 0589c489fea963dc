/*
 * Sends signed requests to a remote payment gateway to create a QR or in-app payment and to query
 * an order. jsPay and paymentQuery each build a parameter map, sign it with MD5 using the per-app
 * key from getAppSignKey, POST it with format=json and parse the JSON reply. Results come back as
 * F.Either: Left holds response data and Right holds a FailCoding error. Any exception is logged
 * and mapped to Right. Calls share no state beyond the logger.
 */
package com.talvofen.service.pfront;

import com.avaje.ebean.Ebean;
import com.google.common.collect.Maps;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.HTTP;
import com.talvofen.commons.HttpRespEntity;
import com.talvofen.commons.SignUtils;
import com.talvofen.domain.systems.SystemDomain;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.net.InetAddress;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 扫码支付API
 *
 */
@Service
public class QrCodeService {
    private Logger logger = LoggerFactory.getLogger(QrCodeService.class);


    /**
     * 获取appkey
     * @param appid
     */
    public String getAppSignKey(String appid){
       // Looks up the system row whose appCode equals the given app id; with no row, sys is null
       // and the method returns the literal "UNKNOW", which callers then use as the signing key.
       SystemDomain sys =  Ebean.find(SystemDomain.class).where().eq("appCode",appid).findUnique();
        Optional<String> appkey  = Optional.ofNullable(sys).map(SystemDomain::getSignkey);
        return appkey.orElse("UNKNOW");
    }

    /**
     * 公众号支付和小程序支付
     * @param url
     * @param appId
     * @param mchId
     * @param tradeNo
     * @param totalFee
     * @param body
     * @param returnUrl
     * @param opShopNo
     * @param attach
     * @param tradeType
     * @return
     */
    public F.Either<Map<String, String>, com.talvofen.supports.lib.Error> jsPay(String url,String appId, String mchId, String tradeNo, Integer totalFee, String body, String returnUrl, String opShopNo, String attach, String tradeType) {
        try {
            Map<String, String> map = new HashedMap();
            map.put("mch_id", mchId);
            map.put("apicode", "01");
            // The nonce is the current millisecond clock, so two requests in the same millisecond
            // send the same value.
            map.put("nonce_str", System.currentTimeMillis() + "");
            map.put("body", body);
            map.put("out_trade_no", tradeNo);
            //订单总金额，单位为分
            map.put("total_fee", totalFee + "");
            map.put("appid", appId);
            //通知地址
            map.put("notify_url", " ");
            //用户的客户端IP 支持IPV4和IPV6两种格式的IP地址。
            InetAddress address = InetAddress.getLocalHost();
            // spbill_create_ip is this server's own address from getLocalHost, not a caller's; a
            // failed lookup throws and ends in Right(PAY_FAIL).
            map.put("spbill_create_ip", address.getHostAddress());
            //支付方式
            map.put("trade_type", tradeType);
            //支付完成后跳转地址
            map.put("return_url", returnUrl);
            //终端类型
            map.put("op_term_tp", "XP_CODE");
            //门店编号
            map.put("op_shop_no", opShopNo);
            //自定义参数
            map.put("attach", attach);
            //签名
            String appkey = getAppSignKey(appId);
            // The signature covers every entry put so far, so sign must be added last, and any
            // field added after it would go out unsigned. Optional.get throws if SignUtils yields
            // nothing, landing in the catch.
            String sign = SignUtils.sign("MD5", "utf-8", appkey, map).get();
            map.put("sign", sign);
            HttpRespEntity entity = HTTP.post(url + "?format=json", map);
            // A reply without return_code, or a SUCCESS reply without result_code, makes the
            // equals calls below throw, which is reported as PAY_FAIL.
            Map<String, String> result = Json.fromJson(Json.parse(entity.toStr()), Map.class);
            Map<String, String> returnMap = new HashedMap();
            String returnCode = result.get("return_code");
            String resultCode = result.get("result_code");
            //API接口返回错误信息
            if (returnCode.equals("FAIL")) {
                returnMap.put("error_msg", result.get("return_msg"));
            }
            if (returnCode.equals("SUCCESS")) {
                if (resultCode.equals("SUCCESS")) {
                    returnMap.put("prepay_url", result.get("prepay_url"));
                } else if (checkErrorCode(result.get("err_code"))) {
                    //底层错误信息
                    returnMap.put("error_msg", result.get("err_code_des"));
                } else {
                    //订单缺少一下参数
                    returnMap.put("error_msg", FailCoding.QRCODE_MISSING_PARAMETERS.message);
                }
            }
            // Left holds prepay_url or error_msg, or is empty when return_code is neither FAIL nor
            // SUCCESS; Right is reached only through an exception.
            return F.Either.Left(returnMap);
        } catch (Exception e) {
            logger.error("QrCodeService paymentQuery topay:", e);
            return F.Either.Right(FailCoding.PAY_FAIL);
        }

    }

    /**
     * 判断是否是errCode错误信息
     *
     * @param errorCode
     * @return
     */
    private Boolean checkErrorCode(String errorCode) {
        // Null, empty or whitespace-only codes never match.
        if (StringUtils.isBlank(errorCode)) {
            return false;
        }
        String[] codes = {"NOAUTH", "NOTENOUGH", "ORDERPAID", "ORDERCLOSED", "SYSTEMERROR", "OUT_TRADE_NO_USED", "NOAUTH_TRADE_TYPE", "DISABLED_TRADE_TYPE"};
        // The match is exact and case-sensitive: "ORDERPAID" gives true, while "orderpaid" or an
        // unlisted code gives false, which jsPay turns into the missing-parameters message.
        return Stream.of(codes).anyMatch(errorCode::equals);
    }

    /**
     * 交易订单查询
     *
     * @param url
     * @param mchId
     * @param outTradeNo
     * @param appid
     * @return
     */
    public F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> paymentQuery(String url, String mchId, String outTradeNo, String appid) {
        try {

            Map<String, String> params = Maps.newHashMap();
            params.put("appid", appid);
            // Same signing flow as jsPay, but with apicode 03 where jsPay sends 01.
            params.put("apicode", "03");
            params.put("mch_id", mchId);
            params.put("out_trade_no", outTradeNo);
            params.put("nonce_str", System.currentTimeMillis() + "");

            String appkey = getAppSignKey(appid);
            //签名
            String sign = SignUtils.sign("MD5", "utf-8", appkey, params).get();
            params.put("sign", sign);
            HttpRespEntity entity = HTTP.post(url + "?format=json", params);
            Map<String, Object> result = Json.fromJson(Json.parse(entity.toStr()), Map.class);
            // Only an explicit FAIL becomes an error, logged with code 1703. A SUCCESS reply with
            // a failed result_code is still passed back whole as Left for the caller to inspect.
            if (result.get("return_code").equals("FAIL")) {
                logger.error("QrCodeService paymentQuery query:", new com.talvofen.supports.lib.Error(1703, String.valueOf(result.get("return_msg"))));
                return F.Either.Right(FailCoding.QUERY_PAY_FAIL);
            }
            return F.Either.Left(result);
        } catch (Exception e) {
            logger.error("QrCodeService paymentQuery query:", e);
            return F.Either.Right(FailCoding.QUERY_PAY_FAIL);
        }
    }
}
