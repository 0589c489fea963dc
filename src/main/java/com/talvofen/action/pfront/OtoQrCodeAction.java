/*
 * Handles the QR-code flyer endpoints for search, update, download and preview. Each handler binds
 * the JSON body to OtoQrCodeForm and runs Form validation over the field names listed for that
 * handler. If the form has errors, the handler returns failure with them. Otherwise it hands the
 * form to OtoQrCodeService and passes the returned Either, unopened, to success.
 */
package com.talvofen.action.pfront;

import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.domain.products.OtoQrCode;
import com.talvofen.form.products.OtoQrCodeForm;
import com.talvofen.service.products.OtoQrCodeService;
import com.talvofen.supports.lib.F;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Cross
@RestController("pfront.OtoQrCodeAction")
public class OtoQrCodeAction extends Control {

    @Autowired
    private OtoQrCodeService otoQrCodeService;

    @RequestMapping(RouteInterfacePfront.otoQrCodeDetailRoute)
    public Result searchQrCode(@RequestBody OtoQrCodeForm form,
                               HttpServletRequest request) {

        // valid() builds the validated form; the named-field check on the next line must run
        // before hasErrors is read, or its errors would be missed.
        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        // Search checks only merchantId.
        Form.Valid.valid(dForm, "merchantId");

        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        F.Either<Map<String, String>, com.talvofen.supports.lib.Error> res = otoQrCodeService.detailQrCode(form);

        return success(res);
    }

    @RequestMapping(RouteInterfacePfront.otoQrCodeUpdateRoute)
    public Result updateQrCode(@RequestBody OtoQrCodeForm form,
                               HttpServletRequest request) {

        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        // Update checks five fields, including the id of the record being changed and who modified
        // it.
        Form.Valid.valid(dForm, "id", "qrcodeName", "modifyBy", "merchantId", "merchantName");

        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        F.Either<OtoQrCode, com.talvofen.supports.lib.Error> res = otoQrCodeService.updateQrCode(form);

        return success(res);
    }

    @RequestMapping(RouteInterfacePfront.otoQrCodeDownloadRoute)
    public Result downloadQrCode(@RequestBody OtoQrCodeForm form) {

        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        // Download checks only id. The service's result type for this path is a File.
        Form.Valid.valid(dForm, "id");

        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        F.Either<File, com.talvofen.supports.lib.Error> rest = otoQrCodeService.downloadQrCode(form);

        return success(rest);
    }

    @RequestMapping(RouteInterfacePfront.otoQrCodePreviewRoute)
    public Result previewQrCode(@RequestBody OtoQrCodeForm form, HttpServletRequest request) {

        Form<OtoQrCodeForm> dForm = Form.form(form).valid();
        // Preview checks the creator and merchant fields but not id, unlike update and download.
        Form.Valid.valid(dForm, "createBy", "merchantId", "merchantName");

        if (dForm.hasErrors()) {
            return failure(dForm);
        }

        F.Either<Map<String, String>, com.talvofen.supports.lib.Error> rest = otoQrCodeService.previewQrCode(form);

        return success(rest);
    }

}
