/*
 * Exposes two search endpoints, one for orders and one for refunds. Each reads a flat string map
 * from the request body and copies paging, merchant, operator and status values into a query form.
 * It then narrows the query by either an order number or a single day. geneDate turns a yyyyMMdd
 * day into start and end timestamp strings, which DateTools turns into the form's time range. Each
 * service returns an Either: a defined right side becomes a failure result, and otherwise the
 * left-side page is wrapped in success.
 */
package com.talvofen.action.pfront;

import com.talvofen.auth.anatation.Cross;
import com.talvofen.commons.DateTools;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.refund.RefundInfo;
import com.talvofen.form.pfront.OrderInfoForm;
import com.talvofen.form.pfront.RefundQueryForm;
import com.talvofen.service.pfront.OrderSearchService;
import com.talvofen.supports.lib.F;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Cross
public class OrderSearchAction extends Control {

    private static Logger logger = Logger.getLogger(OrderSearchAction.class);

    @Autowired
    OrderSearchService orderSearchService;


    @RequestMapping(RouteInterfacePfront.orderListSearchRoute)
    public Result listSearch(@RequestBody Map<String,String> params){
        OrderInfoForm form = new OrderInfoForm();
        String  orderNum=params.get("order_num");
        // currentPage defaults to "0" and pageSize to "10" when absent. A present but non-numeric
        // value makes parseInt throw NumberFormatException.
        form.setPage(Integer.parseInt(params.get("currentPage")==null?"0":params.get("currentPage")));
        form.setSize(Integer.parseInt(params.get("pageSize")==null?"10":params.get("pageSize")));
        // mch_id has no default here, so a request without it fails in parseInt.
        form.setMerchantNo(Integer.parseInt(params.get("mch_id")));
        form.setOperno(params.get("op_user_id"));
        form.setTradeState(params.get("status"));

        // The order number takes precedence, and check_date is then ignored. With neither value,
        // no number or time filter is set.
        if(StringUtils.isNotBlank(orderNum)){
            form.setOrderNo(orderNum);
        }else if(StringUtils.isNotBlank(params.get("check_date"))) {
            String checkDate = params.get("check_date");
            // An input "YYYYMMDD" becomes "YYYY-MM-DD 00:00:00" and "YYYY-MM-DD 23:59:59", which
            // covers the whole day.
            F.Tuple<String, String> dates = geneDate(checkDate);
            Date startTime = DateTools.toDateTime(dates._1);
            Date endTime = DateTools.toDateTime(dates._2);
            form.setTradeTimeStart(startTime);
            form.setTradeTimeEnd(endTime);
        }

        F.Either<Pager<OrderInfo>, com.talvofen.supports.lib.Error> rest = orderSearchService.tradeoffOrderQuery(form);

        // The right side holds the error, so its presence is checked before left.get() is trusted.
        if (rest.right.isDefined()){
            return failure(rest.right.get());
        }

        return success(rest.left.get());
    }

    @RequestMapping(RouteInterfacePfront.orderRefundListSearchRoute)
    public Result refundListSearch(@RequestBody Map<String,String> params){
        RefundQueryForm form=new RefundQueryForm();
        String  orderNum=params.get("order_num");
        form.setPage(Integer.parseInt(params.get("currentPage")==null?"0":params.get("currentPage")));
        form.setSize(Integer.parseInt(params.get("pageSize")==null?"10":params.get("pageSize")));
        // Unlike listSearch, the refund form takes the merchant number as the raw string without
        // parsing.
        form.setMerchantNo(params.get("mch_id"));
        form.setOperon(params.get("op_user_id"));
        form.setRefundState(params.get("status"));

        if(StringUtils.isNotBlank(orderNum)){
            form.setOrderNo(orderNum);
        }else if(StringUtils.isNotBlank(params.get("check_date"))) {
            String checkDate = params.get("check_date");
            F.Tuple<String, String> dates = geneDate(checkDate);
            Date startTime = DateTools.toDateTime(dates._1);
            Date endTime = DateTools.toDateTime(dates._2);
            form.setTradeTimeStart(startTime);
            form.setTradeTimeEnd(endTime);
        }

        F.Either<Pager<RefundInfo>, com.talvofen.supports.lib.Error> rest = orderSearchService.query(form);

        if (rest.right.isDefined()){
            return failure(rest.right.get());
        }

        return success(rest.left.get());
    }

    /**
     * Only the first eight characters are read, and later ones are ignored. Shorter input throws
     * StringIndexOutOfBoundsException. No digit check is made, so any characters pass through to
     * DateTools.
     */
    F.Tuple<String, String> geneDate(String in) {
        String year = in.substring(0, 4);
        String month = in.substring(4, 6);
        String day = in.substring(6, 8);
        String start = year + "-" + month + "-" + day + " 00:00:00";
        String end = year + "-" + month + "-" + day + " 23:59:59";
        return new F.Tuple<String, String>(start, end);
    }
}
