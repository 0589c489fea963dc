/*
 * Runs a merchant's electronic contract signing through the e-sign SDK, with each attempt's state
 * kept in EleMerchantSign rows via Ebean. merchantApplyContractSignPhone sends an SMS code to the
 * legal person's phone. merchantApplyContractSign uses that code to stamp the init PDF into a dist
 * PDF, setting the row's merchantStatus to 4 before the call and to 2 or 1 after it.
 * merchantApplyContractSignPreview picks an init, dist or final PDF path from those statuses and
 * from the organization's signing status. merchantApplyContractCheck sets merchantCheck to 3 on a
 * bank-checked row.
 */
package com.talvofen.service.mch;

import com.avaje.ebean.Ebean;
import com.timevale.esign.sdk.tech.bean.PosBean;
import com.timevale.esign.sdk.tech.bean.SignPDFFileBean;
import com.timevale.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.timevale.esign.sdk.tech.bean.result.Result;
import com.timevale.esign.sdk.tech.impl.constants.SignType;
import com.timevale.esign.sdk.tech.service.MobileService;
import com.timevale.esign.sdk.tech.service.UserSignService;
import com.timevale.esign.sdk.tech.service.factory.MobileServiceFactory;
import com.timevale.esign.sdk.tech.service.factory.UserSignServiceFactory;
import com.talvofen.commons.FailCoding;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.core.mvc.Control;
import com.talvofen.domain.query.EleCertificateApply;
import com.talvofen.domain.query.EleMchVerified;
import com.talvofen.domain.query.EleMerchantSign;
import com.talvofen.domain.query.EleOrganSign;
import com.talvofen.domain.query.EleSealInfo;
import com.talvofen.supports.lib.F;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 *@Description:商户申请合同签署接口
 **/
@Service
public class MerchantSignService extends Control {

    /**
     * Instance logger; error messages carry the method name and merchant number.
     */
    Logger logger = LoggerFactory.getLogger(MerchantSignService.class);


    /**
     * 商户申请合同签署预览接口，保证必须在后台审核之后
     * @Title merchantApplyContractSignPreview
     * @Description 商户申请合同签署预览接口，保证必须在后台审核之后
     * @Param [merchantNo]
     * @return com.talvofen.supports.lib.F.Either<java.lang.String, com.talvofen.supports.lib.Error>
     */
    public F.Either<String, com.talvofen.supports.lib.Error> merchantApplyContractSignPreview(String merchantNo) {
        String path= null;
        // Every sign row for the merchant is read, and its status and check values are collected
        // into two parallel lists in the same order.
        List<EleMerchantSign> eleList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).findList();
        List<Integer> list = new ArrayList<>();
        List<Integer> checkList = new ArrayList<>();
        eleList.forEach(ele->{
            list.add(ele.getMerchantStatus());
            checkList.add(ele.getMerchantCheck());
        });

