/*
 * Serves both as input for creating or editing a released app and as a paged search filter,
 * extending PageForm. Its fields parallel OtoAppReleaseInfo, except that screenshots arrive as
 * three separate values, appImg1 to appImg3, rather than the entity's single JSON appImgs, and
 * releaseTimeStart and releaseTimeEnd bound a search. currentUsername and currentRealname carry
 * the logged-in user's login name and real name alongside the form data.
 */
package com.talvofen.form.products;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.talvofen.core.mvc.PageForm;

import java.util.Date;

/**
 * app发布表单及查询条件
 */
public class OtoAppReleaseForm extends PageForm {

    private Integer id;

    private String appName;

    private String devName;

    private String downloadUrl;

    private String remark;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date releaseTime;

    private String appLogo;

    /**
     * Three fixed screenshot slots, any of which may be null, whereas the entity keeps screenshots
     * in one JSON field, appImgs.
     */
    private String appImg1;

    private String appImg2;

    private String appImg3;

    /**
     * Search bounds on release time with the same text format and GMT+8 zone as releaseTime;
     * either may be null.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date releaseTimeStart;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date releaseTimeEnd;

    private String currentUsername;  //当前登录用户名

    private String currentRealname;  //当前登录用户姓名

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppImg1() {
        return appImg1;
    }

    public void setAppImg1(String appImg1) {
        this.appImg1 = appImg1;
    }

    public String getAppImg2() {
        return appImg2;
    }

    public void setAppImg2(String appImg2) {
        this.appImg2 = appImg2;
    }

    public String getAppImg3() {
        return appImg3;
    }

    public void setAppImg3(String appImg3) {
        this.appImg3 = appImg3;
    }

    public Date getReleaseTimeStart() {
        return releaseTimeStart;
    }

    public void setReleaseTimeStart(Date releaseTimeStart) {
        this.releaseTimeStart = releaseTimeStart;
    }

    public Date getReleaseTimeEnd() {
        return releaseTimeEnd;
    }

    public void setReleaseTimeEnd(Date releaseTimeEnd) {
        this.releaseTimeEnd = releaseTimeEnd;
    }

    public String getCurrentUsername() {
        return currentUsername;
    }

    public void setCurrentUsername(String currentUsername) {
        this.currentUsername = currentUsername;
    }

    public String getCurrentRealname() {
        return currentRealname;
    }

    public void setCurrentRealname(String currentRealname) {
        this.currentRealname = currentRealname;
    }
}
