/*
 * Exposes app release records over five JSON endpoints: paged search, add, update, delete and
 * detail. Each endpoint forwards the request body to OtoAppReleaseService. The write endpoints
 * first validate the listed form properties and return the form errors, without calling the
 * service, when any check fails. Add and update also stamp the form with the logged-in user's
 * username and real name through initParam before the service runs, because the service stores
 * that real name as creator or updater. Service results are F.Either values, and a present right
 * side, which holds an Error, becomes a failure response.
 */
package com.talvofen.action.products;

import com.talvofen.commons.baseinfo.BaseOperation;
import com.talvofen.core.data.Form;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.db.Pager;
import com.talvofen.domain.products.OtoAppReleaseInfo;
import com.talvofen.form.products.OtoAppReleaseForm;
import com.talvofen.service.products.OtoAppReleaseService;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OtoAppReleaseAction extends Control {

	/**
	 * Injected by Spring; every endpoint hands its store work to this service.
	 */
	@Autowired
	OtoAppReleaseService otoAppReleaseService;

	/**
	 * 分页查询app下载列表
	 * 
	 * @param form
	 *            查询条件
	 * @return app列表
	 */
	@RequestMapping(RouteInterfacePro.otoAppReleasePageRoute)
	public Result searchAppRelease(@RequestBody OtoAppReleaseForm form) {
		// The left side carries the page of records; the right side is set only when the service
		// reports an Error.
		F.Either<Pager<OtoAppReleaseInfo>, Error> res = otoAppReleaseService.searchAppRelease(form);

		if (res.right.isDefined()) {
			return failure(res.right.get());
		}

		return success(res);
	}

	/**
	 * 添加app
	 * 
	 * @param form appRelease类
	 * @param request 请求
	 * @return 添加的app
	 */
	@RequestMapping(RouteInterfacePro.otoAppReleaseAddRoute)
	public Result add(@RequestBody OtoAppReleaseForm form, HttpServletRequest request) {

		Form<OtoAppReleaseForm> dForm = Form.form(form).valid();
		// Only these property names are checked, and the id is not among them, unlike in update.
		Form.Valid.valid(dForm, "appName", "devName", "downloadUrl", "remark", "releaseTime", "appLogo", "appImg1", "appImg2",
				"appImg3");

		if (dForm.hasErrors()) {
			return failure(dForm);
		}
		
		// 初始化参数
		initParam(form, request);

		F.Either<OtoAppReleaseInfo, Error> res = otoAppReleaseService.add(form);
		if (res.right.isDefined()) {
			return failure(res.right.get());
		}

		return success(res);
	}

	/**
	 * 更新app
	 * 
	 * @param form appRelease类
	 * @param request 请求
	 * @return 更新的app
	 */
	@RequestMapping(RouteInterfacePro.otoAppReleaseUpdateRoute)
	public Result update(@RequestBody OtoAppReleaseForm form, HttpServletRequest request) {

		Form<OtoAppReleaseForm> dForm = Form.form(form).valid();
		Form.Valid.valid(dForm, "id", "appName", "devName", "downloadUrl", "remark", "releaseTime", "appLogo", "appImg1",
				"appImg2", "appImg3");

		if (dForm.hasErrors()) {
			return failure(dForm);
		}

		// 初始化参数
		initParam(form, request);

		// initParam has already run by this point, so the user fields are set even when this
		// rejects the request; the service calls intValue on the id and needs it non-null.
		if (form.getId() == null) {
			return failure("id不能为空");
		}
		F.Either<OtoAppReleaseInfo, Error> res = otoAppReleaseService.update(form);
		if (res.right.isDefined()) {
			return failure(res.right.get());
		}
		return success(res);
	}

	/**
	 * 删除app
	 * 
	 * @param form appRelease类
	 * @return 解决码
	 */
	@RequestMapping(RouteInterfacePro.otoAppReleaseDeleteRoute)
	public Result delete(@RequestBody OtoAppReleaseForm form) {

		Form<OtoAppReleaseForm> dForm = Form.form(form).valid();
		// Only the id is checked, since the service finds the record by id alone.
		Form.Valid.valid(dForm, "id");

		if (dForm.hasErrors()) {
			return failure(dForm);
		}

		F.Either<Boolean, Error> res = otoAppReleaseService.delete(form);
		if (res.right.isDefined()) {
			return failure(res.right.get());
		}

		return success(res);
	}

	/**
	 * 查询app的详细信息
	 * 
	 * @param form
	 * @return 查询的app详细
	 */
	@RequestMapping(RouteInterfacePro.otoAppReleaseDetailRoute)
	public Result detail(@RequestBody OtoAppReleaseForm form) {
		Form<OtoAppReleaseForm> dForm = Form.form(form).valid();
		// Only the id is checked; the service answers with a map that merges the screenshot
		// entries with the record's own fields.
		Form.Valid.valid(dForm, "id");

		if (dForm.hasErrors()) {
			return failure(dForm);
		}

		return success(otoAppReleaseService.detail(form));
	}

	/**
	 * 初始化相关参数
	 * 
	 * @param form
	 * @param request
	 */
	private void initParam(OtoAppReleaseForm form, HttpServletRequest request) {
		// Reads the session user as a string map; username and realname go onto the form, and the
		// service uses the real name as createBy or updatedBy.
		Map<String, String> loginUser = BaseOperation.getLoginUser(request);
		String username = loginUser.get("username");
		String realname = loginUser.get("realname");
		form.setCurrentUsername(username);
		form.setCurrentRealname(realname);
	}

}
