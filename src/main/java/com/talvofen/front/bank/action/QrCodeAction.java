/*
 * Serves the QR-code payment pages: /index decrypts the scanned code's id, loads its OtoQrCode and
 * stores the bound merchant in the HTTP session. /getInfo, /toPay and /payQuery then read only
 * from that session. So a client must load /index before the other endpoints, and /toPay before
 * /payQuery, because /toPay saves the trade number that the query reuses. Payment and status calls
 * go through QrCodeService with a gateway URL and appid from ConfigManager. Query results are
 * reshaped by convertData into display fields.
 */
package com.talvofen.front.bank.action;

import com.avaje.ebean.Ebean;
import com.google.common.collect.Maps;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.Libs;
import com.talvofen.commons.ToolUtils;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.products.OtoQrCode;
import com.talvofen.domain.systems.SystemGlobalConfig;
import com.talvofen.service.pfront.QrCodeService;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/qrcode")
public class QrCodeAction extends Control {
    @Autowired
    QrCodeService service;

    /**
     * 扫码页面
     */
    @RequestMapping("/index")
    @Cross
    public String getUserInfo(Model model, @RequestParam String id, HttpServletRequest request) {
        //重置session
        HttpSession session = request.getSession();
        // A new session holds no attributes, so clearing is needed only for a reused one; it keeps
        // a failed or different scan from leaving the previous merchant in place for /toPay.
        if (!session.isNew()) {
            session.removeAttribute("id");
            session.removeAttribute("merchantId");
            session.removeAttribute("merchantName");
            session.removeAttribute("shortName");
            session.removeAttribute("storeHead");
        }

        // Every failure below still returns the same view, with the error carried in the model
        // instead of the session.
        id = ToolUtils.decryptAES(id);
        if (StringUtils.isBlank(id)) {
            buildError(model, FailCoding.QUERY_QRCODE_FAIL.message);
            return "/qrcode/index";
        }
        OtoQrCode otoQrCode = Ebean.find(OtoQrCode.class).where().idEq(id).findUnique();
        if (otoQrCode == null) {
            buildError(model, FailCoding.QUERY_QRCODE_FAIL.message);
            return "/qrcode/index";
        }
        // A code that exists but has no merchant bound gets the not-activated message instead of
        // the not-found one.
        if (StringUtils.isBlank(otoQrCode.getMerchantId())) {
            buildError(model, FailCoding.QRCODE_NO_ACTIVATION.message);
            return "/qrcode/index";
        }

        /**
         * session写入商户信息
         */
        session.setAttribute("id", id);
        session.setAttribute("merchantId", otoQrCode.getMerchantId());
        session.setAttribute("merchantName", otoQrCode.getMerchantName());
        // The QR code's own name wins as the display name, with the merchant name as the fallback.
        session.setAttribute("shortName", Libs.either(otoQrCode.getQrcodeName(), otoQrCode.getMerchantName()));
        // storeHead is set only when this global config row exists; otherwise it stays removed and
        // getInfo returns null for it.
        SystemGlobalConfig config = BaseOperation.findSysGlobalcfg("HB_CODE_INFO_RECEIVE_HEAD", 0);
        if (config != null) {
            session.setAttribute("storeHead", config.getValue());
        }
        return "/qrcode/index";

    }

    /**
     * Nests error_pay and error_msg into a JSON string under the single model attribute errorMsg,
     * so the page gets both messages in one value.
     */
    private void buildError(Model model, String error) {
        Map<String, String> res = Maps.newHashMap();
        Map<String, String> errMsg = Maps.newHashMap();
        errMsg.put("error_pay", FailCoding.QRCODE_ERROR_MESSAGE.message);
        errMsg.put("error_msg", error);
        res.put("errorMsg", Json.stringify(Json.toJson(errMsg)));
        model.addAllAttributes(res);
    }

    /**
     * 获取商户信息
     *
     * @param request
     * @return
     */
    @RequestMapping("/getInfo")
    @Cross
    public Result getInfo(HttpServletRequest request) {
        // Reads only values that getUserInfo stored; before a successful scan all three are null.
        HttpSession session = request.getSession();
        Map<String, Object> result = new HashedMap();
        result.put("merchantName", session.getAttribute("merchantName"));
        result.put("storeName", session.getAttribute("shortName"));
        result.put("storeHead", session.getAttribute("storeHead"));
        return success(result);
    }

