/*
 * 替身（stand-in）：e签宝打款认证服务（ele_toPayUrl、ele_payAuthUrl）。真正的服务不在本程序里。
 * 收到打款申请时随机取一个一元以内的金额（写进日志，代替真的打到银行卡），答复 errCode 0 和新的 serviceId，
 * 随后把表单通知 POST 到申请里的 notify 地址（请求头带项目密钥 ele_projectSecret 的 HMAC 签名）；收到金额校验时与打出的金额比对。
 * 启动：mvn -q exec:java -Dexec.mainClass=com.talvofen.stubs.EsignTransferStub [-Dexec.args=端口]，默认端口 18082。
 */
package com.talvofen.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.talvofen.commons.HTTP;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.lib.contract.AlgorithmHelper;
import com.talvofen.lib.contract.utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * 打款认证服务替身
 */
public class EsignTransferStub extends StubServer {

    private final Map<String, BigDecimal> payments = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    private final ScheduledExecutorService notifier = Executors.newSingleThreadScheduledExecutor();

    public EsignTransferStub(int port) throws IOException {
        super(port);
        server.createContext("/transfer", this::transfer);
        server.createContext("/check", this::check);
    }

    public static void main(String[] args) throws IOException {
        int port = new EsignTransferStub(args.length > 0 ? Integer.parseInt(args[0]) : 18082).start();
        System.out.println("打款认证替身已启动：http://localhost:" + port + "/transfer 与 /check");
    }

    /**
     * 打款申请
     */
    private void transfer(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(body(exchange));
        String notify = request.getString("notify");
        if (StringUtils.isBlank(request.getString("cardno")) || StringUtils.isBlank(notify)) {
            json(exchange, answer("errCode", "1", "msg", "缺少银行卡号或通知地址"));
            return;
        }
        BigDecimal cash = new BigDecimal(1 + random.nextInt(99)).movePointLeft(2);
        String serviceId = UUID.randomUUID().toString().replace("-", "");
        payments.put(serviceId, cash);
        System.out.println("[打款认证替身] 向卡号 " + request.getString("cardno") + " 打款 " + cash + " 元，serviceId=" + serviceId);
        json(exchange, answer("errCode", "0", "msg", "成功", "serviceId", serviceId));
        notifier.schedule(() -> {
            try {
                Map<String, String> notice = new TreeMap<>(answer("serviceId", serviceId, "result", "SUCCESS",
                        "payedTime", String.valueOf(System.currentTimeMillis()), "pizId", "PIZ" + serviceId.substring(0, 12)));
                String signature = AlgorithmHelper.getXtimevaleSignature(utils.setPostJson(notice),
                        ConfigManager.getStr("ele_projectSecret"), "HmacSHA256", "UTF-8");
                HTTP.post(notify, notice, Collections.singletonMap(utils.SIGNATURE_HEADER, signature));
            } catch (IOException e) {
                System.out.println("[打款认证替身] 通知失败：" + e.getMessage());
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * 金额校验
     */
    private void check(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(body(exchange));
        BigDecimal paid = payments.get(String.valueOf(request.getString("serviceId")));
        if (paid == null) {
            json(exchange, answer("errCode", "2", "msg", "打款记录不存在"));
        } else if (paid.compareTo(new BigDecimal(request.getString("cash"))) != 0) {
            json(exchange, answer("errCode", "3", "msg", "打款金额不一致"));
        } else {
            json(exchange, answer("errCode", "0", "msg", "成功"));
        }
    }
}
