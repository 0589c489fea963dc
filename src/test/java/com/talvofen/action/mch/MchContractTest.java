/*
 * Drives the merchant e-contract endpoints end to end. Helpers seed a verified merchant, a pending
 * sign record and a blank PDF, then log in, and sealed adds a certificate and an organ seal. Tests
 * check certificate and seal creation, seal preview, how the contract preview path follows the
 * signing state, and verification-code signing. The stub's log output is captured so lastCode can
 * read the six-digit code it printed. Each test uses its own merchant number because seeded rows
 * persist.
 */
package com.talvofen.action.mch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.avaje.ebean.Ebean;
import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.WebTest;
import com.talvofen.domain.query.EleMerchantSign;
import com.talvofen.domain.query.EleSealInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.mock.web.MockHttpSession;

/**
 * 商户电子合同：数字证书、印章、合同预览与签约
 */
@ExtendWith(OutputCaptureExtension.class)
class MchContractTest extends WebTest {

    /**
     * This is a relative path. Its init, dist and final subfolders hold the contract at the stages
     * the preview test expects.
     */
    private static final String DIR = "target/contract/";

    /**
     * Common path prefix of the merchant contract endpoints.
     */
    private static final String M = "/mch/elecontract";

    @BeforeAll
    static void contractFolder() {
        // Both contract folder settings point at DIR, which every expected preview path begins
        // with.
        System.setProperty("ele_dir", DIR);
        System.setProperty("ele_baseDir", DIR);
    }

