/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 * 账户保存在系统临时目录的 esign-stub-accounts.properties 中，程序重启后仍在。
 */
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 签章账户
 */
public class AccountService {

    private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "esign-stub-accounts.properties");

    private static final Properties ACCOUNTS = new Properties();

    static {
        if (STORE.exists()) {
            try (Reader in = new FileReader(STORE)) {
                ACCOUNTS.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * 为签署人（名称、手机号）创建账户
     */
    public AddAccountResult addAccount(String name, String mobile) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(mobile)) {
            return new AddAccountResult(1001, "账户名称和手机号不能为空", null);
        }
        String accountId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        synchronized (ACCOUNTS) {
            ACCOUNTS.setProperty(accountId, name);
            try (Writer out = new FileWriter(STORE)) {
                ACCOUNTS.store(out, "e签宝替身的签章账户");
            } catch (IOException e) {
                return new AddAccountResult(1008, "账户保存失败：" + e.getMessage(), null);
            }
        }
        return new AddAccountResult(0, "成功", accountId);
    }

    /**
     * 账户名称，账户不存在时为 null
     */
    static String accountName(String accountId) {
        return accountId == null ? null : ACCOUNTS.getProperty(accountId);
    }
}
