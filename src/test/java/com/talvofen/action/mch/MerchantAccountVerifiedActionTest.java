/*
 * Tests bank-account verification by a small transfer. Helpers seed a merchant with a dealer, a
 * bank account, a verified row and a transfer attempt in status 0, then log in. An e-sign stub
 * performs the transfer and calls back with a notice. The notice helper signs the form fields with
 * the project secret, just as the stub must, and the tests check that notices are applied only
 * once and only with a valid signature. Tests also swap the service's URLs to a failing path, and
 * guess the paid amount through check.
 */
package com.talvofen.action.mch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.avaje.ebean.Ebean;
import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.WebTest;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.query.EleTransferMoneyVerified;
import com.talvofen.lib.contract.AlgorithmHelper;
import com.talvofen.lib.contract.utils;
import com.talvofen.service.mch.MerchantAccountVerifiedService;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 商户银行账户打款认证
 */
class MerchantAccountVerifiedActionTest extends WebTest {

    @Autowired
    private MerchantAccountVerifiedService service;

    /**
     * 准备已实名认证的商户、银行账户与一条待申请（状态 0）的打款记录，并以它登录
     */
    private MockHttpSession merchant(String no, int orgId) throws Exception {
        // Seeds dealer_info and bank_act linked by orgId, a verified row with service id S plus
        // the number, and attempt T plus the number in status 0. For example, 300002 with 3002
        // gives card 62166101300002 and attempt T300002.
        sql("insert into dealer_info (merchant_no, name, org_id) values ('" + no + "', '咖啡店', " + orgId + ")",
                "insert into bank_act (org_id, bank_name, bank_cardno, subbranch_name, subbanrch_code, province_name, city_name)"
                        + " values (" + orgId + ", '中国银行', '62166101" + no + "', '西湖支行', '104331000123', '浙江省', '杭州市')",
                "insert into ele_mch_verified (merchant_no, merchant_name, status, service_id) values ('" + no + "', '咖啡店', 2, 'S" + no + "')",
                "insert into ele_transfer_money_verified (id, merchant_no, status) values ('T" + no + "', '" + no + "', 0)");
        return login(no);
    }

    private EleTransferMoneyVerified attempt(String no) {
        // Re-reads the row by id on each call, so polling sees updates.
        return Ebean.find(EleTransferMoneyVerified.class, "T" + no);
    }