        // This only rejects when exactly one row exists and its merchantCheck is 0; with several
        // rows the check values are not examined.
        if(checkList.size()==1 && checkList.get(0)==0 ){
            return F.Either.Right(FailCoding.CONTRACT_NOT_CREATE);
        }
            // Any row with merchantStatus 2 counts as a signed contract, and findUnique below
            // expects exactly one such row for the merchant.
            if (list.contains(2)) {
                //说明商户已经成功签约
                EleMerchantSign eleSuccess = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).eq("merchantStatus",2).findUnique();
                // The organization side is looked up by the signed row's organId; if any matching
                // organization row has status 2, the final PDF is returned, otherwise the
                // merchant-signed dist PDF.
                List<EleOrganSign> eleOrganSignList = Ebean.find(EleOrganSign.class).where().eq("id", eleSuccess.getOrganId()).findList();
                List<Integer> listOrgan1 = new ArrayList<>();
                eleOrganSignList.forEach(eleOrganSign -> {
                    listOrgan1.add(eleOrganSign.getStatus());
                });
                if(listOrgan1.contains(2)){
                    //完成整个闭环，给商户最终版本的合同
                    path = ConfigManager.getStr("ele_baseDir") + "final/" + eleSuccess.getContractName() + "-" + merchantNo + ".pdf";

                }else{
                    //未完成整个闭环，给商户未完成版本的合同
                    path = ConfigManager.getStr("ele_baseDir") + "dist/" + eleSuccess.getContractName() + "-" + merchantNo + ".pdf";

                }
            } else {
                    // No signed row yet, so the unsigned init PDF is offered; e.g. base dir "/b/",
                    // contract name "C", merchant "M1" gives "/b/init/C-M1.pdf".
                    List<EleMerchantSign> eleFail = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).findList();
                    path = ConfigManager.getStr("ele_baseDir") + "init/" + eleFail.get(0).getContractName() + "-" + merchantNo + ".pdf";
                }
                // Left carries the path on success; Right carries a FailCoding error.
                return F.Either.Left(path);
            }

    /**
     *  商户合同签署后等待审核
     * @Title merchantApplyContractCheck
     * @Description 商户合同签署后等待审核
     * @Param [merchantNo]
     * @return void
     */
    public void merchantApplyContractCheck(String merchantNo){
        // Only rows with bankCheck 1 are read, and the first row returned is the one examined.
        List<EleMerchantSign> eleList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).eq("bankCheck",1).findList();
        // The update is skipped when merchantCheck is already 3, so repeated calls write nothing.
        if(!eleList.get(0).getMerchantCheck().equals(3)){
            EleMerchantSign ele = eleList.get(0);   //查询最后一笔的true的商户签章记录
              ele.setMerchantCheck(3);
              ele.update();
        }
    }


    /**
     *  商户申请合同签署手机验证码
     * @Title merchantApplyContractSignPhone
     * @Description 商户申请合同签署手机验证码
     * @Param [merchantNo]
     * @return com.talvofen.supports.lib.F.Either<java.util.Map<java.lang.String,java.lang.Object>, com.talvofen.supports.lib.Error>
     */
    public F.Either<Map<String,Object>, com.talvofen.supports.lib.Error> merchantApplyContractSignPhone(String merchantNo) {
          //发送验证码，每次的验证码都不一样，每次申请需要重新生成，发送验证码
        List<EleMerchantSign> eleSignList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).eq("merchantStatus", 2).findList();
        // Any row with merchantStatus 2 means the merchant has already signed, so no new code is
        // sent.
        if(eleSignList.size()!=0){
            return F.Either.Right(FailCoding.MERCHANT_SIGN_REPEAT);
        }
        //说明合同是签署失败
        MobileService mobileService = MobileServiceFactory.instance();
        // The SDK account comes from the certificate application, and the phone comes from the
        // verified record with status 2; both lookups use findUnique.
        EleCertificateApply ele=Ebean.find(EleCertificateApply.class).where().eq("merchantNo", merchantNo).findUnique();
        EleMchVerified eleMchVerified=Ebean.find(EleMchVerified.class).where().eq("merchantNo", merchantNo).eq("status",2).findUnique();
        Result result = mobileService.sendSignMobileCode3rd(ele.getAccountId(), eleMchVerified.getLegalPhone());
        Map<String, Object> maps = new HashMap<>();
        // An SDK errCode of 0 means the code was sent; the phone is returned so the caller can
        // show where it went.
        if(result.getErrCode()==0){
            maps.put("success", true);
            maps.put("phone",eleMchVerified.getLegalPhone());
            return F.Either.Left(maps);
        }else {
            logger.error("MerchantSignService.merchantApplyContractSignPhone()【"+merchantNo+"】:"+result.getMsg());
            // The SDK error code and message are passed through unchanged inside the Right error.
            return F.Either.Right(new com.talvofen.supports.lib.Error(result.getErrCode(), result.getMsg()));
        }

    }

    /**
     * 商户申请合同签署接口
     *
     * @Title merchantApplyContractSign
     * @Description 商户申请合同签署接口
     * @Param [merchantNo, code]
     * @return com.talvofen.supports.lib.F.Either<java.util.Map<java.lang.String, java.lang.Object>, com.talvofen.supports.lib.Error>
     */
    public F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> merchantApplyContractSign(String merchantNo, String code) {
        // Filled only on success, with success=true.
        Map<String, Object> maps = new HashMap<>();
        //调用签署接口
        UserSignService userSign = UserSignServiceFactory.instance();
        //查询该条记录的印章数据和印章账号
        EleSealInfo eleSealInfo = Ebean.find(EleSealInfo.class).where().eq("merchantNo", merchantNo).findUnique();
        //查询手机号
        EleMchVerified ele = Ebean.find(EleMchVerified.class).where().eq("merchantNo", merchantNo).eq("status",2).findUnique();
        List<EleMerchantSign> eleMerchantSignList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).findList();
        //获得印章数据
        String sealData = eleSealInfo.getSealData();
        //印章账号
        String accountId = eleSealInfo.getAccountId();
        //定位信息
        PosBean pos = new PosBean();
        // Position type 0 with X, Y and page read from config; these parses run outside the try,
        // so bad config values propagate to the caller without touching any sign row.
        pos.setPosType(0);
        pos.setPosX(Integer.valueOf(ConfigManager.getStr("ele_posX")));
        pos.setPosY(Integer.valueOf(ConfigManager.getStr("ele_posY")));
        pos.setPosPage(ConfigManager.getStr("ele_posPage"));
        pos.setWidth(159F); //签章宽度
        pos.setQrcodeSign(false);

        // The file names follow the same "name-merchantNo.pdf" scheme as the preview, but the root
        // comes from ele_dir instead of ele_baseDir; the first row's contract name is used.
        String initDir = ConfigManager.getStr("ele_dir") + "init/" + eleMerchantSignList.get(0).getContractName() + "-" + merchantNo + ".pdf";
        String distDir = ConfigManager.getStr("ele_dir") + "dist/" + eleMerchantSignList.get(0).getContractName() + "-" + merchantNo + ".pdf";

        //合同
        SignPDFFileBean fileBean = new SignPDFFileBean();
        fileBean.setSrcPdfFile(initDir);  //源PDF
        fileBean.setDstPdfFile(distDir); //目标PDF
        logger.info("商户签署合同原始路径：" + initDir);
        logger.info("商户签署合同新路径：" + distDir);
        EleMerchantSign eleSign = null;
        try {
            //在审核期间，合同签署失败就再生成一条合同失败的记录，审核成功就不能签署合同再生成一条记录，合同签署完成再更新合同失败为true
            List<EleMerchantSign> eleSignList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).findList();
            // A lone row with status 0 is a first attempt and is reused in place, moving to status
            // 4.
            if(eleSignList.size()==1 && eleSignList.get(0).getMerchantStatus()==0 ){
                 eleSign = eleSignList.get(0);
                 eleSign.setFailMsg("");
                 eleSign.setFailCode("");
                 eleSign.setMerchantStatus(4);
                 eleSign.setApplyTime(new Date());
                 eleSign.update();
             }else{
                 // Otherwise the first row is copied under a fresh UUID and inserted as a new row
                 // with status 4, so earlier attempts stay recorded.
                 eleSign = eleSignList.get(0);
                 eleSign.setId(UUID.randomUUID().toString());
                 eleSign.setFailMsg("");
                 eleSign.setFailCode("");
                 eleSign.setApplyTime(new Date());
                 eleSign.setMerchantStatus(4);
                 eleSign.insert();
                 //更新合同失败的所有状态为非最后的一条
                 List<EleMerchantSign> failList = Ebean.find(EleMerchantSign.class).where().eq("merchantNo", merchantNo).eq("merchantStatus",1).findList();
                 failList.forEach(fail->{
                      fail.setMerchantStatus(3);
                      fail.update();
                 });
             }
            // The SMS code sent by merchantApplyContractSignPhone authorizes this signature; until
            // the call returns, the row stays at status 4.
            FileDigestSignResult signResult = userSign.localSafeSignPDF3rd(accountId, sealData, fileBean, pos, SignType.Multi, ele.getLegalPhone(), code);
            //更新商户状态
            if(signResult.getErrCode()!=0){
                //表示签章失败
                eleSign.setMerchantStatus(1);   //更新商户状态为失败
                // The SDK's numeric error code is stored as a string next to its message.
                eleSign.setFailCode(String.valueOf(signResult.getErrCode()));    //记录错误码
                eleSign.setFailMsg(signResult.getMsg());     //失败信息
                eleSign.update();
                return F.Either.Right(new com.talvofen.supports.lib.Error(signResult.getErrCode(),signResult.getMsg()));
            }

            // Status 2 is what merchantApplyContractSignPhone and merchantApplyContractSignPreview
            // treat as signed.
            eleSign.setMerchantStatus(2);   //更新商户状态为成功
            eleSign.update();
            maps.put("success", true);

        } catch (Exception e) {
            logger.error("MerchantSignService.merchantApplyContractSign()"+FailCoding.MERCHANT_ACCOUNT_EXCEPTION.message, e);
            // eleSign is still null if the failure happened before a row was chosen, and in that
            // case no row is updated.
            if (eleSign != null) {
                eleSign.setMerchantStatus(1);   //签署中出错，更新商户状态为失败
                eleSign.setFailCode(String.valueOf(FailCoding.MERCHANT_ACCOUNT_EXCEPTION.code));
                eleSign.setFailMsg(FailCoding.MERCHANT_ACCOUNT_EXCEPTION.message);
                eleSign.update();
            }
            // Every exception is reported as MERCHANT_ACCOUNT_EXCEPTION, whatever its cause.
            return F.Either.Right(FailCoding.MERCHANT_ACCOUNT_EXCEPTION);
        }
        return F.Either.Left(maps);
    }

}
