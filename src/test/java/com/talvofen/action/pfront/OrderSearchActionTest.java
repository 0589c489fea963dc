/*
 * Seeds one fixed set of dealers, orders and refunds, posts JSON queries to the order and refund
 * list routes, and compares the returned numbers with what the filters should leave. The
 * comparison keeps the returned order, and the filters are merchant scope, day, status list, order
 * number, operator and page. The groupno column puts P1, P2, P3, P5, Q1 and Q3 under 600001, while
 * P4 and Q2 sit under 600003 alone. One test calls OrderSearchService directly. All tests share
 * these rows, so none may add or change them.
 */
package com.talvofen.action.pfront;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.WebTest;
import com.talvofen.form.pfront.OrderInfoForm;
import com.talvofen.service.pfront.OrderSearchService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

/**
 * 前台订单与退款查询：一级商户 600001 看整个集团（含分店 600002），别家商户 600003 的数据不出现
 */
class OrderSearchActionTest extends WebTest {

    @Autowired
    private OrderSearchService orderSearchService;

    /**
     * Static because JUnit makes a new instance for each test method by default, so an instance
     * field would reset. With it the rows go in once, and they must stay in the database between
     * the tests of this class.
     */
    private static boolean loaded;

    @BeforeEach
    void ordersAndRefunds() {
        if (loaded) {
            return;
        }
        loaded = true;
        // P5 and Q3 fall on 2026-12-09 and P3 is NOTPAY, which is what lets the day and status
        // filters below drop rows.
        sql("insert into dealer_info (merchant_no, name, mch_role) values ('600001', '集团', 1), ('600002', '分店', 0), ('600003', '别家', 0)",
                "insert into order_info (order_no, merchant_no, groupno, trade_time, trade_money, trade_state, operno) values"
                        + " ('P1', '600002', '600001', '2026-12-10 09:00:00', 1000, 'SUCCESS', 'op1'),"
                        + " ('P2', '600002', '600001', '2026-12-10 10:00:00', 2000, 'REFUND', 'op2'),"
                        + " ('P3', '600001', '600001', '2026-12-10 11:00:00', 3000, 'NOTPAY', 'op1'),"
                        + " ('P4', '600003', '600003', '2026-12-10 12:00:00', 4000, 'SUCCESS', 'op1'),"
                        + " ('P5', '600002', '600001', '2026-12-09 12:00:00', 5000, 'SUCCESS', 'op1')",
                "insert into refund_info (refund_no, order_no, merchant_no, groupno, add_time, refund_fee, refund_state, operno) values"
                        + " ('Q1', 'P2', '600002', '600001', '2026-12-10 10:30:00', 2000, 'SUCCESS', 'op2'),"
                        + " ('Q2', 'P4', '600003', '600003', '2026-12-10 12:30:00', 4000, 'SUCCESS', 'op1'),"
                        + " ('Q3', 'P5', '600002', '600001', '2026-12-09 13:00:00', 5000, 'PROCESSING', 'op1')");
    }

    private JsonNode search(String route, String params) throws Exception {
        // A fresh empty session each time: these routes are reached without signing in, and the
        // merchant comes only from mch_id in the body.
        return postJson("/upay/order/" + route, params, new MockHttpSession());
    }

    private List<String> numbers(JsonNode res, String field) {
        List<String> numbers = new ArrayList<>();
        // Keeps the response order, so the assertions check sorting too. An error reply has no
        // data.innerData, which is why the error cases read code instead of calling this.
        res.get("data").get("innerData").forEach(row -> numbers.add(row.get(field).asText()));
        return numbers;
    }

    @Test
    void listSearchShowsTheGroupsOrdersOfTheDayInTheStatusListNewestFirst() throws Exception {
        // Trace: the group's rows are P1, P2, P3 and P5. The day drops P5 and the status list
        // drops P3 (NOTPAY). Newest first then puts P2 at 10:00 ahead of P1 at 09:00.
        JsonNode res = search("listSearch", "{\"mch_id\":\"600001\",\"status\":\"SUCCESS,REFUND\",\"check_date\":\"20261210\"}");
        assertEquals(Arrays.asList("P2", "P1"), numbers(res, "orderNo"));
    }

    @Test
    void listSearchByOrderNumberOrOperatorKeepsToTheMerchant() throws Exception {
        // With no check_date, the order number alone finds P5 from the 9th. P4 belongs to 600003,
        // so 600002 gets 1001, as does the unknown merchant 600099.
        assertEquals(Arrays.asList("P5"), numbers(search("listSearch", "{\"mch_id\":\"600002\",\"order_num\":\"P5\"}"), "orderNo"));
        assertEquals(1001, search("listSearch", "{\"mch_id\":\"600002\",\"order_num\":\"P4\"}").get("code").asInt());
        assertEquals(Arrays.asList("P2"), numbers(search("listSearch", "{\"mch_id\":\"600001\",\"op_user_id\":\"op2\"}"), "orderNo"));
        assertEquals(1001, search("listSearch", "{\"mch_id\":\"600099\"}").get("code").asInt());
    }

    @Test
    void listSearchPages() throws Exception {
        // Newest first, the group's four orders are P3, P2, P1, P5. With pageSize 3, currentPage 1
        // returns only P5, so pages count from 0.
        JsonNode res = search("listSearch", "{\"mch_id\":\"600001\",\"currentPage\":\"1\",\"pageSize\":\"3\"}");
        assertEquals(4, res.get("data").get("totalCount").asInt());
        assertEquals(Arrays.asList("P5"), numbers(res, "orderNo"));
    }

    @Test
    void orderQueryTakesTermtypeMinusOneAsEveryTerminal() {
        OrderInfoForm form = new OrderInfoForm();
        form.setMerchantNo(600001);
        form.setTermtype("-1");
        // Four is every group order, so termtype -1 filtered nothing out.
        assertEquals(4, orderSearchService.tradeoffOrderQuery(form).left.get().innerData.size());
    }

    @Test
    void refundListSearchShowsTheGroupsRefundsByDateOrderNumberAndStatusList() throws Exception {
        // Q3 is on the 9th and Q2 belongs to 600003, so the day leaves only Q1, and a P5 lookup by
        // 600003 gives 1001. For 600002 both statuses match Q1 and Q3. Page 1 of size 1 is the
        // older Q3, since refunds also come newest first.
        assertEquals(Arrays.asList("Q1"), numbers(search("refundListSearch", "{\"mch_id\":\"600001\",\"check_date\":\"20261210\"}"), "refundNo"));
        assertEquals(Arrays.asList("Q3"), numbers(search("refundListSearch", "{\"mch_id\":\"600001\",\"order_num\":\"P5\"}"), "refundNo"));
        assertEquals(1001, search("refundListSearch", "{\"mch_id\":\"600003\",\"order_num\":\"P5\"}").get("code").asInt());
        assertEquals(1001, search("refundListSearch", "{\"mch_id\":\"600099\"}").get("code").asInt());
        JsonNode page = search("refundListSearch", "{\"mch_id\":\"600002\",\"status\":\"SUCCESS,PROCESSING\",\"currentPage\":\"1\",\"pageSize\":\"1\"}");
        assertEquals(2, page.get("data").get("totalCount").asInt());
        assertEquals(Arrays.asList("Q3"), numbers(page, "refundNo"));
    }
}
