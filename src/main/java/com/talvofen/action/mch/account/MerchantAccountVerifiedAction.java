/*
 * Serves the merchant-side bank account verification flow: most handlers read the caller's organNo
 * from the login session, delegate to MerchantAccountVerifiedService and turn the service's Either
 * into a Result, failing when its right (error) side is set. The bank notice handler reads no
 * session; it first checks a signature over the posted parameters, then, while holding a lock on
 * the controller instance, returns success at once when verifiedAccountStatus reports true and
 * otherwise hands the notice to the service. The cash check validates the amount's format locally
 * before the service compares it.
 */
package com.talvofen.action.mch.account;

import com.talvofen.action.mch.RouteInterfaceMch;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.org.BankAct;
import com.talvofen.form.mch.EsignReturn;
import com.talvofen.form.mch.MerchantAccountVerifiedReq;
import com.talvofen.lib.contract.utils;
import com.talvofen.service.mch.MerchantAccountVerifiedService;
import com.talvofen.supports.lib.F;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/***
 * 商户账户申请验证
 */

@RestController
public class MerchantAccountVerifiedAction extends Control {
  /**
   * Instance logger, used here to record the merchant number on the cash check.
   */
  Logger logger = LoggerFactory.getLogger(MerchantAccountVerifiedAction.class);

  /**
   * Field-injected service that does the account lookup, verification and notice work; this class
   * adds session lookup, input checks and result mapping around it.
   */
  @Autowired
  private MerchantAccountVerifiedService merchantAccountVerifiedService;

  /***
   * 获取当前商户下的账户信息
   *
   * @param request
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.accountInfoSearch)
  public Result accountInfoSearch(HttpServletRequest request) {
    // The merchant number comes from the logged-in user's organNo entry, not from request
    // parameters.
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    F.Either<List<BankAct>, com.talvofen.supports.lib.Error> rest = this.merchantAccountVerifiedService.queryAccountInfo(merchantNo);
    // The right side of the Either carries the error; when it is defined that error becomes the
    // failure and the left side is not used.
    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }

  /***
   * 商户端发起账户认证申请
   *
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.accountApplyVerified)
  public Result accountApplyVerified(HttpServletRequest request) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    // The service receives only the session merchant number; the request carries no body for this
    // step.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> rest = this.merchantAccountVerifiedService.accountApplyVerified(merchantNo);

    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }

  /***
   * 处理银行异步通知
   * @param esign_return
   * @return
   */
  @Cross
  @ResponseBody
  @RequestMapping(value = RouteInterfaceMch.accountCashVerifiedNotice,
      method = RequestMethod.POST,
      produces = "application/json;charset=UTF-8",
      consumes = "application/x-www-form-urlencoded")
  public Result accountCashVerifiedNotice(@ModelAttribute EsignReturn esign_return, HttpServletRequest request) {
    //拒绝签名不对的通知
    if (!this.merchantAccountVerifiedService.verifiedNoticeSign(request.getParameterMap(), request.getHeader(utils.SIGNATURE_HEADER))) {
      // A notice whose signature fails verification against the raw parameter map and the
      // signature header is rejected before any account state is read or changed.
      return failure(FailCoding.MERCHANT_NOTICE_SIGN_ERROR);
    }
    //串行处理银行通知
    synchronized (this) {
      //已验证过则直接返回
      Boolean flag = this.merchantAccountVerifiedService.verifiedAccountStatus(esign_return);
      // An already verified account yields success without reprocessing, so a repeated notice is
      // absorbed; the check and the processing run under the same lock, so two concurrent notices
      // on this controller instance cannot both pass it before one is handled.
      if (flag) {
        return success();
      }
      //处理验证通知
      this.merchantAccountVerifiedService.accountCashVerifiedNotice(esign_return);
    }
    // Success is returned once the notice has been handed to the service; the service call's
    // outcome is not passed back to the caller.
    return success();

  }

  /***
   * 校验打款金额
   * @param form
   * @param request
   * @return
   */
  @RequestMapping(value = RouteInterfaceMch.accountCashVerified)
  public Result accountCashVerified( @RequestBody MerchantAccountVerifiedReq form, HttpServletRequest request) {
    Map<String, String> loginUser = BaseOperation.getLoginUser(request);
    String merchantNo = loginUser.get("organNo");
    logger.info("当前登录账户是："+merchantNo);
    // Only the cash field is validated here, and validation errors stop the request before the
    // format check runs.
    Form<MerchantAccountVerifiedReq> dForm = Form.form(form).valid();
    Form.Valid.valid(dForm, "cash");
    if (dForm.hasErrors()) {
      return failure(dForm);
    }
    String cash = form.getCash();
    //金额格式：整数或保留两位小数
    Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){2})?$");
    // The pattern accepts a non-negative amount with no leading zeros and either no fraction or
    // exactly two decimals: 12, 0 and 0.50 match, while 01, 1.5, 1.500 and -3 do not.
    Matcher match = pattern.matcher(cash);
    if (!match.matches()) {
      return failure(FailCoding.MERCHANT_VERIFIED_CASH_NOT_MATCH);
    }
    // The matched string itself, not a parsed number, is passed to the service together with the
    // session merchant number.
    F.Either<Map<String, Object>, com.talvofen.supports.lib.Error> rest = this.merchantAccountVerifiedService.accountCashVerified(merchantNo, cash);
    if (rest.right.isDefined()) {
      return failure(rest.right.get());
    }
    return success(rest);
  }
}
