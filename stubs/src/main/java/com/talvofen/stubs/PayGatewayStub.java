/*
 * 替身（stand-in）：支付网关（pay.gateapi.spi）。真正的网关不在本程序里。
 * 这个小服务在本机保存收到的订单：apicode 01 公众号支付下单，返回 prepay_url；
 * 打开 prepay_url 即视为付款成功，并跳转到下单时的 return_url；apicode 03 按订单的真实状态和金额答复查询。
 * 启动：mvn -q exec:java -Dexec.mainClass=com.talvofen.stubs.PayGatewayStub [-Dexec.args=端口]，默认端口 18081。
 */
package com.talvofen.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 支付网关替身
 */
public class PayGatewayStub extends StubServer {

    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    public PayGatewayStub(int port) throws IOException {
        super(port);
        server.createContext("/spi", this::spi);
        server.createContext("/prepay", this::prepay);
    }

    public static void main(String[] args) throws IOException {
        int port = new PayGatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : 18081).start();
        System.out.println("支付网关替身已启动：http://localhost:" + port + "/spi");
    }

    private void spi(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(body(exchange));
        // This stub only checks that sign is present and never verifies it against the other
        // parameters. A real gateway refuses a request whose signature does not match.
        if (StringUtils.isBlank(params.get("sign")) || StringUtils.isBlank(params.get("mch_id"))
                || StringUtils.isBlank(params.get("out_trade_no"))) {
            json(exchange, answer("return_code", "FAIL", "return_msg", "缺少签名、商户号或订单号"));
        } else if ("01".equals(params.get("apicode"))) {
            json(exchange, jsPay(params, exchange));
        } else if ("03".equals(params.get("apicode"))) {
            json(exchange, query(params));
        } else {
            json(exchange, answer("return_code", "FAIL", "return_msg", "不支持的接口：" + params.get("apicode")));
        }
    }

    private Map<String, String> jsPay(Map<String, String> params, HttpExchange exchange) {
        if (StringUtils.isBlank(params.get("trade_type"))) {
            return answer("return_code", "SUCCESS", "result_code", "FAIL", "err_code", "NOAUTH_TRADE_TYPE",
                    "err_code_des", "请使用支付宝、微信、京东或QQ扫码支付");
        }
        int totalFee = StringUtils.isNumeric(params.get("total_fee")) ? Integer.parseInt(params.get("total_fee")) : 0;
        if (totalFee <= 0) {
            return answer("return_code", "FAIL", "return_msg", "total_fee 不正确");
        }
        String tradeNo = params.get("out_trade_no");
        Map<String, String> order = answer("mch_id", params.get("mch_id"), "out_trade_no", tradeNo,
                "total_fee", String.valueOf(totalFee), "return_url", params.get("return_url"), "trade_state", "NOTPAY");
        if (orders.putIfAbsent(tradeNo, order) != null) {
            return answer("return_code", "SUCCESS", "result_code", "FAIL", "err_code", "OUT_TRADE_NO_USED",
                    "err_code_des", "商户订单号重复");
        }
        return answer("return_code", "SUCCESS", "result_code", "SUCCESS", "prepay_url",
                "http://localhost:" + exchange.getLocalAddress().getPort() + "/prepay?out_trade_no=" + tradeNo);
    }

    private Map<String, String> query(Map<String, String> params) {
        Map<String, String> order = orders.get(params.get("out_trade_no"));
        if (order == null || !order.get("mch_id").equals(params.get("mch_id"))) {
            return answer("return_code", "FAIL", "return_msg", "订单不存在");
        }
        Map<String, String> result = answer("return_code", "SUCCESS", "result_code", "SUCCESS");
        result.putAll(order);
        result.remove("return_url");
        return result;
    }

    /**
     * 付款：订单标记为已支付，跳回商户页
     */
    private void prepay(HttpExchange exchange) throws IOException {
        Map<String, String> order = orders.get(form(exchange.getRequestURI().getRawQuery()).get("out_trade_no"));
        if (order == null) {
            json(exchange, answer("return_code", "FAIL", "return_msg", "订单不存在"));
            return;
        }
        synchronized (order) {
            if (!"SUCCESS".equals(order.get("trade_state"))) {
                order.put("trade_state", "SUCCESS");
                order.put("cash_fee", order.get("total_fee"));
                order.put("time_end", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            }
        }
        if (StringUtils.isBlank(order.get("return_url"))) {
            json(exchange, answer("return_code", "SUCCESS", "trade_state", "SUCCESS"));
            return;
        }
        exchange.getResponseHeaders().set("Location", order.get("return_url"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }
}
