/*
 * Exposes merchant-side digital certificate and seal endpoints backed by SealService. The
 * certificate, seal-creation and preview handlers fill a request object with merchant-specific
 * values, namely the session's organNo and a bank flag of false, before delegating; every handler
 * maps the service's Either to a failure when its error side is set and to success otherwise. The
 * two seal-creation handlers differ only in the person or organisation type they set, and both
 * validate modelType and sealType before reading the session. The contract account lookup passes
 * its request body on as received.
 */
package com.talvofen.action.mch.seal;

import com.talvofen.action.mch.RouteInterfaceMch;
import com.talvofen.commons.Enums;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.form.seal.CertificateApplyReq;
import com.talvofen.form.seal.SealCreateReq;
import com.talvofen.form.seal.SealPreviewReq;
import com.talvofen.service.seal.SealService;
import com.talvofen.supports.lib.F;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/***
 * 商户印章
 */
@RestController
public class MchSealAction extends Control {

  /**
   * Field-injected service used by every handler in this class.
   */
  @Autowired
  private SealService sealService;

  /***
   * 申请数字证书
   *
   * @param form
   * @param request
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.certificateApply)
  public Result certificateApply(@RequestBody CertificateApplyReq form, HttpServletRequest request) {
    Map<String, String> user = BaseOperation.getLoginUser(request);
    String organNo = user.get("organNo");
    // Whatever merchant number the body carried is replaced by the session's organNo before the
    // service sees the form.
    form.setMerchantNo(organNo);
    //设置商户专属参数
    form.setIsBank(false);
    // By this point the form carries isBank false, the merchant-side setting, along with the
    // session merchant number.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> result = this.sealService.certificateApply(form);
    if (result.right.isDefined()) {
      return failure(result.right.get());
    }
    return success(result);
  }

  /***
   * 申请个人印章
   *
   * @param form
   * @param request
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.personSealcreate)
  public Result personSealcreate(@RequestBody SealCreateReq form, HttpServletRequest request) {
    // The seal type is set to PERSON on the server, overriding any value sent in the body.
    form.setIsPerson(Enums.EleMerchantType.PERSON.val());
    //设置商户专属参数
    form.setIsBank(false);
    //必须先校验印章必填参数
    Form<SealCreateReq> dForm = Form.form(form).valid();
    // Only modelType and sealType are checked; a failure returns before the session is read or the
    // service is called.
    Form.Valid.valid(dForm, "modelType", "sealType");
    if (dForm.hasErrors()) {
      return failure(dForm);
    }
    Map<String, String> user = BaseOperation.getLoginUser(request);
    // The organisation number is attached after validation, so it is taken from the session rather
    // than checked as an input field.
    form.setOrganNo(user.get("organNo"));
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> result = this.sealService.createSeal(form);
    if (result.right.isDefined()) {
      return failure(result.right.get());
    }
    return success(result);
  }

  /***
   * 申请企业印章
   */
  @RequestMapping(value = RouteInterfaceMch.organSealCreate)
  public Result organSealCreate(@RequestBody SealCreateReq form, HttpServletRequest request) {
    // Same steps as personSealcreate, but the seal type is fixed to ORGAN.
    form.setIsPerson(Enums.EleMerchantType.ORGAN.val());
    //设置商户专属参数
    form.setIsBank(false);
    Form<SealCreateReq> dForm = Form.form(form).valid();
    Form.Valid.valid(dForm, "modelType", "sealType");
    if (dForm.hasErrors()) {
      return failure(dForm);
    }
    Map<String, String> user = BaseOperation.getLoginUser(request);
    form.setOrganNo(user.get("organNo"));
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> result = this.sealService.createSeal(form);
    if (result.right.isDefined()) {
      return failure(result.right.get());
    }
    return success(result);
  }

  /***
   * 预览印章
   * @param request
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.sealPreview)
  public Result sealPreview(HttpServletRequest request) {
    Map<String, String> user = BaseOperation.getLoginUser(request);
    String merchantNo = user.get("organNo");
    // The preview request is built on the server from the session alone, so this endpoint reads no
    // request body.
    SealPreviewReq form = new SealPreviewReq();
    form.setMerchantNo(merchantNo);
    // On this form the merchant-side flag is set through setBank rather than setIsBank.
    form.setBank(false);
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> result = this.sealService.sealPreview(form);
    if (result.right.isDefined()) {
      return failure(result.right.get());
    }
    return success(result);
  }

  /***
   * 查询合同账户信息
   */
  @RequestMapping(value = RouteInterfaceMch.accountContractInit)
  public Result accountContractInit(@RequestBody SealPreviewReq form) {
    // The body is passed through unchanged; no session merchant number or bank flag is added to it
    // here.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> result = this.sealService.searchContractInfo(form);
    if (result.right.isDefined()) {
      return failure(result.right.get());
    }
    return success(result);
  }
}
