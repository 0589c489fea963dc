/*
 * Signs in before each test and drives the app release admin routes with JSON bodies, then the
 * public page and download count through MockMvc. add returns the new id, which later calls pass
 * back to detail, update and delete. Each test uses its own app names, so partial-name searches
 * and the duplicate-name rule only meet rows it made. The codes 400, 1102, 1103 and 1106 are the
 * refusals these routes give.
 */
package com.talvofen.action.products;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.WebTest;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * app发布：后台五个接口与前台下载页
 */
class OtoAppReleaseActionTest extends WebTest {

    /**
     * A new session for each test from login. Its user is the 张三 that later shows up as createBy
     * and updatedBy.
     */
    private MockHttpSession session;

    @BeforeEach
    void signIn() throws Exception {
        session = login("100001");
    }

    private String app(String id, String name, String releaseTime) {
        // A null id leaves the field out, as add needs; otherwise the id goes in as a bare JSON
        // number. name and releaseTime are pasted in as they are, so they must not hold quotes.
        // The other fields are fixed values that pass the required-field check.
        return "{" + (id == null ? "" : "\"id\":" + id + ",") + "\"appName\":\"" + name + "\",\"devName\":\"Talvofen\","
                + "\"downloadUrl\":\"http://localhost/dl.apk\",\"remark\":\"收款\",\"releaseTime\":\"" + releaseTime + "\","
                + "\"appLogo\":\"logo.png\",\"appImg1\":\"1.png\",\"appImg2\":\"2.png\",\"appImg3\":\"3.png\"}";
    }

    private int add(String name, String releaseTime) throws Exception {
        JsonNode res = postJson("/otoapprelease/add", app(null, name, releaseTime), session);
        // The whole reply becomes the failure message, so a refused add shows its code and reason.
        assertEquals(0, res.get("code").asInt(), res.toString());
        return res.get("data").get("id").asInt();
    }

    @Test
    void addKeepsTheSignedInUserAsCreator() throws Exception {
        int id = add("Add App", "2026-12-01 10:00:00");
        JsonNode res = postJson("/otoapprelease/detail", "{\"id\":" + id + "}", session);
        // app() sends no creator, so 张三 can only come from the session.
        assertEquals("张三", res.get("data").get("createBy").asText());
    }

    @Test
    void searchFiltersByNameAndReleaseTimeNewestFirst() throws Exception {
        add("Search Old", "2026-11-01 10:00:00");
        add("Search New", "2026-12-01 10:00:00");
        // "Search" partly matches both names. Newest release first puts Search New (12-01) ahead
        // of Search Old (11-01).
        JsonNode data = postJson("/otoapprelease/searchforpage", "{\"appName\":\"Search\",\"page\":0,\"size\":10}", session).get("data");
        assertEquals(2, data.get("totalCount").asInt());
        assertEquals("Search New", data.get("innerData").get(0).get("appName").asText());
        // The window from 11-15 to 12-31 keeps 12-01 and drops 11-01. No page or size is sent and
        // the search still answers.
        data = postJson("/otoapprelease/searchforpage", "{\"appName\":\"Search\",\"releaseTimeStart\":\"2026-11-15 00:00:00\","
                + "\"releaseTimeEnd\":\"2026-12-31 00:00:00\"}", session).get("data");
        assertEquals(1, data.get("totalCount").asInt());
        assertEquals("Search New", data.get("innerData").get(0).get("appName").asText());
    }

    @Test
    void updateChangesTheAppAndDetailReadsBackTheScreenshots() throws Exception {
        int id = add("Update App", "2026-12-01 10:00:00");
        // "3.png" appears only in the appImg3 value, so just that screenshot changes; detail then
        // shows appImg1 untouched.
        String changed = app(String.valueOf(id), "Update App", "2026-12-02 10:00:00").replace("3.png", "4.png");
        JsonNode res = postJson("/otoapprelease/update", changed, session);
        assertEquals("张三", res.get("data").get("updatedBy").asText());
        JsonNode detail = postJson("/otoapprelease/detail", "{\"id\":" + id + "}", session).get("data");
        assertEquals("1.png", detail.get("appImg1").asText());
        assertEquals("4.png", detail.get("appImg3").asText());
    }

    @Test
    void deleteRemovesTheApp() throws Exception {
        int id = add("Delete App", "2026-12-01 10:00:00");
        assertTrue(postJson("/otoapprelease/delete", "{\"id\":" + id + "}", session).get("data").asBoolean());
        // After delete, detail gives the same 1106 that update gives for an unknown id.
        assertEquals(1106, postJson("/otoapprelease/detail", "{\"id\":" + id + "}", session).get("code").asInt());
    }

    @Test
    void publicPageShowsTheAppAndCountsDownloads() throws Exception {
        int id = add("Page App", "2026-12-01 10:00:00");
        // The page renders the app name as an h1, and an unknown id turns to the /app/error view.
        // One download raises a new app's downloadNum from 0 to 1.
        mvc.perform(get("/app/index").param("id", String.valueOf(id)))
                .andExpect(view().name("/app/index"))
                .andExpect(content().string(Matchers.containsString("<h1>Page App</h1>")));
        mvc.perform(get("/app/index").param("id", "999999")).andExpect(view().name("/app/error"));
        mvc.perform(get("/app/downloadApp").param("id", String.valueOf(id))).andExpect(jsonPath("$.code").value(0));
        assertEquals(1, postJson("/otoapprelease/detail", "{\"id\":" + id + "}", session).get("data").get("downloadNum").asInt());
    }

    @Test
    void rulesRefuseDuplicateNamesSpecialCharactersMissingFieldsAndUnknownIds() throws Exception {
        add("Rule App", "2026-12-01 10:00:00");
        // The same name again gives 1103, and a name with angle brackets gives 1102. A body with
        // only appName gives 400 and a data object keyed by each missing field.
        assertEquals(1103, postJson("/otoapprelease/add", app(null, "Rule App", "2026-12-01 10:00:00"), session).get("code").asInt());
        assertEquals(1102, postJson("/otoapprelease/add", app(null, "Rule<App>", "2026-12-01 10:00:00"), session).get("code").asInt());
        JsonNode missing = postJson("/otoapprelease/add", "{\"appName\":\"Missing\"}", session);
        assertEquals(400, missing.get("code").asInt());
        assertTrue(missing.get("data").has("devName") && missing.get("data").has("appImg3"));
        assertEquals(1106, postJson("/otoapprelease/update", app("999999", "Ghost App", "2026-12-01 10:00:00"), session).get("code").asInt());
    }
}
