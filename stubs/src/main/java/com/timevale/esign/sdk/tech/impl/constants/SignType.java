/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 */
package com.timevale.esign.sdk.tech.impl.constants;

/**
 * 签署类型
 */
public enum SignType {
    Multi
}
