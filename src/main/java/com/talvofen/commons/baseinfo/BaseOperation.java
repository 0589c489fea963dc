/*
 * Shared helpers for the logged-in user held in the HTTP session, rows of the system global
 * configuration table, and the cloud organisation number from configuration.
 */
package com.talvofen.commons.baseinfo;

import com.avaje.ebean.Ebean;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.domain.systems.SystemGlobalConfig;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 公共基础操作：登录用户、系统全局配置
 */
public class BaseOperation {

    /**
     * 登录服务写入 session 的登录用户（username、realname、organNo）
     */
    public static final String LOGIN_USER = "loginUser";

    /**
     * 当前登录用户，未登录时为空 map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getLoginUser(HttpServletRequest request) {
        // getSession(false) never creates a session, so reading the user does not start one.
        HttpSession session = request.getSession(false);
        Object user = session == null ? null : session.getAttribute(LOGIN_USER);
        // Anything other than a Map under the key, including absence, gives a new empty map that
        // is not stored back in the session.
        return user instanceof Map ? (Map<String, String>) user : new HashMap<>();
    }

    /**
     * 查询系统全局配置：该配置项的第 index 条（从 0 开始）
     */
    public static SystemGlobalConfig findSysGlobalcfg(String keyCode, int index) {
        // setFirstRow(index) skips index matching rows, so index 1 returns the second one;
        // findUnique returns null when no such row exists.
        return Ebean.find(SystemGlobalConfig.class).where().eq("keyCode", keyCode)
                .setFirstRow(index).setMaxRows(1).findUnique();
    }

    /**
     * 云平台机构号
     */
    public static String getCloudOrganNo() {
        // Comes from ConfigManager, so a system property of the same name overrides the file
        // value.
        return ConfigManager.getStr("cloud.organ.no");
    }
}
