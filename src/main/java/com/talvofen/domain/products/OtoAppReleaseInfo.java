/*
 * Persists one published app through Ebean: name, developer, download link, remark, logo,
 * screenshots, release time, a download counter and created/updated audit fields. All accessors
 * are plain field access. No timestamps or audit names are filled in here, so callers set
 * createdTime, updatedTime, createBy and updatedBy themselves before saving.
 */
package com.talvofen.domain.products;

import com.avaje.ebean.Model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * app发布信息
 */
@Entity
public class OtoAppReleaseInfo extends Model {

    @Id
    private Integer id;

    private String appName;

    private String devName;  //开发者

    private String downloadUrl;

    private String remark;

    /**
     * Release time is a separate field from createdTime, so the record's entry time and the app's
     * release time can differ.
     */
    private Date releaseTime;

    private String appLogo;

    /**
     * Holds all screenshots as one JSON text value rather than a child table, so callers serialise
     * and parse it themselves; this class does not fix the layout of that JSON.
     */
    private String appImgs;  //app截图 json

    /**
     * Starts at 0 in a newly constructed instance, so a fresh record saved without a count stores
     * 0 rather than null; an instance loaded by Ebean takes whatever the column holds.
     */
    private Integer downloadNum = 0;  //下载次数

    private String createBy;

    private Date createdTime;

    private String updatedBy;

    private Date updatedTime;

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

    public String getAppImgs() {
        return appImgs;
    }

    public void setAppImgs(String appImgs) {
        this.appImgs = appImgs;
    }

    public Integer getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }
}
