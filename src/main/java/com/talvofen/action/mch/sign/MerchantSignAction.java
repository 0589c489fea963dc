/*
 * Drives merchant contract signing through MerchantSignService: preview the contract, request an
 * SMS verification code, then sign with that code. Each handler takes the merchant number from the
 * session's organNo and turns an error on the Either's right side into a failure. The check
 * endpoint runs the contract check and then requests the code, and only the code request's outcome
 * decides its response. Signing requires the code field to pass validation before the service is
 * called.
 */
package com.talvofen.action.mch.sign;

import com.talvofen.action.mch.RouteInterfaceMch;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.form.mch.MerchantSignReq;
import com.talvofen.service.mch.MerchantSignService;
import com.talvofen.supports.lib.F;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/***
 * 商户签约
 */
@RestController
public class MerchantSignAction extends Control {

  /**
   * Field-injected service behind each signing step.
   */
  @Autowired
  private MerchantSignService merchantSignService;

  /****
   *
   * 预览商户电子合同
   *
   */
  @RequestMapping(value = RouteInterfaceMch.merchantApplyContractSignPreview)
  public Result merchantApplyContractSignPreview(HttpServletRequest request) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    // Unlike the other steps, the preview's success value is a String rather than a map.
    F.Either<String, com.talvofen.supports.lib.Error> rest = this.merchantSignService.merchantApplyContractSignPreview(merchantNo);
    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }

  /****
   * 检查商户合同签约状态，并发送签约短信验证码
   */
  @RequestMapping(value = RouteInterfaceMch.merchantApplyContractCheck)
  public Result merchantApplyContractCheck(HttpServletRequest request) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    // The check's return value is not read here; only the SMS request below decides the response.
    this.merchantSignService.merchantApplyContractCheck(merchantNo);
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> rest = this.merchantSignService.merchantApplyContractSignPhone(merchantNo);
    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    // Success carries no data here, whereas the standalone SMS endpoint returns the service
    // result.
    return success();
  }

  /****
   * 商户申请验证码
   */
  @RequestMapping(value = RouteInterfaceMch.merchantApplyContractSignPhone)
  public Result merchantApplyContractSignPhone(HttpServletRequest request) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    // Same SMS request as the check endpoint, but without the contract check before it.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> rest = this.merchantSignService.merchantApplyContractSignPhone(merchantNo);
    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }

  /****
   * 商户申请合同(正式签约)
   */
  @RequestMapping(value = RouteInterfaceMch.merchantApplyContractSign)
  public Result merchantApplyContractSign(HttpServletRequest request, @RequestBody MerchantSignReq form) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    Form<MerchantSignReq> dForm = Form.form(form).valid();
    // Only the code field is validated; an invalid form fails before any service call.
    Form.Valid.valid(dForm, "code");
    if (dForm.hasErrors()) {
      return failure(dForm);
    }
    // The service receives the session merchant number together with the submitted code, so the
    // merchant is never read from the body.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> rest = this.merchantSignService.merchantApplyContractSign(merchantNo, form.getCode());

    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }
}
