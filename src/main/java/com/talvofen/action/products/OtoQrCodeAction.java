/*
 * Exposes four JSON endpoints for merchant QR codes (search, update, download and preview) and
 * hands each request body to OtoQrCodeService. Fields that identify the caller, such as the
 * merchant id and the creator or modifier name, are taken from the logged-in user and not from the
 * request body. Update and download validate the form first and stop with its errors, while search
 * and preview skip validation. Each service Either is passed to success as it is.
 */
package com.talvofen.action.products;

import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.products.OtoQrCode;
import com.talvofen.form.products.OtoQrCodeForm;
import com.talvofen.service.products.OtoQrCodeService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OtoQrCodeAction extends Control {

    /**
     * Spring-injected service that performs every QR code operation below.
     */
    @Autowired
    private OtoQrCodeService otoQrCodeService;

    /**
     * 查询二维码
     *
     * @param form    二维码类
     * @param request 请求
     * @return 返回二维码详情
     */
    @RequestMapping(RouteInterfacePro.otoQrCodeDetailRoute)
    public Result searchQrCode(@RequestBody OtoQrCodeForm form, HttpServletRequest request) {
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        // The merchant id comes from the login user's organNo, so any merchant id sent in the body
        // is overwritten.
        form.setMerchantId(loginUser.get("organNo"));

        F.Either<Map<String, String>, Error> res = otoQrCodeService.detailQrCode(form);
        return success(res);
    }

    /**
     * 更新二维码
     *
     * @param form    二维码
     * @param request 请求
     * @return 二维码详情
     */
    @RequestMapping(RouteInterfacePro.otoQrCodeUpdateRoute)
    public Result updateQrCode(@RequestBody OtoQrCodeForm form, HttpServletRequest request) {
        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        // Both the id and the new name are checked before the modifier name is set from the
        // session.
        Form.Valid.valid(dForm, "id", "qrcodeName");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        form.setModifyBy(loginUser.get("realname"));

        F.Either<OtoQrCode, Error> res = otoQrCodeService.updateQrCode(form);
        return success(res);
    }


    /**
     * 下载二维码
     *
     * @param form 二维码
     * @return 二维码文件
     */
    @RequestMapping(RouteInterfacePro.otoQrCodeDownloadRoute)
    public Result downloadQrCode(@RequestBody OtoQrCodeForm form) {
        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        Form.Valid.valid(dForm, "id");
        if (dForm.hasErrors()) {
            return failure(dForm);
        }
        // The service returns the QR code as a File on the left side.
        F.Either<File, Error> rest = otoQrCodeService.downloadQrCode(form);
        return success(rest);
    }

    /**
     * 根据条件生成二维码,先预览
     * @param form    条件
     * @param request 请求
     * @return 二维码信息
     */
    @RequestMapping(RouteInterfacePro.otoQrCodePreviewRoute)
    public Result previewQrCode(@RequestBody OtoQrCodeForm form, HttpServletRequest request) {
        Map<String, String> loginUser = BaseOperation.getLoginUser(request);
        form.setCreateBy(loginUser.get("realname"));
        form.setMerchantId(loginUser.get("organNo"));
        // The merchant name is filled from the user's realname, the same value used for createBy.
        form.setMerchantName(loginUser.get("realname"));

        F.Either<Map<String, String>, Error> rest = otoQrCodeService.previewQrCode(form);
        return success(rest);
    }

}
