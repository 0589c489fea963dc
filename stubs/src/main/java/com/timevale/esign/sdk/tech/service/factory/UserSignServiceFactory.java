/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.service.UserSignService;

/**
 * UserSignService 的工厂
 */
public class UserSignServiceFactory {

    private static final UserSignService INSTANCE = new UserSignService();

    public static UserSignService instance() {
        return INSTANCE;
    }
}
