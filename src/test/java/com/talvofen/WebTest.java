package com.talvofen;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.supports.lib.Json;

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
 * 接口测试的基类：程序在 H2 上启动，经登录替身登录后调用接口
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class WebTest {

    @Autowired
    protected MockMvc mvc;

    /**
     * 以商户 organNo 的身份登录
     */
    protected MockHttpSession login(String organNo) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/stub/login").session(session).param("username", "u" + organNo)
                .param("realname", "张三").param("organNo", organNo)).andExpect(status().isOk());
        return session;
    }

    /**
     * POST JSON，返回解析后的答复
     */
    protected JsonNode post(String path, String json, MockHttpSession session) throws Exception {
        String body = mvc.perform(MockMvcRequestBuilders.post(path).session(session)
                        .contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return Json.parse(body);
    }
}
