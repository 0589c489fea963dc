/*
 * Covers the merchant payment QR code routes twice: under /otoqrcode with a signed-in merchant
 * session, and under /upay/otoqrcode with an empty session. On the /upay side the merchant and
 * user names come in the body. preview makes the code, and search, update and download then reach
 * it by its id. The static helpers are shared with QrCodeActionTest: merchant seeds a dealer with
 * one trade type and signs in, and scan turns the returned PNG back into the URL a payer opens.
 * Each test passes its own merchant number.
 */
package com.talvofen.action.products;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talvofen.WebTest;
import com.talvofen.commons.ToolUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 商户收款二维码：后台与前台（/upay）的预览、查询、修改、下载
 */
public class OtoQrCodeActionTest extends WebTest {

    /**
     * 准备商户（审核状态、开通的交易类型）并以它登录
     */
    public static MockHttpSession merchant(WebTest test, String no, int examState, String transId) throws Exception {
        // The second insert links the dealer's generated id to the trade type through merchant_no,
        // so a number seeded twice would give two links. short_name is what becomes the default
        // code name.
        sql("insert into dealer_info (merchant_no, name, short_name, exam_state, bank_no) values ('" + no + "', '咖啡店"
                        + no + "', '咖啡" + no + "', " + examState + ", '2001')",
                "insert into defr_center_mch (merchant_id, trans_id) select id, '" + transId + "' from dealer_info where merchant_no = '" + no + "'");
        // login is an instance method of WebTest, hence the test argument to this static helper.
        return test.login(no);
    }

    /**
     * 扫描答复里的二维码图片（图上只有二维码，按纯码识别）
     */
    public static String scan(JsonNode data) throws Exception {
        // urlCode holds the PNG in Base64.
        byte[] png = Base64.getDecoder().decode(data.get("urlCode").asText());
        BufferedImageLuminanceSource source = new BufferedImageLuminanceSource(ImageIO.read(new ByteArrayInputStream(png)));
        // PURE_BARCODE tells ZXing the image holds nothing but the code, so it reads it without
        // searching. An unreadable image makes decode throw NotFoundException.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    void previewCreatesTheCodeOnceAndItScansToTheReceivePage() throws Exception {
        MockHttpSession session = merchant(this, "200001", 1, "trade.weixin.jspay");
        JsonNode first = postJson("/otoqrcode/preview", "{}", session).get("data");
        // The default name is short_name (咖啡200001), not the full dealer name 咖啡店200001.
        assertEquals("咖啡200001", first.get("qrcodeName").asText());
        // A second preview answers the same id, so preview reuses the code instead of making
        // another.
        assertEquals(first.get("id"), postJson("/otoqrcode/preview", "{}", session).get("data").get("id"));
        String url = scan(first);
        assertTrue(url.startsWith("http://localhost:8080/qrcode/index?id="), url);
        // The text after "id=" decrypts back to the code id, so the URL carries the id only in
        // encrypted form.
        assertEquals(first.get("id").asText(), ToolUtils.decryptAES(url.substring(url.indexOf("id=") + 3)));
    }

    @Test
    void searchAnswersTheMerchantsCode() throws Exception {
        MockHttpSession session = merchant(this, "200002", 1, "trade.alipay.jspay");
        // Before any preview, search answers 1201 because the merchant has no code yet.
        assertEquals(1201, postJson("/otoqrcode/search", "{}", session).get("code").asInt());
        String id = postJson("/otoqrcode/preview", "{}", session).get("data").get("id").asText();
        JsonNode found = postJson("/otoqrcode/search", "{}", session).get("data");
        assertEquals(id, found.get("id").asText());
        assertNotNull(scan(found));
    }

    @Test
    void updateRenamesTheCode() throws Exception {
        MockHttpSession session = merchant(this, "200003", 1, "trade.weixin.jspay");
        String id = postJson("/otoqrcode/preview", "{}", session).get("data").get("id").asText();
        JsonNode updated = postJson("/otoqrcode/update", "{\"id\":\"" + id + "\",\"qrcodeName\":\"二店\"}", session).get("data");
        assertEquals("二店", updated.get("qrcodeName").asText());
        // modifyBy comes from the session user. Leaving out qrcodeName gives 400.
        assertEquals("张三", updated.get("modifyBy").asText());
        assertEquals(400, postJson("/otoqrcode/update", "{\"id\":\"" + id + "\"}", session).get("code").asInt());
    }

