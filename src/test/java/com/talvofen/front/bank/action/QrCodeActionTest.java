/*
 * Plays the payer. A merchant previews its code, and the payer opens the scanned id at
 * /qrcode/index in a fresh session. Later calls reuse that session with a wallet User-Agent to
 * read shop info, order at /qrcode/toPay and poll /qrcode/payQuery. The payment test opens the
 * returned prepay_url over real HTTP, so whatever server that URL names must be running. Other
 * tests cover two payers of one merchant, cross-origin answers, and bad codes and amounts.
 */
package com.talvofen.front.bank.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.WebTest;
import com.talvofen.action.products.OtoQrCodeActionTest;
import com.talvofen.commons.ToolUtils;
import com.talvofen.supports.lib.Json;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 付款人扫码：打开收款页、下单、查询
 */
class QrCodeActionTest extends WebTest {

    /**
     * MicroMessenger marks a wallet browser. With curl as the agent, toPay answers error_msg
     * instead of an order.
     */
    private static final String WALLET = "Mozilla/5.0 (iPhone) MicroMessenger/8.0";

    /**
     * 商户生成二维码，付款人扫码打开收款页
     */
    private MockHttpSession scanAndOpen(String merchantNo) throws Exception {
        String url = OtoQrCodeActionTest.scan(postJson("/otoqrcode/preview", "{}",
                OtoQrCodeActionTest.merchant(this, merchantNo, 1, "trade.weixin.jspay")).get("data"));
        MockHttpSession payer = new MockHttpSession();
        // The view without errorMsg means the code was accepted and the merchant stored in the
        // payer's session.
        mvc.perform(get("/qrcode/index").param("id", url.substring(url.indexOf("id=") + 3)).session(payer))
                .andExpect(view().name("/qrcode/index")).andExpect(model().attributeDoesNotExist("errorMsg"));
        return payer;
    }

    private JsonNode call(MockHttpServletRequestBuilder request, MockHttpSession payer) throws Exception {
        // Reads the body as UTF-8 because MockHttpServletResponse otherwise falls back to
        // ISO-8859-1 when no charset is set, which would garble the Chinese text.
        return Json.parse(mvc.perform(request.session(payer).header("User-Agent", WALLET)).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode toPay(String totalFee, MockHttpSession payer) throws Exception {
        // totalFee goes in as yuan text. payQuery later reports total_fee in cents, so 2.00
        // becomes 200.
        return call(post("/qrcode/toPay").contentType(MediaType.APPLICATION_JSON).content("{\"totalFee\":\"" + totalFee + "\"}"), payer);
    }

    @Test
    void indexPutsTheMerchantIntoThePayersSession() throws Exception {
        JsonNode info = call(get("/qrcode/getInfo"), scanAndOpen("200101")).get("data");
        assertEquals("咖啡200101", info.get("storeName").asText());
        assertEquals("向商家付款", info.get("storeHead").asText());
    }

    @Test
    void toPayOrdersAtTheGatewayAndPayQueryFollowsTheOrder() throws Exception {
        MockHttpSession payer = scanAndOpen("200102");
        String prepayUrl = toPay("12.34", payer).get("data").get("prepay_url").asText();
        assertEquals("NOTPAY", call(get("/qrcode/payQuery"), payer).get("data").get("trade_state").asText());
        HttpURLConnection conn = (HttpURLConnection) new URL(prepayUrl).openConnection();
        // Not following the redirect lets the 302 itself show that opening the URL counted as
        // paying. Before that, payQuery still said NOTPAY.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        JsonNode paid = call(get("/qrcode/payQuery"), payer).get("data");
        assertEquals("交易成功", paid.get("trade_state_desc").asText());
        // cash_fee_converted turns cents back into yuan, so 1234 gives 12.34.
        assertEquals("12.34", paid.get("cash_fee_converted").asText());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), paid.get("trade_date").asText());
    }

    @Test
    void twoPayersOfOneMerchantInTheSameSecondGetTheirOwnOrders() throws Exception {
        MockHttpSession first = scanAndOpen("200104");
        MockHttpSession second = new MockHttpSession();
        // The payer session keeps the plain code id under "id", so encrypting it again opens the
        // same merchant for a second payer.
        mvc.perform(get("/qrcode/index").param("id", ToolUtils.encryptAES((String) first.getAttribute("id"))).session(second));
        assertTrue(toPay("1.00", first).get("data").has("prepay_url"));
        assertTrue(toPay("2.00", second).get("data").has("prepay_url"));
        // Both orders fall in the same second, yet the second session reads its own 200, not the
        // first payer's 100.
        assertEquals("200", call(get("/qrcode/payQuery"), second).get("data").get("total_fee").asText());
    }

    @Test
    void foreignPagesMayCallButNotWithThePayersCookie() throws Exception {
        // The origin is echoed but Access-Control-Allow-Credentials is absent. A browser therefore
        // will not hand a foreign page the answer to a request sent with the payer's cookies.
        mvc.perform(get("/qrcode/getInfo").header("Origin", "http://foreign.example"))
                .andExpect(header().string("Access-Control-Allow-Origin", "http://foreign.example"))
                .andExpect(header().doesNotExist("Access-Control-Allow-Credentials"));
    }

    @Test
    void badCodesShowAnErrorAndBadAmountsAreRefused() throws Exception {
        // A string that does not decrypt and a properly encrypted unknown id both land on the page
        // with errorMsg.
        mvc.perform(get("/qrcode/index").param("id", "garbage")).andExpect(model().attributeExists("errorMsg"));
        mvc.perform(get("/qrcode/index").param("id", ToolUtils.encryptAES("no-such-code"))).andExpect(model().attributeExists("errorMsg"));
        MockHttpSession payer = scanAndOpen("200103");
        // Zero and non-numeric amounts get the same message.
        assertEquals("支付金额不正确", toPay("0", payer).get("message").asText());
        assertEquals("支付金额不正确", toPay("abc", payer).get("message").asText());
        JsonNode browser = Json.parse(mvc.perform(post("/qrcode/toPay").session(payer).header("User-Agent", "curl")
                .contentType(MediaType.APPLICATION_JSON).content("{\"totalFee\":\"1\"}")).andReturn().getResponse().getContentAsString());
        assertTrue(browser.get("data").has("error_msg"));
    }
}
