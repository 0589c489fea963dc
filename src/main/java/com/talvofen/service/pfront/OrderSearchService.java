/*
 * Builds paged Ebean queries over OrderInfo and RefundInfo from search forms. Each public method
 * hands its form to an overloaded private queryExpression, which adds a condition only for filled
 * fields, then pages the result with Pager.genePager. A null or empty page becomes
 * Right(DATA_NOT_EXIST), and any other page becomes Left(pager). Merchant filters first load the
 * DealerInfo row to choose between merchant_no and groupno by role. The refund path also fills in
 * a merchant name and refund-review type on each returned row.
 */
package com.talvofen.service.pfront;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.Expr;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Query;
import com.google.common.collect.Lists;
import com.talvofen.commons.FailCoding;
import com.talvofen.db.Pager;
import com.talvofen.domain.chan.ChanInfo;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.order.OrderInfo;
import com.talvofen.domain.refund.DealerRefundAuth;
import com.talvofen.domain.refund.RefundInfo;
import com.talvofen.form.pfront.OrderInfoForm;
import com.talvofen.form.pfront.RefundQueryForm;
import com.talvofen.supports.lib.F;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class OrderSearchService {
    //币种
    private static final String DEF_FEE_TYPE = "CNY";

    /**
     * All filters and the ordering are added by queryExpression before the query is built and
     * paged.
     */
    public F.Either<Pager<OrderInfo>, com.talvofen.supports.lib.Error> tradeoffOrderQuery(OrderInfoForm form) {
        ExpressionList<OrderInfo> exp = Ebean.find(OrderInfo.class).where();
        queryExpression(exp, form);
        Query<OrderInfo> query = exp.query();
        Pager<OrderInfo> pager = Pager.genePager(query, form);
        if ((null == pager.innerData) || (pager.innerData.size() == 0)) {
            return F.Either.Right(FailCoding.DATA_NOT_EXIST);
        }

        return F.Either.Left(pager);
    }

    /**
     * Columns use the t0 prefix, which is the alias Ebean gives the root table in its generated
     * SQL.
     */
    private void queryExpression(ExpressionList exp, OrderInfoForm form) {
        // A range is applied only when both ends are given; a single bound is ignored.
        if ((null != form.getTradeTimeStart()) && (null != form.getTradeTimeEnd())) {
            exp.between("t0.trade_time", form.getTradeTimeStart(), form.getTradeTimeEnd());
        }

        // Form amounts are in yuan and are scaled by 100 to match trade_money; for example, 12.5
        // becomes 1250. Zero is accepted here and only negative bounds are skipped, unlike the
        // refund fee bounds.
        if ((null != form.getMinMoney()) && (form.getMinMoney() >= 0)) {
            exp.ge("t0.trade_money", form.getMinMoney() * 100);
        }

        if ((null != form.getMaxMoney()) && (form.getMaxMoney() >= 0)) {
            exp.le("t0.trade_money", form.getMaxMoney() * 100);
        }
        if ((StringUtils.isNotBlank(form.getTradeState()))) {
            // A comma list such as "A,B" becomes IN ('A','B'); parts are not trimmed, so "A, B"
            // yields " B".
            String[] tradeStates = form.getTradeState().split(",");
            exp.in("t0.trade_state", tradeStates);
        }
        if (form.getMerchantNo() != null) {
            //通过商户号的查询出商户全部信息

            DealerInfo mch = Ebean.find(DealerInfo.class).where()
                    .eq("merchantNo", form.getMerchantNo())
                    .findUnique();
            if (null == mch) {
                exp.eq("t0.merchant_no", "00");//不允许查询到全部的订单
            } else {
                // A role-1 merchant matches every order whose groupno is its number; every other
                // role matches only its own merchant_no.
                if (mch.getMchRole() == 1) {//如果是一级商户
                    exp.eq("t0.groupno", (form.getMerchantNo()));
                } else {
                    exp.eq("t0.merchant_no", (form.getMerchantNo()));
                }

            }
        }
        if (StringUtils.isNotBlank(form.getCreator())){
            // Restricts groupno to the merchant numbers of active (activeState 1), non-removed
            // dealers with this creator; this column is not t0-prefixed.
            List<DealerInfo> info = Ebean.find(DealerInfo.class).where().eq("creator", form.getCreator()).eq("activeState", 1).eq("isRemove", 0).findList();
            List<String> list = Lists.newArrayList();
            for (DealerInfo s : info) {
                list.add(s.getMerchantNo());
            }
            exp.in("groupno", list);
        }
        if (form.getBankNo() != null) {//通过商户银行的唯一编码的进行查询订单
            exp.eq("t0.bank_no", (form.getBankNo()));
        }
        if (form.getCenterId() != null) {
            exp.eq("t0.center_id", (form.getCenterId()));
        }

        // "-1", compared case-insensitively, is the any value for transId, termtype and currency,
        // so it adds no condition.
        if ((StringUtils.isNotBlank(form.getTransId()))&& !"-1".equalsIgnoreCase(form.getTransId())) {
            exp.eq("t0.trans_id", form.getTransId());
        }
        if (StringUtils.isNotBlank(form.getTermno())) {
            exp.eq("t0.termno", form.getTermno());
        }
        if ((StringUtils.isNotBlank(form.getTermtype())) && !"-1".equalsIgnoreCase(form.getTermtype())) {
            exp.eq("t0.termtype", form.getTermtype());
        }
        if (StringUtils.isNotBlank(form.getOperno())) {
            exp.eq("t0.operno", form.getOperno());
        }
        if (StringUtils.isNotBlank(form.getChanNo())) {
            // A known channel widens the match to itself and all its sub-channels; an unknown
            // code, or one with no chanCode found, falls back to an exact match.
            List<String> channels = getChannels(form.getChanNo());
            if (channels == null || channels.size() == 0) {
                exp.eq("t0.chan_no", form.getChanNo());
            } else {
                exp.in("t0.chan_no", channels);
            }
        }

        if (StringUtils.isNotBlank(form.getDeparno())) {
            // A prefix match, so a department number also matches every number that begins with
            // it.
            exp.startsWith("t0.deparno", form.getDeparno());
        }
        if ((StringUtils.isNotBlank(form.getTermtype())) && !"-1".equalsIgnoreCase(form.getTermtype())) {
            exp.eq("t0.termtype", form.getTermtype());
        }
        if (StringUtils.isNotBlank(form.getTermno())) {
            exp.eq("t0.termno", form.getTermno());
        }
        if (StringUtils.isNotBlank(form.getOperon())) {
            exp.eq("t0.operno", form.getOperon());
        }
        if (StringUtils.isNotBlank(form.getStoreNo())) {
            exp.eq("t0.store_no", form.getStoreNo());
        }


        if ((StringUtils.isNotBlank(form.getCurrency())) && !"-1".equalsIgnoreCase(form.getCurrency())) {
            // For CNY, rows with no stored currency also match, so a blank currency counts as the
            // default.
            if (DEF_FEE_TYPE.equals(form.getCurrency())) {
                exp.or(Expr.eq("t0.currency", form.getCurrency()), Expr.isNull("t0.currency"));
            } else {
                exp.eq("t0.currency", form.getCurrency());
            }
        }
        if (StringUtils.isNotBlank(form.getOrderNo())) {
            exp.eq("t0.order_no", form.getOrderNo());
        }
        String tmp = null;
        if (StringUtils.isNotBlank(form.getOutTradeNo())) {
            tmp = form.getOutTradeNo().trim();
            // The indexed hash of the trimmed value narrows the rows first, and the text equality
            // then drops rows whose hash only collides. The stored hash must therefore equal
            // Java's String.hashCode of the trimmed text.
            exp.eq("t0.outns_no_hash", tmp.hashCode());
            exp.eq("t0.out_trade_no", tmp);
        }
        if (StringUtils.isNotBlank(form.getTransactionId())) {
            tmp = form.getTransactionId().trim();
            exp.eq("t0.trans_id_hash", tmp.hashCode());
            exp.eq("t0.transaction_id", tmp);
        }
        if (StringUtils.isNotBlank(form.getSecondMchNo())) {
            // This is ANDed with any merchant_no or groupno condition added from merchantNo above.
            exp.eq("t0.merchant_no", form.getSecondMchNo());
        }
        if (StringUtils.isNotBlank((form.getCompanion()))) {
            exp.eq("t0.companion", (form.getCompanion()));
        }

        if (StringUtils.isNotBlank(form.getAgentno())) {
            // This is a contains match with wildcards on both sides, whereas the refund filter on
            // agentno matches only a prefix.
            exp.like("t0.agentno", "%" + form.getAgentno() + "%");
        }

        // Newest trades come first.
        exp.orderBy("t0.trade_time desc");
    }

    /**
     * 根据渠道号查询所有下级渠道和自己的渠道号
     * @param agentId chan_info.agentno or chan_info.chan_code
     * @return
     */
    private List<String> getChannels(String agentId){
        List<String> channelIds=new ArrayList<>();
        ChanInfo channel=Ebean.find(ChanInfo.class).where().or(Expr.eq("chanCode",agentId),Expr.eq("agentno",agentId)).setMaxRows(1).findUnique();
        if (channel==null) return null;

        List<ChanInfo>list=Ebean.find(ChanInfo.class).select("chanCode, agentno").where()
                .like("agentno", channel.getAgentno()+"%").findList();
        for(ChanInfo s: list){
            if(s.getChanCode()!=null){
                channelIds.add(s.getChanCode());
            }
        }

        return channelIds;
    }

    public F.Either<Pager<RefundInfo>, com.talvofen.supports.lib.Error> query(RefundQueryForm form) {
        ExpressionList<RefundInfo> exp = Ebean.find(RefundInfo.class).where();
        queryExpression(exp, form);
        // This ordering is added after the filters.
        exp.orderBy(" add_time desc ");
        Query<RefundInfo> query1 = exp.query();
        Pager<RefundInfo> page = Pager.genePager(query1, form);
        if (page.innerData != null) {
            for (RefundInfo refund : page.innerData) {
                // The dealer lookup uses only the form's merchantId, so every row on the page gets
                // the same merchant name and is matched against that merchant's review rules.
                if (StringUtils.isNotBlank(form.getMerchantId())) {
                    DealerInfo payMch = Ebean.find(DealerInfo.class).where().eq("merchantNo", form.getMerchantId()).findUnique();
                    if (payMch != null) {
                        refund.setMerchantName(payMch.getName());
                        try{
                            // An auth row for the refund's exact transId is preferred, and a "*"
                            // row for the merchant is the fallback. If findUnique throws, for
                            // example on more than one row, the auth is set to an empty string.
                            DealerRefundAuth mchauth = Ebean.find(DealerRefundAuth.class).where()
                                    .eq("merchantNo", payMch.getMerchantNo())
                                    .eq("transId",refund.getTransId())
                                    .findUnique();

                            if(null==mchauth){
                                mchauth = Ebean.find(DealerRefundAuth.class).where()
                                        .eq("merchantNo", payMch.getMerchantNo())
                                        .eq("transId","*").findUnique();
                            }

                            if (null!=mchauth){
                                refund.setMchRefundAuth(mchauth.getExamType());
                            }
                        }catch (Exception e){
                            refund.setMchRefundAuth("");
                        }

                    }
                }
            }
        }

        // The emptiness check runs after the enrichment loop, which skips a null page.
        if (page.innerData == null || page.innerData.size() == 0) {
            return F.Either.Right(FailCoding.DATA_NOT_EXIST);
        }
        return F.Either.Left(page);
    }

    /**
     * Refund filters use unprefixed column names, and bankId is given as a property name.
     */
    private void queryExpression(ExpressionList expr, RefundQueryForm form) {
        if ((null != form.getTradeTimeStart()) && (null != form.getTradeTimeEnd())) {
            expr.between("add_time", form.getTradeTimeStart(), form.getTradeTimeEnd());
        }

        if (StringUtils.isNotBlank(form.getMerchantNo())) {
            DealerInfo mch = Ebean.find(DealerInfo.class).where()
                    .eq("merchantNo", form.getMerchantNo()).findUnique();
            if (null != mch) {
                // Roles 0 and 2 match on merchant_no and role 1 on groupno; any other role adds no
                // merchant condition.
                if ((mch.getMchRole() == 0)|| (mch.getMchRole() == 2)) {//如果是商户或者二级商户
                    expr.eq("merchant_no", (form.getMerchantNo()));
                } else if ((mch.getMchRole() == 1)) {//如果是一级商户
                    expr.eq("groupno", (form.getMerchantNo()));
                }
            } else {
                expr.eq("merchant_no", "00");//不允许查询到全部的退款
            }
        }

        if ((null != form.getRefundTimeStart()) && (null != form.getRefundTimeEnd())) {
            expr.between("refund_time", form.getRefundTimeStart(), form.getRefundTimeEnd());
        }


        if (StringUtils.isNotBlank(form.getMerchantId())) {
            expr.eq("merchant_id", form.getMerchantId());
        }
        if (form.getGroupId() != null) {
            expr.eq("group_id", form.getGroupId());
        }

        if (StringUtils.isNotBlank(form.getAgentno())) {
            // Prefix match, so an agent also sees the refunds of agents whose numbers extend its
            // own.
            expr.like("agentno", form.getAgentno() + "%");
        }
        if (StringUtils.isNotBlank(form.getGroupno())) {
            expr.eq("groupno", form.getGroupno());
        }

        if (form.getBankId() != null) {
            expr.eq("bankId", form.getBankId());
        }

        if (StringUtils.isNotBlank(form.getOutTradeNo())) {
            expr.eq("out_trade_no", form.getOutTradeNo());
        }

        if (StringUtils.isNotBlank(form.getTransactionId())) {
            expr.eq("transaction_id", form.getTransactionId());
        }

        if (StringUtils.isNotBlank(form.getOrderNo())) {
            expr.eq("order_no", form.getOrderNo());
        }

        if (StringUtils.isNotBlank(form.getRefundNo())) {
            expr.eq("refund_no", form.getRefundNo());
        }

        // The bounds are in yuan and scaled by 100; a bound of zero or below is ignored. For
        // example, 5 becomes refund_fee >= 500.
        if ((null != form.getRefundFeeMix()) && (form.getRefundFeeMix() > 0)) {
            expr.ge("refund_fee", form.getRefundFeeMix() * 100);
        }

        if ((null != form.getRefundFeeMax()) && (form.getRefundFeeMax() > 0)) {
            expr.le("refund_fee", form.getRefundFeeMax() * 100);
        }

        if ((form.getMchReviewTimeStart() != null) && (form.getMchReviewTimeEnd() != null)) {
            expr.between("mch_review_time", form.getMchReviewTimeStart(), form.getMchReviewTimeEnd());
        }

        if ((form.getPtReviewTimeStart() != null) && (form.getPtReviewTimeEnd() != null)) {
            expr.between("pt_review_time", form.getPtReviewTimeStart(), form.getPtReviewTimeEnd());
        }

        if (form.getMerchantExam() != null) {
            expr.eq("merchant_exam", form.getMerchantExam());
        }

        if (StringUtils.isNotBlank(form.getRefundState())) {
            String[] RefundState = form.getRefundState().split(",");
            expr.in("refund_state", RefundState);
        }

        if (null != form.getDaemonAudit()) {
            expr.eq("daemon_audit", form.getDaemonAudit());
        }
        if (null != form.getRefundSource()) {
            expr.eq("refund_source", form.getRefundSource());
        }
        if (null != form.getOperon()) {
            expr.eq("operno", form.getOperon());
        }
        if (StringUtils.isNotBlank(form.getBankNo())) {
            expr.eq("bank_no", form.getBankNo());
        }

        // isNotEmpty is used here, so a whitespace-only value is still applied as a merchant_no
        // condition.
        if (StringUtils.isNotEmpty(form.getSecondMchNo())) {
            expr.eq("merchant_no", form.getSecondMchNo());
        }
        if (StringUtils.isNotBlank(form.getTransId())) {
            expr.eq("trans_id", form.getTransId());
        }
    }
}
