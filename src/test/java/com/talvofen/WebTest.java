/*
 * Base class for endpoint tests. A static block picks free ports and points the application's
 * configuration at local stubs before Spring starts. Subclasses then log in through a stub login
 * endpoint with MockMvc and post JSON, reading each answer as a JsonNode. The sql helper lets
 * tests seed rows directly through Ebean.
 */
package com.talvofen;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.avaje.ebean.Ebean;
import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.stubs.EsignTransferStub;
import com.talvofen.stubs.PayGatewayStub;
import com.talvofen.supports.lib.Json;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 接口测试的基类：程序在 H2 上启动（带真实端口，供打款认证替身回调），
 * 支付网关与打款认证替身在本机任选端口启动，经登录替身登录后调用接口
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class WebTest {

    static {
        // Port 0 asks the OS for a free port. The socket is closed when the block ends, so the
        // port is only likely to still be free when the server binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            // These properties must be set before the Spring context starts, so that DEFINED_PORT
            // binds this port. ele_domain points back at the same port so the stubs can call the
            // application.
            System.setProperty("server.port", String.valueOf(socket.getLocalPort()));
            System.setProperty("ele_domain", "http://localhost:" + socket.getLocalPort());
            // start() returns the payment gateway stub's own free port, and the spi path is
            // appended to it.
            System.setProperty("pay.gateapi.spi", "http://localhost:" + new PayGatewayStub(0).start() + "/spi");
            // A single e-sign stub serves both the transfer path and the check path.
            int esign = new EsignTransferStub(0).start();
            System.setProperty("ele_toPayUrl", "http://localhost:" + esign + "/transfer");
            System.setProperty("ele_payAuthUrl", "http://localhost:" + esign + "/check");
        } catch (IOException e) {
            // A failure here aborts class initialization, so every subclass fails to load.
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    /**
     * 以商户 organNo 的身份登录
     */
    public MockHttpSession login(String organNo) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The username is u followed by the merchant number. The stub must answer 200, after which
        // the session carries the login into later requests.
        mvc.perform(get("/stub/login").session(session).param("username", "u" + organNo)
                .param("realname", "张三").param("organNo", organNo)).andExpect(status().isOk());
        return session;
    }

    /**
     * POST JSON，返回解析后的答复
     */
    public JsonNode postJson(String path, String json, MockHttpSession session) throws Exception {
        String body = mvc.perform(MockMvcRequestBuilders.post(path).session(session)
                        .contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return Json.parse(body);
    }

    /**
     * 直接执行 SQL 准备数据
     */
    protected static void sql(String... statements) {
        for (String statement : statements) {
            // Rows are never removed here, so each test seeds its own merchant numbers to keep its
            // data apart from other tests.
            Ebean.createSqlUpdate(statement).execute();
        }
    }
}
