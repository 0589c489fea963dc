/*
 * Checks that the application starts on H2 and that a paging search for an app name with no match
 * answers code 0 with a totalCount of 0.
 */
package com.talvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * 程序在 H2 上启动，接口从数据库答复 JSON
 */
class ApplicationTest extends WebTest {

    @Test
    void startsAndAnswersJsonFromTheDatabase() throws Exception {
        // The session is fresh and not logged in, yet code 0 is still expected.
        JsonNode res = postJson("/otoapprelease/searchforpage", "{\"appName\":\"不存在的应用\"}", new MockHttpSession());
        assertEquals(0, res.get("code").asInt());
        assertEquals(0, res.get("data").get("totalCount").asInt());
    }
}
