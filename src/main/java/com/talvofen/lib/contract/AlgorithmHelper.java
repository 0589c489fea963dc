/*
 * Computes an HMAC signature over a request body, for use as the e-signature API's signature
 * header.
 */
package com.talvofen.lib.contract;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 电子签章接口签名
 */
public class AlgorithmHelper {

    /**
     * 请求体的 HMAC 签名（十六进制小写）
     */
    public static String getXtimevaleSignature(String body, String secret, String algorithm, String encoding) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            // The key and the body are encoded with the same named charset, so signer and verifier
            // must agree on it. An unknown charset or algorithm name ends in the catch below.
            mac.init(new SecretKeySpec(secret.getBytes(Charset.forName(encoding)), algorithm));
            byte[] digest = mac.doFinal(body.getBytes(Charset.forName(encoding)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two zero-padded lowercase hex digits, and negative bytes are
                // formatted as unsigned, so a byte of -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown as unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException("签名失败", e);
        }
    }
}
