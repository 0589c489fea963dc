/*
 * Verifies a merchant's bank account by a small test transfer. A merchant whose EleMchVerified row
 * has status 2 applies for a transfer to its organisation's bank account. The remote service
 * reports the outcome through a signed notice, and the merchant then confirms the amount received.
 * EleTransferMoneyVerified rows, looked up by merchant number or service id, carry the shared
 * state: doCheckPay moves them to status 1 and stores the returned service id, the notice sets 2
 * or 4, and doVerifyMoney sets 3 or 4. Outgoing calls are JSON posts signed with the project
 * secret, and incoming notices are checked with the same signing.
 */
package com.talvofen.service.mch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avaje.ebean.Ebean;
import com.avaje.ebean.Transaction;
import com.talvofen.commons.FailCoding;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.dealer.DealerInfo;
import com.talvofen.domain.org.BankAct;
import com.talvofen.domain.query.EleMchVerified;
import com.talvofen.domain.query.EleTransferMoneyVerified;
import com.talvofen.domain.query.EleVerifiedBankArea;
import com.talvofen.form.mch.EsignReturn;
import com.talvofen.lib.contract.AlgorithmHelper;
import com.talvofen.lib.contract.utils;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MerchantAccountVerifiedService {

    /**
     * Passed with the project secret to AlgorithmHelper for every request signature and for
     * checking notice signatures, so both directions use the same algorithm and encoding.
     */
    private static String algorithm = "HmacSHA256";
    private static String encoding = "UTF-8";

    /**
     * Endpoints and credentials are read from ConfigManager once, when the service instance is
     * constructed; domain prefixes the callback path sent with each transfer request, and
     * projectId goes into the request headers.
     */
    private String toPayUrl = ConfigManager.getStr("ele_toPayUrl");
    private String domain = ConfigManager.getStr("ele_domain");
    private String projectId = ConfigManager.getStr("ele_projectId");
    private String projectSecret = ConfigManager.getStr("ele_projectSecret");
    private String payAuthUrl = ConfigManager.getStr("ele_payAuthUrl");


    private static Logger logger = LoggerFactory.getLogger(MerchantAccountVerifiedService.class);

    /**
     * Resolves the merchant number to its dealer and returns every bank account of that dealer's
     * organisation. An unknown merchant yields MERCHANT_ACCOUNT_NULL, while an organisation
     * without accounts yields an empty list on the Left side.
     */
    public F.Either<List<BankAct>, Error> queryAccountInfo(String merchantNo) {

        Ebean.find(EleTransferMoneyVerified.class).where().eq("merchantNo", merchantNo).findList();

        DealerInfo dealerInfo = Ebean.find(DealerInfo.class).where().eq("merchantNo", merchantNo).findUnique();

        if (dealerInfo == null) {
            return F.Either.Right(FailCoding.MERCHANT_ACCOUNT_NULL);
        }

        List<BankAct> accountList = Ebean.find(BankAct.class).where().eq("orgId", dealerInfo.getOrgId()).findList();

        return F.Either.Left(accountList);
    }

    public F.Either<Map<String, Object>, Error> accountApplyVerified(String merchantNo) {

        // Only a merchant with an EleMchVerified row at status 2 may apply; when no such row
        // exists, findUnique returns null and the call ends with MERCHANT_MCH_VERIFIED_EXCEPTION.
        EleMchVerified eleMchVerified = Ebean.find(EleMchVerified.class).where().eq("merchantNo", merchantNo).eq("status", 2).findUnique();

        if (null == eleMchVerified) {
            return F.Either.Right(FailCoding.MERCHANT_MCH_VERIFIED_EXCEPTION);
        }
        DealerInfo dealerInfo = Ebean.find(DealerInfo.class).where().eq("merchantNo", merchantNo).findUnique();
        // setMaxRows(1) picks the first account returned for the organisation, so with several
        // accounts the transfer target follows database order.
        BankAct bankAct = Ebean.find(BankAct.class).where().eq("orgId", dealerInfo.getOrgId()).setMaxRows(1).findUnique();

        return doCheckPay(eleMchVerified, bankAct);
    }

    public F.Either<Map<String, Object>, Error> accountCashVerified(String merchantNo, String cash) {

        // Confirmation is accepted from statuses 1, 2 and 4, so an amount can be submitted again
        // after a failed check; only the first matching row is used.
        List<Integer> list = Arrays.asList(1, 2, 4);
        List<EleTransferMoneyVerified> etmvList = Ebean.find(EleTransferMoneyVerified.class).where().eq("merchantNo", merchantNo).in("status", list).findList();
        if (etmvList.size() == 0) {
            return F.Either.Right(FailCoding.ACCOUNT_CASH_EXCEPTION);
        }

        return doVerifyMoney(etmvList.get(0), cash);
    }

    public Boolean verifiedAccountStatus(EsignReturn esignReturn) {

        // Returns true when no row for the notice's service id is still at status 1, letting a
        // caller tell whether a pending transfer remains for accountCashVerifiedNotice to update.
        List<EleTransferMoneyVerified> eleList = Ebean.find(EleTransferMoneyVerified.class).where().eq("serviceId", esignReturn.getServiceId()).eq("status", 1).findList();
        List<EleTransferMoneyVerified> eleFilter = eleList.stream().filter(ele -> ele.getStatus()!=5).collect(Collectors.toList());
        if(eleFilter.size()==0){
            return true;
        }
        return false;
    }

    /**
     * 通知的签名是否正确：通知参数按名排序转成 JSON，用项目密钥做 HMAC 签名后比对
     */
    public boolean verifiedNoticeSign(Map<String, String[]> params, String signature) {
        // TreeMap orders the parameters by name, so the JSON is built in a fixed order and can
        // match what the sender signed. Only the first value of each parameter is kept, and a
        // parameter with an empty value array throws.
        Map<String, String> map = new TreeMap<>();
        params.forEach((key, values) -> map.put(key, values[0]));
        String expected = AlgorithmHelper.getXtimevaleSignature(utils.setPostJson(map), projectSecret, algorithm, encoding);
        // A null signature is rejected before any comparison; MessageDigest.isEqual compares the
        // full byte arrays.
        return signature != null && MessageDigest.isEqual(expected.getBytes(), signature.getBytes());
    }

    public void accountCashVerifiedNotice(EsignReturn esignReturn) {

        List<EleTransferMoneyVerified> eleList = Ebean.find(EleTransferMoneyVerified.class).where().eq("serviceId", esignReturn.getServiceId()).eq("status", 1).findList();
        // Acts only when exactly one row at status 1 exists for the service id; zero or several
        // matches leave every row unchanged.
        if (eleList.size() == 1) {
            EleTransferMoneyVerified ele = eleList.get(0);
            // The result is compared case-sensitively with SUCCESS, so any other value, including
            // null, takes the failure branch.
            if ("SUCCESS".equals(esignReturn.getResult())) {

                ele.setStatus(2);
                // At most one of the two is stored: pizId is kept only when the payment time is
                // absent.
                if (esignReturn.getPayedTime() != null) {
                    ele.setPayedTime(esignReturn.getPayedTime().toString());
                } else if (esignReturn.getPizId() != null) {
                    ele.setPizId(esignReturn.getPizId());
                }
            } else {
                ele.setStatus(4);
                // The result text becomes the fail code when present; the message is stored only
                // when the result is null.
                if (esignReturn.getResult() != null) {
                    ele.setFailCode(esignReturn.getResult());
                } else if (esignReturn.getMsg() != null) {
                    ele.setFailMsg(esignReturn.getMsg());
                }
            }
            ele.update();
        }
    }



    /**
     * Posts a transfer request for the merchant to the given bank account and records it as a
     * status 1 row. On a successful reply it stores the service id the remote service returns, and
     * on a rejected or non-200 reply it marks the row 4 and returns the error.
     */
    public F.Either<Map<String, Object>, Error> doCheckPay(EleMchVerified eleMchVerified, BankAct bankAct) {

        logger.info("申请打款...");

        String province = bankAct.getProvinceName();
        String city = bankAct.getCityName();
        boolean containsProvince = province.contains("省");
        boolean containsCity = city.contains("市");
        boolean containsCounty = city.contains("县");

        // Completes incomplete area names from the area table. For example, province 浙江 and city
        // 杭州 trigger a lookup with %浙江% and %杭州%, and the first row replaces both; with 江苏省 and 南京
        // only the city is replaced. With no match, the bank's values are sent unchanged.
        if(!containsProvince || (!containsCity && !containsCounty)) {

            EleVerifiedBankArea verifiedBankArea = Ebean.find(EleVerifiedBankArea.class)
                    .where().like("province", "%" + province + "%")
                    .like("city", "%" + city + "%")
                    .setMaxRows(1).findUnique();

            if (verifiedBankArea != null) {
                if(!containsProvince) {
                    province = verifiedBankArea.getProvince();
                }
                if(!containsCity && !containsCounty) {
                    city = verifiedBankArea.getCity();
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("name", eleMchVerified.getMerchantName());
        map.put("cardno", bankAct.getBankCardno());
        map.put("subbranch", bankAct.getSubbranchName());
        map.put("bank", bankAct.getBankName());

        // Completed names go into the request only; the row written below keeps the bank account's
        // original province and city.
        map.put("provice", province);
        map.put("city", city);


        // The remote service is told to post the transfer result to this path under the configured
        // domain.
        map.put("notify", this.domain + "/mch/elecontract/transfermoney/bank/notice");
        map.put("serviceId", eleMchVerified.getServiceId());
        map.put("prcptcd", bankAct.getSubbanrchCode());
        logger.info("打款认证map报文：" + map.toString());

        Map<String, Object> maps = new HashMap<>();

        try {

            URL url = new URL(toPayUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

            // The body is serialised once, and that same string is both signed and written, so the
            // signature covers exactly the bytes sent.
            final String body = utils.setPostJson(map);
            final String signature = AlgorithmHelper.getXtimevaleSignature(body, projectSecret, algorithm, encoding);
            logger.info("打款认证signature:" + signature);

            utils.initPostHeaders(httpConn, signature, projectId);
            httpConn.connect();
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            dos.write(body.getBytes());
            dos.flush();
            dos.close();
            // The request has already been sent at this point, but the reply is read only later,
            // so the row reaches status 1 before the outcome is known.
            List<EleTransferMoneyVerified> etmvlist = Ebean.find(EleTransferMoneyVerified.class)
                    .where().eq("merchantNo", eleMchVerified.getMerchantNo())
                    .findList();
            EleTransferMoneyVerified etmv = null;
            // A single row still at status 0 is updated in place. Otherwise, earlier failures
            // (status 4) are marked 5, and a new row is inserted from the first record with a
            // fresh UUID and cleared cash and failure fields.
            if (etmvlist.size() == 1 && etmvlist.get(0).getStatus() == 0) {
                etmv = etmvlist.get(0);
                etmv.setStatus(1);
                etmv.setCardNo(bankAct.getBankCardno());
                etmv.setBankCode(bankAct.getSubbanrchCode());
                etmv.setBank(bankAct.getBankName());
                etmv.setProvince(bankAct.getProvinceName());
                etmv.setCity(bankAct.getCityName());
                etmv.setSubbranch(bankAct.getSubbranchName());
                etmv.setApplyTime(new Date());
                etmv.update();
            } else {


                List<EleTransferMoneyVerified> etmvFailList = Ebean.find(EleTransferMoneyVerified.class).where().eq("merchantNo", eleMchVerified.getMerchantNo()).eq("status", 4).findList();
                etmvFailList.forEach((etmvFail) -> {
                    etmvFail.setStatus(5);
                    etmvFail.update();
                });

                etmv = etmvlist.get(0);
                etmv.setStatus(1);
                etmv.setCardNo(bankAct.getBankCardno());
                etmv.setBankCode(bankAct.getSubbanrchCode());
                etmv.setProvince(bankAct.getProvinceName());
                etmv.setCity(bankAct.getCityName());
                etmv.setSubbranch(bankAct.getSubbranchName());
                etmv.setBank(bankAct.getBankName());

                etmv.setApplyTime(new Date());
                etmv.setCash("");
                etmv.setFailMsg("");
                etmv.setFailCode("");
                etmv.setId(UUID.randomUUID().toString());
                etmv.insert();

            }

            // getResponseCode blocks until the remote service answers.
            int resultCode = httpConn.getResponseCode();
            logger.info("打款认证返回状态码：" + resultCode);

            if (HttpURLConnection.HTTP_OK == resultCode) {

                logger.info("打款请求成功！");
                StringBuffer buffer = new StringBuffer();
                String readLine = new String();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                        httpConn.getInputStream(), "utf-8"));
                while ((readLine = responseReader.readLine()) != null) {
                    buffer.append(readLine);
                    logger.info("获得返回参数：" + readLine);
                }
                responseReader.close();

                JSONObject json = JSON.parseObject(buffer.toString());
                // The status 1 row is fetched again so the returned serviceId lands on the row
                // that the notice later looks up by service id and status 1.
                EleTransferMoneyVerified etmv2 = Ebean.find(EleTransferMoneyVerified.class)
                        .where().eq("merchantNo", eleMchVerified.getMerchantNo())
                        .eq("status", 1).setMaxRows(1).findUnique();
                // errCode is compared as text; any value other than 0 marks the row 4 and returns
                // the remote code and message as the error.
                if (!"0".equals(json.get("errCode").toString())) {
                    etmv.setStatus(4);
                    etmv.setFailCode(json.get("errCode").toString());
                    etmv.setFailMsg(json.get("msg").toString());
                    etmv.update();
                    return F.Either.Right(new Error(Integer.valueOf(json.get("errCode").toString()), json.get("msg").toString()));
                }
                etmv2.setFailMsg("");
                etmv2.setFailCode("");
                etmv2.setServiceId(json.get("serviceId").toString());
                etmv2.update();
                maps.put("success", true);
            } else {
                // A non-200 reply stores the HTTP status, for example 500, as the fail code,
                // together with the IO exception message.
                etmv.setStatus(4);
                etmv.setFailCode(String.valueOf(resultCode));
                etmv.setFailMsg(FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION.message);
                etmv.update();
                return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION);
            }
        } catch (MalformedURLException e) {
            // A bad URL maps to MERCHANT_MCH_ACCOUNT_HTTP and any other I/O failure to
            // MERCHANT_MCH_ACCOUNT_IO_EXCEPTION; only the error's message is logged, not the
            // exception.
            logger.error("MerchantAccountVerifiedService.doCheckPay()" + FailCoding.MERCHANT_MCH_ACCOUNT_HTTP.message);
            return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_HTTP);
        } catch (IOException e) {
            logger.error("MerchantAccountVerifiedService.doCheckPay()" + FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION.message);
            return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION);
        }

        return F.Either.Left(maps);
    }


    /**
     * Checks the amount the merchant entered by posting it with the row's service id, then stores
     * the amount and sets status 3 when errCode is 0, or status 4 with the remote code and message
     * otherwise.
     */
    public F.Either<Map<String, Object>, Error> doVerifyMoney(EleTransferMoneyVerified eleTransferMoneyVerified, String cash) {

        logger.info("打款金额认证开始");
        StringBuffer buffer = null;

        Map<String, String> map = new HashMap<>();
        map.put("serviceId", eleTransferMoneyVerified.getServiceId());
        map.put("cash", cash);
        logger.info("金额验证报文：" + map.toString());

        Map<String, Object> maps = new HashMap<>();
        // The finally block ends this transaction on every exit, including the non-200 return,
        // where neither commit nor rollback is called.
        Transaction tran = Ebean.beginTransaction();
        try {

            URL url = new URL(payAuthUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

            final String body = utils.setPostJson(map);
            final String signature = AlgorithmHelper.getXtimevaleSignature(body, projectSecret, algorithm, encoding);
            logger.info("金额验证signature:" + signature);

            utils.initPostHeaders(httpConn, signature, projectId);
            httpConn.connect();
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            dos.write(body.getBytes());
            dos.flush();
            dos.close();

            int resultCode = httpConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {

                System.out.println("验证打款请求成功");
                buffer = new StringBuffer();
                String readLine = new String();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                        httpConn.getInputStream(), "utf-8"));
                while ((readLine = responseReader.readLine()) != null) {
                    buffer.append(readLine);
                    logger.info("验证金额获得返回参数：" + readLine);
                }
                responseReader.close();
                JSONObject json = JSON.parseObject(buffer.toString());

                // The entered amount is stored whatever errCode turns out to be.
                eleTransferMoneyVerified.setCash(cash);
                tran.commit();

                if (!"0".equals(json.get("errCode").toString())) {

                    eleTransferMoneyVerified.setStatus(4);

                    eleTransferMoneyVerified.setFailMsg(json.get("msg").toString());
                    eleTransferMoneyVerified.setFailCode(json.get("errCode").toString());
                    eleTransferMoneyVerified.update();
                    return F.Either.Right(new Error(Integer.valueOf(json.get("errCode").toString()), json.get("msg").toString()));
                }

                eleTransferMoneyVerified.setStatus(3);
                eleTransferMoneyVerified.update();
                maps.put("success", true);
            } else {
                // A non-200 reply returns an error without touching the row.
                return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION);
            }
        } catch (MalformedURLException e) {
            // Both exception paths roll back before ending the transaction and map the failure to
            // the same error codes as doCheckPay.
            tran.rollback();
            logger.error("MerchantAccountVerifiedService.doVerifyMoney()" + FailCoding.MERCHANT_MCH_ACCOUNT_HTTP.message);
            return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_HTTP);
        } catch (IOException e) {
            tran.rollback();
            logger.error("MerchantAccountVerifiedService.doVerifyMoney()" + FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION.message);
            return F.Either.Right(FailCoding.MERCHANT_MCH_ACCOUNT_IO_EXCEPTION);
        } finally {
            tran.end();
        }

        return F.Either.Left(maps);
    }

}
