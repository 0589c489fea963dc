/*
 * Links a verified merchant to an e-signature account and its template seal, and stores both
 * through Ebean. certificateApply must succeed first: it saves an EleCertificateApply row keyed by
 * merchant number, which createSeal and searchContractInfo require. createSeal then writes the
 * single EleSealInfo row per merchant that sealPreview and searchContractInfo read. Each method
 * returns F.Either, with a result map on the left or an Error on the right, and platform errors
 * are logged and passed on with the platform's own code and message.
 */
package com.talvofen.service.seal;

import com.avaje.ebean.Ebean;
import com.talvofen.commons.Enums;
import com.talvofen.commons.FailCoding;
import com.talvofen.domain.query.EleCertificateApply;
import com.talvofen.domain.query.EleMchVerified;
import com.talvofen.domain.query.EleSealInfo;
import com.talvofen.form.seal.CertificateApplyReq;
import com.talvofen.form.seal.SealCreateReq;
import com.talvofen.form.seal.SealPreviewReq;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;
import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;
import com.timevale.esign.sdk.tech.bean.result.AddSealResult;
import com.timevale.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.timevale.esign.sdk.tech.service.factory.TemplateSealServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 商户数字证书与印章
 */
@Service
public class SealService {

    private Logger logger = LoggerFactory.getLogger(SealService.class);

    /**
     * 申请数字证书：为已实名认证的商户在签章平台创建账户，已申请过的直接返回原账户
     */
    public F.Either<Map<String, Object>, Error> certificateApply(CertificateApplyReq form) {
        // Only a verified row with status 2 counts. findUnique expects at most one matching row
        // per merchant number.
        EleMchVerified verified = Ebean.find(EleMchVerified.class).where().eq("merchantNo", form.getMerchantNo())
                .eq("status", 2).findUnique();
        if (verified == null) {
            return F.Either.Right(FailCoding.MERCHANT_MCH_VERIFIED_EXCEPTION);
        }
        // An existing row is reused, so a repeat call creates no new platform account and returns
        // the same accountId.
        EleCertificateApply apply = Ebean.find(EleCertificateApply.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
        if (apply == null) {
            // The account is registered with the merchant name and legal phone taken from the
            // verified row.
            AddAccountResult result = AccountServiceFactory.instance().addAccount(verified.getMerchantName(), verified.getLegalPhone());
            // Any non-zero error code becomes the Error returned, and nothing is saved, so a later
            // call will try again.
            if (result.getErrCode() != 0) {
                logger.error("SealService.certificateApply()【" + form.getMerchantNo() + "】:" + result.getMsg());
                return F.Either.Right(new Error(result.getErrCode(), result.getMsg()));
            }
            apply = new EleCertificateApply();
            apply.setMerchantNo(form.getMerchantNo());
            apply.setAccountId(result.getAccountId());
            // The saved account id is what createSeal and searchContractInfo look up later.
            apply.save();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", apply.getAccountId());
        return F.Either.Left(map);
    }

    /**
     * 创建个人或企业模板印章并保存
     */
    public F.Either<Map<String, Object>, Error> createSeal(SealCreateReq form) {
        // Fails with CERTIFICATE_NOT_APPLY unless certificateApply has already saved an account
        // for this merchant number.
        EleCertificateApply apply = Ebean.find(EleCertificateApply.class).where().eq("merchantNo", form.getOrganNo()).findUnique();
        if (apply == null) {
            return F.Either.Right(FailCoding.CERTIFICATE_NOT_APPLY);
        }
        // True only when the form's type code equals PERSON. Any other code sends false to the
        // template-seal call.
        boolean person = Enums.EleMerchantType.PERSON.val() == form.getIsPerson();
        AddSealResult result = TemplateSealServiceFactory.instance()
                .addTemplateSeal(apply.getAccountId(), person, form.getModelType(), form.getSealType());
        if (result.getErrCode() != 0) {
            logger.error("SealService.createSeal()【" + form.getOrganNo() + "】:" + result.getMsg());
            return F.Either.Right(new Error(result.getErrCode(), result.getMsg()));
        }
        // One seal row is kept per merchant and overwritten, so a second createSeal, whether
        // person or organ, replaces the first seal's data.
        EleSealInfo seal = Ebean.find(EleSealInfo.class).where().eq("merchantNo", form.getOrganNo()).findUnique();
        if (seal == null) {
            seal = new EleSealInfo();
            seal.setMerchantNo(form.getOrganNo());
        }
        // The account id is copied from the certificate row on every save.
        seal.setAccountId(apply.getAccountId());
        seal.setSealData(result.getSealData());
        seal.save();
        Map<String, Object> map = new HashMap<>();
        map.put("merchantNo", seal.getMerchantNo());
        map.put("accountId", seal.getAccountId());
        map.put("sealData", seal.getSealData());
        return F.Either.Left(map);
    }

    /**
     * 预览商户印章
     */
    public F.Either<Map<String, Object>, Error> sealPreview(SealPreviewReq form) {
        // Fails with SEAL_NOT_EXIST until createSeal has stored a seal for this merchant.
        EleSealInfo seal = Ebean.find(EleSealInfo.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
        if (seal == null) {
            return F.Either.Right(FailCoding.SEAL_NOT_EXIST);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sealData", seal.getSealData());
        return F.Either.Left(map);
    }

    /**
     * 查询商户的合同账户及印章
     */
    public F.Either<Map<String, Object>, Error> searchContractInfo(SealPreviewReq form) {
        // The certificate row is required, but the seal row is optional here.
        EleCertificateApply apply = Ebean.find(EleCertificateApply.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
        if (apply == null) {
            return F.Either.Right(FailCoding.CERTIFICATE_NOT_APPLY);
        }
        EleSealInfo seal = Ebean.find(EleSealInfo.class).where().eq("merchantNo", form.getMerchantNo()).findUnique();
        Map<String, Object> map = new HashMap<>();
        map.put("merchantNo", apply.getMerchantNo());
        map.put("accountId", apply.getAccountId());
        // A merchant with an account but no seal still succeeds, with sealData set to null.
        map.put("sealData", seal == null ? null : seal.getSealData());
        return F.Either.Left(map);
    }
}
