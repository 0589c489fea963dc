/*
 * Builds an interface signature by sorting parameters by key, joining them as key=value with the
 * secret appended as key=KEY, hashing the result with the named digest, and returning uppercase
 * hex. An empty Optional reports an unknown algorithm or charset.
 */
package com.talvofen.commons;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * 接口签名：参数按名排序拼成 k=v&...&key=KEY 后摘要，转大写
 */
public class SignUtils {

    public static Optional<String> sign(String algorithm, String charset, String key, Map<String, String> params) {
        // TreeMap orders keys by natural String order. The sign entry and blank values are
        // dropped: {b=2, a=1, c=" ", sign=X} with key K becomes "a=1&b=2&key=K". If every entry is
        // dropped the text is just "&key=K".
        String text = new TreeMap<>(params).entrySet().stream()
                .filter(e -> !"sign".equals(e.getKey()) && StringUtils.isNotBlank(e.getValue()))
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&")) + "&key=" + key;
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two uppercase hex digits are written per digest byte, so MD5 gives 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return Optional.of(hex.toString());
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