    /**
     * 申请打款并等打款认证服务的通知到达
     */
    private void applyAndWaitForNotice(String no, MockHttpSession session) throws Exception {
        // The notice arrives asynchronously from the stub, so this polls up to 50 times at 100 ms,
        // about 5 seconds, for status 2. It returns without failing if the notice never arrives.
        assertEquals(0, postJson("/mch/elecontract/transfermoney/verified", "{}", session).get("code").asInt());
        for (int i = 0; i < 50 && attempt(no).getStatus() != 2; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * 以打款认证服务的身份（项目密钥签名）发通知
     */
    private void notice(String form) throws Exception {
        // TreeMap sorts the keys, so the signed JSON lists payedTime, result and serviceId in that
        // order.
        Map<String, String> params = new TreeMap<>();
        for (String pair : form.split("&")) {
            // Each pair is split on =, and a pair without = would throw.
            params.put(pair.split("=")[0], pair.split("=")[1]);
        }
        // The signature is HMAC-SHA256 over the JSON text in UTF-8, keyed with the configured
        // project secret.
        String signature = AlgorithmHelper.getXtimevaleSignature(utils.setPostJson(params), ConfigManager.getStr("ele_projectSecret"), "HmacSHA256", "UTF-8");
        notice(form, signature);
    }

    private void notice(String form, String signature) throws Exception {
        // The response is not checked; tests read the attempt row afterward.
        mvc.perform(post("/mch/elecontract/transfermoney/bank/notice").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                .header(utils.SIGNATURE_HEADER, signature).content(form));
    }

    @Test
    void accountCheckListsTheMerchantsBankAccounts() throws Exception {
        // The first listed card belongs to 300001, while 300099 has no seeded dealer or bank and
        // answers 1401.
        JsonNode res = postJson("/mch/elecontract/transfermoney/accountcheck", "{}", merchant("300001", 3001));
        assertEquals("62166101300001", res.get("data").get(0).get("bankCardno").asText());
        assertEquals(1401, postJson("/mch/elecontract/transfermoney/accountcheck", "{}", login("300099")).get("code").asInt());
    }

    @Test
    void verifiedSendsTheAccountAndTheServicesNoticeMarksItPaid() throws Exception {
        applyAndWaitForNotice("300002", merchant("300002", 3002));
        EleTransferMoneyVerified paid = attempt("300002");
        // After the notice, the attempt is in status 2 with the seeded card and a 32-character
        // serviceId.
        assertEquals(2, paid.getStatus().intValue());
        assertEquals("62166101300002", paid.getCardNo());
        assertEquals(32, paid.getServiceId().length());
    }

    @Test
    void noticeMarksAnAttemptPaidOrFailedOnlyOnce() throws Exception {
        // Attempts start in status 1 with known service ids, so notices can find them.
        sql("insert into ele_transfer_money_verified (id, merchant_no, status, service_id) values ('T300003', '300003', 1, 'N300003')",
                "insert into ele_transfer_money_verified (id, merchant_no, status, service_id) values ('T300004', '300004', 1, 'N300004')");
        // A later FAIL does not override SUCCESS: the status stays 2 and payedTime is kept.
        notice("serviceId=N300003&result=SUCCESS&payedTime=1796958528810");
        notice("serviceId=N300003&result=FAIL");
        assertEquals(2, attempt("300003").getStatus().intValue());
        assertEquals("1796958528810", attempt("300003").getPayedTime());
        // A FAIL on an attempt still in status 1 sets status 4.
        notice("serviceId=N300004&result=FAIL");
        assertEquals(4, attempt("300004").getStatus().intValue());
    }

    @Test
    void noticeWithoutTheServicesSignatureChangesNothing() throws Exception {
        sql("insert into ele_transfer_money_verified (id, merchant_no, status, service_id) values ('T300006', '300006', 1, 'N300006')");
        // A forged signature leaves the status at 1.
        notice("serviceId=N300006&result=SUCCESS&payedTime=1796958528810", "forged");
        assertEquals(1, attempt("300006").getStatus().intValue());
    }

    @Test
    void aServiceAnsweringAnErrorStatusFailsVerifiedAndCheck() throws Exception {
        MockHttpSession session = merchant("300007", 3007);
        // The service's URL fields are pointed at an unknown stub path, and the finally block
        // restores them for the other tests sharing the context.
        String toPayUrl = (String) ReflectionTestUtils.getField(service, "toPayUrl");
        String payAuthUrl = (String) ReflectionTestUtils.getField(service, "payAuthUrl");
        try {
            ReflectionTestUtils.setField(service, "toPayUrl", toPayUrl.replace("/transfer", "/gone"));
            ReflectionTestUtils.setField(service, "payAuthUrl", payAuthUrl.replace("/check", "/gone"));
            // When the stub answers with an error status, verified answers 1406 and marks the
            // attempt 4, and check answers 1406 as well.
            assertEquals(1406, postJson("/mch/elecontract/transfermoney/verified", "{}", session).get("code").asInt());
            assertEquals(4, attempt("300007").getStatus().intValue());
            assertEquals(1406, postJson("/mch/elecontract/transfermoney/check", "{\"cash\":\"0.10\"}", session).get("code").asInt());
        } finally {
            ReflectionTestUtils.setField(service, "toPayUrl", toPayUrl);
            ReflectionTestUtils.setField(service, "payAuthUrl", payAuthUrl);
        }
    }

    @Test
    void checkVerifiesTheAmountTheServicePaid() throws Exception {
        MockHttpSession session = merchant("300005", 3005);
        applyAndWaitForNotice("300005", session);
        // cash 0.3 answers 1404, while 1.00 goes on to a verdict.
        assertEquals(1404, postJson("/mch/elecontract/transfermoney/check", "{\"cash\":\"0.3\"}", session).get("code").asInt());
        // A wrong amount fails the attempt with status 4 and stores the answer's message as
        // failMsg.
        JsonNode wrong = postJson("/mch/elecontract/transfermoney/check", "{\"cash\":\"1.00\"}", session);
        assertEquals(4, attempt("300005").getStatus().intValue());
        assertEquals(wrong.get("message").asText(), attempt("300005").getFailMsg());
        int code = -1;
        // Tries 0.01 through 0.99 until code 0, so fen 7 posts 0.07. A match is still accepted
        // after the earlier failure.
        for (int fen = 1; fen < 100 && code != 0; fen++) {
            code = postJson("/mch/elecontract/transfermoney/check", "{\"cash\":\"" + String.format("%.2f", fen / 100.0) + "\"}", session)
                    .get("code").asInt();
        }
        // The matching amount moves the attempt to status 3.
        assertEquals(3, attempt("300005").getStatus().intValue());
    }
}
