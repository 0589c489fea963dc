/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 * 不真正发短信：验证码写进日志，保存在本进程内存中，签署时核对。
 */
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.Result;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签署短信验证码
 */
public class MobileService {

    private static final Logger LOG = LoggerFactory.getLogger(MobileService.class);

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 向签署人手机发送一个新的 6 位验证码
     */
    public Result sendSignMobileCode3rd(String accountId, String mobile) {
        if (StringUtils.isBlank(accountId) || StringUtils.isBlank(mobile)) {
            return new Result(1001, "账户和手机号不能为空");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(accountId + ":" + mobile, code);
        LOG.info("[e签宝替身] 向手机 {} 发送签署验证码：{}", mobile, code);
        return new Result(0, "成功");
    }

    /**
     * 核对验证码，核对成功后作废
     */
    static boolean checkCode(String accountId, String mobile, String code) {
        return code != null && CODES.remove(accountId + ":" + mobile, code);
    }
}
