/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 * 账户只保存在本进程内存中。
 */
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.AddAccountResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 签章账户
 */
public class AccountService {

    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();

    /**
     * 为签署人（名称、手机号）创建账户
     */
    public AddAccountResult addAccount(String name, String mobile) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(mobile)) {
            return new AddAccountResult(1001, "账户名称和手机号不能为空", null);
        }
        String accountId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ACCOUNTS.put(accountId, name);
        return new AddAccountResult(0, "成功", accountId);
    }

    /**
     * 账户名称，账户不存在时为 null
     */
    static String accountName(String accountId) {
        return accountId == null ? null : ACCOUNTS.get(accountId);
    }
}