    /**
     * 准备已实名认证的商户、待签的合同记录与待签 PDF，并以它登录
     */
    private MockHttpSession merchant(String no) throws Exception {
        // Seeds a verified row with status 2 and phone 1380000 plus the number, and a sign record
        // with id S plus the number, merchant_status 0 and both checks set to 1. For example,
        // merchant 400006 gets phone 1380000400006, which the phone test expects.
        sql("insert into ele_mch_verified (merchant_no, merchant_name, status, legal_phone) values ('" + no + "', '咖啡店', 2, '1380000" + no + "')",
                "insert into ele_merchant_sign (id, merchant_no, contract_name, merchant_status, merchant_check, bank_check)"
                        + " values ('S" + no + "', '" + no + "', '服务协议', 0, 1, 1)");
        new File(DIR + "init").mkdirs();
        // A blank one-page PDF is saved as 服务协议-<no>.pdf in init, the path the preview expects
        // before signing.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(DIR + "init/服务协议-" + no + ".pdf");
        }
        return login(no);
    }

    /**
     * 申请证书并创建企业印章
     */
    private MockHttpSession sealed(String no) throws Exception {
        // Both answers are ignored, so a failure here only shows up through later assertions.
        MockHttpSession session = merchant(no);
        postJson(M + "/certificate/apply", "{}", session);
        postJson(M + "/seal/organcreate", "{\"modelType\":\"STAR\",\"sealType\":\"RED\"}", session);
        return session;
    }

    /**
     * 替身写进日志的最新验证码
     */
    private String lastCode(CapturedOutput output) {
        // Scans all captured output and keeps the last match, so after a resend it returns the
        // newest six-digit code, or null if none was logged.
        Matcher matcher = Pattern.compile("发送签署验证码：(\\d{6})").matcher(output.getOut());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    @Test
    void certificateApplyRegistersOnlyVerifiedMerchants() throws Exception {
        // A verified merchant gets a 32-character accountId. 400099 has no verified row, so code
        // 1402 is expected.
        JsonNode data = postJson(M + "/certificate/apply", "{}", merchant("400001")).get("data");
        assertEquals(32, data.get("accountId").asText().length());
        assertEquals(1402, postJson(M + "/certificate/apply", "{}", login("400099")).get("code").asInt());
    }

    @Test
    void personAndOrganSealsAreDrawnAndKept() throws Exception {
        MockHttpSession session = merchant("400002");
        // Before any certificate is applied for, seal creation answers 1504.
        assertEquals(1504, postJson(M + "/seal/personcreate", "{\"modelType\":\"SQUARE\",\"sealType\":\"RED\"}", session).get("code").asInt());
        postJson(M + "/certificate/apply", "{}", session);
        // A body without sealType is rejected with 400.
        assertEquals(400, postJson(M + "/seal/personcreate", "{\"modelType\":\"SQUARE\"}", session).get("code").asInt());
        String person = postJson(M + "/seal/personcreate", "{\"modelType\":\"SQUARE\",\"sealType\":\"RED\"}", session).get("data").get("sealData").asText();
        // The seal data must be Base64 of an image that ImageIO can read.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(person))));
        String organ = postJson(M + "/seal/organcreate", "{\"modelType\":\"STAR\",\"sealType\":\"BLUE\"}", session).get("data").get("sealData").asText();
        // The organ seal in another colour differs from the person seal and overwrites the single
        // stored row.
        assertNotEquals(person, organ);
        assertEquals(organ, Ebean.find(EleSealInfo.class).where().eq("merchantNo", "400002").findUnique().getSealData());
    }

    @Test
    void sealPreviewAndAccountInitAnswerTheMerchantsSeal() throws Exception {
        // 400003 has no seal yet, so preview answers 1505.
        assertEquals(1505, postJson(M + "/seal/preview", "{}", merchant("400003")).get("code").asInt());
        MockHttpSession session = sealed("400004");
        String seal = postJson(M + "/seal/preview", "{}", session).get("data").get("sealData").asText();
        // account/init takes the merchant number from the body, and its sealData must equal what
        // preview returned.
        JsonNode account = postJson(M + "/account/init", "{\"merchantNo\":\"400004\"}", session).get("data");
        assertEquals(seal, account.get("sealData").asText());
        assertEquals(32, account.get("accountId").asText().length());
        // 400003 never applied for a certificate, so 1504 is expected even though the session
        // belongs to 400004.
        assertEquals(1504, postJson(M + "/account/init", "{\"merchantNo\":\"400003\"}", session).get("code").asInt());
    }

    @Test
    void contractPreviewFollowsTheSigningState() throws Exception {
        MockHttpSession session = merchant("400005");
        // While merchant_status is 0, the preview answers the init path.
        assertEquals(DIR + "init/服务协议-400005.pdf", postJson(M + "/contract/preview", "{}", session).get("data").asText());
        // merchant_status 2, plus an organ sign record in status 1, moves the answer to dist.
        sql("update ele_merchant_sign set merchant_status = 2, organ_id = 'O400005' where merchant_no = '400005'",
                "insert into ele_organ_sign (id, status) values ('O400005', 1)");
        assertEquals(DIR + "dist/服务协议-400005.pdf", postJson(M + "/contract/preview", "{}", session).get("data").asText());
        // Organ sign status 2 moves the answer to final.
        sql("update ele_organ_sign set status = 2 where id = 'O400005'");
        assertEquals(DIR + "final/服务协议-400005.pdf", postJson(M + "/contract/preview", "{}", session).get("data").asText());
        // merchant_check 0 makes the preview fail with 1501.
        sql("update ele_merchant_sign set merchant_check = 0 where merchant_no = '400005'");
        assertEquals(1501, postJson(M + "/contract/preview", "{}", session).get("code").asInt());
    }

    @Test
    void signCheckAndPhoneSendAFreshCodeUntilSigned(CapturedOutput output) throws Exception {
        MockHttpSession session = sealed("400006");
        // sign/check succeeds, sets merchant_check to 3 and logs a code.
        assertEquals(0, postJson(M + "/contract/sign/check", "{}", session).get("code").asInt());
        assertEquals(3, Ebean.find(EleMerchantSign.class, "S400006").getMerchantCheck().intValue());
        String first = lastCode(output);
        // sign/phone answers the seeded phone and logs a code different from the first one.
        assertEquals("1380000400006", postJson(M + "/contract/sign/phone", "{}", session).get("data").get("phone").asText());
        assertNotEquals(first, lastCode(output));
        // Once merchant_status is 2, sign/phone answers 1502.
        sql("update ele_merchant_sign set merchant_status = 2 where merchant_no = '400006'");
        assertEquals(1502, postJson(M + "/contract/sign/phone", "{}", session).get("code").asInt());
    }

    @Test
    void signStampsTheSealOntoTheContractOnlyWithTheRightCode(CapturedOutput output) throws Exception {
        MockHttpSession session = sealed("400007");
        postJson(M + "/contract/sign/phone", "{}", session);
        // A wrong code answers 1006, and merchant_status then reads 1.
        assertEquals(1006, postJson(M + "/contract/sign", "{\"code\":\"wrong\"}", session).get("code").asInt());
        assertEquals(1, Ebean.find(EleMerchantSign.class, "S400007").getMerchantStatus().intValue());
        // A fresh code is sent, and the latest logged one is used to sign.
        postJson(M + "/contract/sign/phone", "{}", session);
        assertEquals(0, postJson(M + "/contract/sign", "{\"code\":\"" + lastCode(output) + "\"}", session).get("code").asInt());
        // Exactly one record for 400007 ends in status 2.
        List<EleMerchantSign> signs = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", "400007").eq("merchantStatus", 2).findList();
        assertEquals(1, signs.size());
        // The signed copy in dist must list at least one XObject on its first page.
        try (PDDocument doc = PDDocument.load(new File(DIR + "dist/服务协议-400007.pdf"))) {
            assertTrue(doc.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    void anErrorWhileSigningFailsTheAttemptAndSigningMarksOnlyItsOwnRecord(CapturedOutput output) throws Exception {
        MockHttpSession session = sealed("400008");
        // A second record, A400008 in status 4, belongs to the same merchant, to check that
        // signing changes only its own record.
        sql("insert into ele_merchant_sign (id, merchant_no, contract_name, merchant_status, merchant_check, bank_check)"
                + " values ('A400008', '400008', '服务协议', 4, 1, 1)");
        postJson(M + "/contract/sign/phone", "{}", session);
        // Moving the verified row to status 3 makes signing fail with 1503.
        sql("update ele_mch_verified set status = 3 where merchant_no = '400008'");
        assertEquals(1503, postJson(M + "/contract/sign", "{\"code\":\"" + lastCode(output) + "\"}", session).get("code").asInt());
        // After the failure only one record is in status 4, so the failed attempt did not move
        // S400008 there.
        assertEquals(1, Ebean.find(EleMerchantSign.class).where().eq("merchantNo", "400008").eq("merchantStatus", 4).findRowCount());
        // With status 2 restored and a new code sent, signing succeeds.
        sql("update ele_mch_verified set status = 2 where merchant_no = '400008'");
        postJson(M + "/contract/sign/phone", "{}", session);
        assertEquals(0, postJson(M + "/contract/sign", "{\"code\":\"" + lastCode(output) + "\"}", session).get("code").asInt());
        // A400008 keeps status 4, and exactly one record reaches status 2.
        assertEquals(4, Ebean.find(EleMerchantSign.class, "A400008").getMerchantStatus().intValue());
        assertEquals(1, Ebean.find(EleMerchantSign.class).where().eq("merchantNo", "400008").eq("merchantStatus", 2).findRowCount());
    }
}
