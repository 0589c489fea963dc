/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.service.AccountService;

/**
 * AccountService 的工厂
 */
public class AccountServiceFactory {

    private static final AccountService INSTANCE = new AccountService();

    public static AccountService instance() {
        return INSTANCE;
    }
}