    /**
     * 支付
     *
     * @param params
     * @param request
     * @return
     */
    @RequestMapping("/toPay")
    @Cross
    public Result toPay(@RequestBody Map<String, Object> params, HttpServletRequest request) {
        // The first match wins, in the order Alipay, jdPay, WeChat (MicroMessenger), QQ; " QQ"
        // includes its leading space. An unrecognised agent leaves tradeType empty, and that empty
        // value is still sent to jsPay.
        String head = request.getHeader("user-agent");
        String tradeType = "";
        if (head.contains("AlipayClient")) {
            tradeType = "trade.alipay.jspay";
        } else if (head.contains("jdPay")) {
            tradeType = "trade.jdpay.jspay";
        } else if (head.contains("MicroMessenger")) {
            tradeType = "trade.weixin.jspay";
        } else if (head.contains(" QQ")) {
            tradeType = "trade.qqpay.jspay";
        }

        HttpSession session = request.getSession();
        Double yuan = Libs.toDouble(params.get("totalFee"), -1.0);
        if (yuan <= 0) {//无法账户处理非法金额
            return failure(FailCoding.QRCODE_AMOUNT_ERROR.message);
        }
        // The validated yuan amount is turned by Libs.toFen into the integer totalFee that jsPay
        // receives.
        int totalFee = Libs.toFen(yuan);

        String merchantId = String.valueOf(session.getAttribute("merchantId"));
        String shortName = String.valueOf(session.getAttribute("shortName"));
        // The trade number is a 14-digit timestamp, then the merchant id, then a zero-padded
        // six-digit random number; for example, a draw of 42 adds "000042".
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + merchantId + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        String appid = ConfigManager.getStr("http.mch.appid");

        // payQuery reads this value, so each new /toPay replaces the trade that a later query
        // checks.
        session.setAttribute("tradeNo", tradeNo);

        String url = ConfigManager.getStr("pay.gateapi.spi");
        // The {id} placeholder in the configured return URL becomes the decrypted QR id saved by
        // getUserInfo.
        String returnUrl = ConfigManager.getStr("qrcode.return.url").replaceAll("\\{id\\}", session.getAttribute("id").toString());
        // attach keeps the first four characters of the number's decimal text; for example,
        // 4567891.2 gives "4567".
        String attach = String.valueOf(Math.random() * 10000000).substring(0, 4);
        F.Either<Map<String, String>, com.talvofen.supports.lib.Error> mapErrorCodeEither = service.jsPay(url, appid, merchantId, tradeNo, totalFee, shortName, returnUrl, "", attach, tradeType);
        if (mapErrorCodeEither.right.isDefined()) {
            return failure(mapErrorCodeEither.right.get());
        }
        // On success the whole Either object is handed to success, not just its left map.
        return success(mapErrorCodeEither);
    }

    /**
     * 查询
     *
     * @param request
     * @return
     */
    @RequestMapping("/payQuery")
    @Cross
    public Result payQuery(HttpServletRequest request) {
        HttpSession session = request.getSession();
        String merchantId = String.valueOf(session.getAttribute("merchantId"));
        String tradeNo = String.valueOf(session.getAttribute("tradeNo"));
        String merchantName = String.valueOf(session.getAttribute("merchantName"));
        String storeName = String.valueOf(session.getAttribute("shortName"));

        String url = ConfigManager.getStr("pay.gateapi.spi");
        String appid = ConfigManager.getStr("http.mch.appid");
        // Both keys come from the session, so the query reports on the most recent /toPay trade of
        // this session.
        F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> mapErrorCodeEither = service.paymentQuery(url, merchantId, tradeNo, appid);
        if (mapErrorCodeEither.left.isDefined()) {
            Map<String, Object> init = mapErrorCodeEither.left.get();
            // These names are written into the service's own result map before it is copied by
            // convertData.
            init.put("mchName", merchantName);
            init.put("storeName", storeName);
            Map<String, Object> stringObjectMap = convertData(init);
            return success(stringObjectMap);
        } else {
            return failure(mapErrorCodeEither.right.get());
        }
    }

    /**
     * 重新组装数据
     *
     * @param init
     * @return
     */
    public Map<String, Object> convertData(Map<String, Object> init) {
        Map<String, Object> stringObjectMap = Maps.newHashMap();
        stringObjectMap.putAll(init);
        if ("SUCCESS".equals(stringObjectMap.get("trade_state"))) {
            stringObjectMap.put("trade_state_desc", FailCoding.QRCODE_SUCCESSFUL_TRANSACTION.message);
        }
        // cash_fee is in fen; for example, 1999 becomes "19.99". A zero or unparseable value,
        // which takes the 0 fallback, gets the literal unknown text instead.
        Integer cash_fee_converted = Libs.toInt(stringObjectMap.get("cash_fee"), 0);
        if (cash_fee_converted == 0) {
            stringObjectMap.put("cash_fee_converted", "未知");
        } else
            stringObjectMap.put("cash_fee_converted", String.format("%.2f", cash_fee_converted / 100.0));
        Object time_end = stringObjectMap.get("time_end");
        String trade_time = FailCoding.QRCODE_UNKNOWN.message;
        String trade_date = FailCoding.QRCODE_UNKNOWN.message;

        // time_end is parsed as yyyyMMddHHmmss; a value ending in 140530 gives trade_time "14:05".
        // A missing or unparseable value leaves both fields at the QRCODE_UNKNOWN message. New
        // formatters are made on each call because SimpleDateFormat is not thread-safe.
        if (time_end != null) {
            SimpleDateFormat sdf;
            try {
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date parse = sdf.parse(String.valueOf(time_end));
                trade_date = new SimpleDateFormat("yyyy-MM-dd").format(parse);
                trade_time = new SimpleDateFormat("HH:mm").format(parse);
            } catch (Exception ignored) {
            }
        }
        stringObjectMap.put("trade_time", trade_time);
        stringObjectMap.put("trade_date", trade_date);
        return stringObjectMap;
    }

}
