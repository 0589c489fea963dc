/*
 * Reads and writes app release records through Ebean and reports each outcome as an F.Either, with
 * the record or result on the left and a FailCoding error on the right. Search builds a query with
 * optional filters and pages it. Add and update first check the app name (required, free of
 * special characters, unique) and the developer name, then copy the form onto an entity and write
 * it in its own transaction. Screenshots arrive as three separate form fields but are stored as
 * one JSON string built by getAppImgJson, and detail splits that string back into separate
 * entries.
 */
package com.talvofen.service.products;

import com.avaje.ebean.Ebean;
import com.avaje.ebean.ExpressionList;
import com.avaje.ebean.Transaction;
import com.google.common.collect.Maps;
import com.talvofen.commons.FailCoding;
import com.talvofen.commons.ToolUtils;
import com.talvofen.db.Pager;
import com.talvofen.domain.products.OtoAppReleaseInfo;
import com.talvofen.form.products.OtoAppReleaseForm;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class OtoAppReleaseService {

    private static Logger logger = LoggerFactory.getLogger(OtoAppReleaseService.class);

    /**
     * 分页查询app
     *
     * @param form 条件
     * @return 结果
     */
    public F.Either<Pager<OtoAppReleaseInfo>, Error> searchAppRelease(OtoAppReleaseForm form) {
        // Each filter below is added only when its form value is present, so an empty form lists
        // every record.
        ExpressionList<OtoAppReleaseInfo> exp = Ebean.find(OtoAppReleaseInfo.class).where();

        String appName = form.getAppName();
        if (StringUtils.isNotBlank(appName)) {
            // Wrapping the value in % turns it into a substring match, so "ay" matches both
            // "Payday" and "Relay".
            exp.like("appName", "%" + appName + "%");
        }

        String devName = form.getDevName();
        if (StringUtils.isNotBlank(devName)) {
            exp.like("devName", "%" + devName + "%");
        }

        Date releaseTimeStart = form.getReleaseTimeStart();
        if (releaseTimeStart != null) {
            // Both bounds are inclusive; with only a start date, the result holds every release on
            // or after that date.
            exp.ge("releaseTime", releaseTimeStart);
        }
        Date releaseTimeEnd = form.getReleaseTimeEnd();
        if (releaseTimeEnd != null) {
            exp.le("releaseTime", releaseTimeEnd);
        }

        // Records come newest first by creation time; the ordered query and the form then go to
        // Pager.genePager to build the page.
        exp.order("createdTime desc");
        Pager<OtoAppReleaseInfo> pager = Pager.genePager(exp.query(), form);

        return F.Either.Left(pager);
    }

    /**
     * 添加app
     *
     * @param form appRelease类
     * @return 新添加app
     */
    public F.Either<OtoAppReleaseInfo, Error> add(OtoAppReleaseForm form) {

        // The name checks run in this order: blank name, special characters, then an existing row
        // with exactly the same name. The first check that fails decides the error.
        if (StringUtils.isNotBlank(form.getAppName())) {
            boolean hasSpecialChar = ToolUtils.isExistSpecialChar(form.getAppName());
            if (hasSpecialChar) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_ERROR);
            }
            List<OtoAppReleaseInfo> infos = Ebean.find(OtoAppReleaseInfo.class).where().eq("appName", form.getAppName()).findList();
            if (infos.size() > 0) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_EXIST);
            }
        } else {
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_NOT_NULL);
        }

        // The developer name is optional and is checked for special characters only when it is
        // non-blank.
        if (StringUtils.isNotBlank(form.getDevName())) {
            boolean hasSpecialChar = ToolUtils.isExistSpecialChar(form.getDevName());
            if (hasSpecialChar) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_DEV_NAME_ERROR);
            }
        }

        OtoAppReleaseInfo info = new OtoAppReleaseInfo();


        Transaction tran = Ebean.beginTransaction();
        try {

            // Copies the matching properties from the form onto the new entity before the derived
            // fields below are set.
            BeanUtils.copyProperties(form, info);

            String appImgs = getAppImgJson(form);

            info.setAppImgs(appImgs);

            info.setCreateBy(form.getCurrentRealname());
            info.setCreatedTime(new Date());

            // save inserts the row; any exception rolls back and returns
            // OTO_APP_RELEASE_SAVE_ERROR, and end in finally closes the transaction on both paths.
            info.save();
            tran.commit();
        } catch (Exception e) {
            tran.rollback();
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_SAVE_ERROR.message);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_SAVE_ERROR);
        } finally {
            tran.end();
        }

        return F.Either.Left(info);
    }

    /**
     * app更新
     *
     * @param form 请求
     * @return 更新的app
     */
    public F.Either<OtoAppReleaseInfo, Error> update(OtoAppReleaseForm form) {


        if (StringUtils.isNotBlank(form.getAppName())) {
            boolean hasSpecialChar = ToolUtils.isExistSpecialChar(form.getAppName());
            if (hasSpecialChar) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_ERROR);
            }

            List<OtoAppReleaseInfo> infos = Ebean.find(OtoAppReleaseInfo.class).where().eq("appName", form.getAppName()).findList();

            // Another row with the same name is tolerated only when the first match is the record
            // being updated. Renaming id 7, already called "Foo", to "Foo" passes, while renaming
            // id 9 to "Foo" fails. This line needs a non-null form id because intValue is called
            // on it.
            if (infos.size() > 0 && form.getId().intValue() != infos.get(0).getId().intValue()) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_EXIST);
            }
        } else {
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_NAME_NOT_NULL);
        }

        if (StringUtils.isNotBlank(form.getDevName())) {
            boolean hasSpecialChar = ToolUtils.isExistSpecialChar(form.getDevName());
            if (hasSpecialChar) {
                return F.Either.Right(FailCoding.OTO_APP_RELEASE_DEV_NAME_ERROR);
            }
        }


        // The record is loaded outside the transaction; a missing id ends with
        // OTO_APP_RELEASE_NOT_EXIST before anything is written.
        OtoAppReleaseInfo info = Ebean.find(OtoAppReleaseInfo.class, form.getId());
        if (info == null) {
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_NOT_EXIST);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_NOT_EXIST);
        }

        Transaction tran = Ebean.beginTransaction();
        try {
            // "id" is excluded so the loaded key is kept and the update targets the fetched row.
            BeanUtils.copyProperties(form, info, "id");


            // When all three screenshot fields are blank this yields null, so an update without
            // screenshots clears the stored JSON.
            String appImgs = getAppImgJson(form);
            info.setAppImgs(appImgs);

            info.setUpdatedBy(form.getCurrentRealname());
            info.setUpdatedTime(new Date());
            info.update();
            tran.commit();
        } catch (Exception e) {
            tran.rollback();
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_SAVE_ERROR.message);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_SAVE_ERROR);
        } finally {
            tran.end();
        }

        return F.Either.Left(info);
    }

    /**
     * 查询app详情
     *
     * @param form 条件
     * @return app详情
     */
    public F.Either<Map<String, Object>, Error> detail(OtoAppReleaseForm form) {
        OtoAppReleaseInfo info = Ebean.find(OtoAppReleaseInfo.class, form.getId());
        if (info == null) {
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_NOT_EXIST.message);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_NOT_EXIST);
        }

        String appImgs = info.getAppImgs();

        Map<String, Object> map = Maps.newHashMap();

        // Each screenshot key is read from the stored JSON and added only when get returns a
        // value.
        if (StringUtils.isNotBlank(appImgs)) {
            Object appImg1 = Json.parse(appImgs).get("appImg1");
            Object appImg2 = Json.parse(appImgs).get("appImg2");
            Object appImg3 = Json.parse(appImgs).get("appImg3");
            if (appImg1 != null) {
                map.put("appImg1", appImg1);
            }
            if (appImg2 != null) {
                map.put("appImg2", appImg2);
            }
            if (appImg3 != null) {
                map.put("appImg3", appImg3);
            }
        }

        // The entity's own fields are added afterwards, so on a shared key they replace the
        // screenshot entries. The map ends up holding the record's properties plus appImg1 to
        // appImg3 as separate keys.
        map.putAll(Json.fromJson(Json.toJson(info), Map.class));
        return F.Either.Left(map);
    }

    /**
     * 删除app
     *
     * @param form 条件
     * @return 删除信息
     */
    public F.Either<Boolean, Error> delete(OtoAppReleaseForm form) {
        // Delete also requires the row to exist first; a missing id is reported as
        // OTO_APP_RELEASE_NOT_EXIST.
        OtoAppReleaseInfo info = Ebean.find(OtoAppReleaseInfo.class, form.getId());
        if (info == null) {
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_NOT_EXIST.message);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_NOT_EXIST);
        }
        Transaction tran = Ebean.beginTransaction();
        try {
            info.delete();
            tran.commit();
        } catch (Exception e) {
            tran.rollback();
            logger.error("OtoAppReleaseService" + FailCoding.OTO_APP_RELEASE_DELETE_ERROR.message);
            return F.Either.Right(FailCoding.OTO_APP_RELEASE_DELETE_ERROR);
        } finally {
            tran.end();
        }
        // true only signals that the commit went through; a failure returns
        // OTO_APP_RELEASE_DELETE_ERROR instead.
        return F.Either.Left(true);
    }

    /**
     * 删除项目路径下app的图片文件
     *
     * @param info
     */
    private void deleteAppReleaseFile(OtoAppReleaseInfo info) {
        if (info == null) {
            return;
        }
        File dir = new File(".");
        String path = dir.getAbsolutePath();

        path = path.replace(".", "");
        path = path + "\\workspace";

        String appLogo = info.getAppLogo();
        if (StringUtils.isNotBlank(appLogo)) {
            deleteFile(path + "\\" + appLogo);
        }

        String appImgs = info.getAppImgs();

        if (StringUtils.isNotBlank(appImgs)) {
            Object appImg1 = Json.parse(appImgs).get("appImg1");
            Object appImg2 = Json.parse(appImgs).get("appImg2");
            Object appImg3 = Json.parse(appImgs).get("appImg3");

            if (appImg1 != null) {
                String img = appImg1.toString();

                img = img.replaceAll("\"", "");
                deleteFile(path + "\\" + img);
            }

            if (appImg2 != null) {
                String img = appImg2.toString();
                img = img.replaceAll("\"", "");
                deleteFile(path + "\\" + img);
            }

            if (appImg3 != null) {
                String img = appImg3.toString();
                img = img.replaceAll("\"", "");
                deleteFile(path + "\\" + img);
            }
        }
    }

    /**
     * 删除文件
     */
    private void deleteFile(String filePath) {
        //创建File对象
        File file = new File(filePath);

        if (file.isFile() && file.exists()) {
            System.err.print("delete file:");
            System.err.println(file.getAbsolutePath());
            file.delete();
        }
    }

    /**
     * 获取app的截图信息json
     *
     * @return json
     */
    public String getAppImgJson(OtoAppReleaseForm form) {
        String appImg1 = form.getAppImg1();
        String appImg2 = form.getAppImg2();
        String appImg3 = form.getAppImg3();

        // Null means there are no screenshots at all. If any one is present, all three keys are
        // stored, blank ones included, so detail can look each one up by name. For example,
        // setting only appImg2 to "b.png" still gives a map whose appImg1 and appImg3 keys hold
        // null.
        if (StringUtils.isBlank(appImg1) && StringUtils.isBlank(appImg2) && StringUtils.isBlank(appImg3)) {
            return null;
        }

        Map<String, String> appImgMap = new HashMap<>();

        appImgMap.put("appImg1", appImg1);
        appImgMap.put("appImg2", appImg2);
        appImgMap.put("appImg3", appImg3);

        return Json.toJson(appImgMap).toString();
    }

}
