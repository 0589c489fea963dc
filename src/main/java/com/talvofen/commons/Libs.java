/*
 * Lenient conversions that return a default instead of throwing, plus yuan-to-fen conversion and a
 * blank-aware choice between two strings.
 */
package com.talvofen.commons;

import org.apache.commons.lang.StringUtils;

/**
 * 常用转换工具
 */
public class Libs {

    /**
     * 转整数，无法转换时返回默认值
     */
    public static int toInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Input is trimmed first, so " 42 " gives 42, while "4.5" or "abc" gives the default.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 转小数，无法转换时返回默认值
     */
    public static Double toDouble(Object value, Double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Accepts anything Double.valueOf parses after trimming, including "1e3", "NaN" and
            // "Infinity".
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 元转分
     */
    public static int toFen(Double yuan) {
        // Rounding corrects binary error: 19.99 * 100 is 1998.9999999999998, which rounds to 1999
        // where a plain cast would give 1998. A null argument throws on unboxing.
        return (int) Math.round(yuan * 100);
    }

    /**
     * 第一个值非空白时取第一个，否则取第二个
     */
    public static String either(String first, String second) {
        // Null, empty and whitespace-only values of first all select second.
        return StringUtils.isNotBlank(first) ? first : second;
    }
}
