/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into a Date with a new formatter on each call, and turns a
 * parse failure into an IllegalArgumentException that carries the input.
 */
package com.talvofen.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateTools {

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date toDateTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误：" + text, e);
        }
    }
}
