/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.service.factory;

import com.timevale.esign.sdk.tech.service.MobileService;

/**
 * MobileService 的工厂
 */
public class MobileServiceFactory {

    private static final MobileService INSTANCE = new MobileService();

    public static MobileService instance() {
        return INSTANCE;
    }
}