    @Test
    void downloadWritesThePngIntoTheTempFolder() throws Exception {
        MockHttpSession session = merchant(this, "200004", 1, "trade.weixin.jspay");
        String id = postJson("/otoqrcode/preview", "{}", session).get("data").get("id").asText();
        File file = new File(postJson("/otoqrcode/download", "{\"id\":\"" + id + "\"}", session).get("data").asText());
        // The name is 二维码- plus the session user's name. ImageIO.read returns null for a file it
        // cannot read as an image, so assertNotNull proves a real PNG.
        assertEquals("二维码-张三.png", file.getName());
        assertNotNull(ImageIO.read(file));
    }

    @Test
    void previewRefusesMerchantsThatCannotTakeQrPayments() throws Exception {
        // The refusals in turn: exam_state 0 gives 1003, and a merchant with only
        // trade.weixin.native gives 1204. A login as the unseeded 200099 gives 1002, and a missing
        // HB_CODE_INFO_RECEIVE_HEAD setting gives 1205.
        assertEquals(1003, postJson("/otoqrcode/preview", "{}", merchant(this, "200005", 0, "trade.weixin.jspay")).get("code").asInt());
        assertEquals(1204, postJson("/otoqrcode/preview", "{}", merchant(this, "200006", 1, "trade.weixin.native")).get("code").asInt());
        assertEquals(1002, postJson("/otoqrcode/preview", "{}", login("200099")).get("code").asInt());
        MockHttpSession session = merchant(this, "200007", 1, "trade.weixin.jspay");
        sql("delete from system_global_config where key_code = 'HB_CODE_INFO_RECEIVE_HEAD'");
        try {
            assertEquals(1205, postJson("/otoqrcode/preview", "{}", session).get("code").asInt());
        } finally {
            sql("insert into system_global_config (key_code, value) values ('HB_CODE_INFO_RECEIVE_HEAD', '向商家付款')");
        }
    }

    @Test
    void upayPreviewNeedsTheMerchantFromTheRequest() throws Exception {
        merchant(this, "200008", 1, "trade.weixin.jspay");
        MockHttpSession anyone = new MockHttpSession();
        // Without createBy and merchantName the /upay preview gives 400. With them it makes a code
        // whose URL has the same form as the admin one.
        assertEquals(400, postJson("/upay/otoqrcode/preview", "{\"merchantId\":\"200008\"}", anyone).get("code").asInt());
        JsonNode data = postJson("/upay/otoqrcode/preview", "{\"merchantId\":\"200008\",\"createBy\":\"李四\",\"merchantName\":\"咖啡店\"}", anyone).get("data");
        assertTrue(scan(data).startsWith("http://localhost:8080/qrcode/index?id="));
    }

    @Test
    void upaySearchUpdateAndDownloadWorkOnTheSameCode() throws Exception {
        merchant(this, "200009", 1, "trade.weixin.jspay");
        MockHttpSession anyone = new MockHttpSession();
        String id = postJson("/upay/otoqrcode/preview", "{\"merchantId\":\"200009\",\"createBy\":\"李四\",\"merchantName\":\"咖啡店\"}", anyone)
                .get("data").get("id").asText();
        assertEquals(id, postJson("/upay/otoqrcode/search", "{\"merchantId\":\"200009\"}", anyone).get("data").get("id").asText());
        String update = "{\"id\":\"" + id + "\",\"qrcodeName\":\"三店\",\"modifyBy\":\"李四\",\"merchantId\":\"200009\",\"merchantName\":\"咖啡店\"}";
        assertEquals("李四", postJson("/upay/otoqrcode/update", update, anyone).get("data").get("modifyBy").asText());
        // The /upay update needs modifyBy, merchantId and merchantName in the body and gives 400
        // without them.
        assertEquals(400, postJson("/upay/otoqrcode/update", "{\"id\":\"" + id + "\",\"qrcodeName\":\"三店\"}", anyone).get("code").asInt());
        // Here the file is named after the merchantName 咖啡店, while the admin route used the user
        // 张三.
        assertEquals("二维码-咖啡店.png", new File(postJson("/upay/otoqrcode/download", "{\"id\":\"" + id + "\"}", anyone).get("data").asText()).getName());
    }
}
