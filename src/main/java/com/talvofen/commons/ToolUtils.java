/*
 * Checks text for special characters, and encrypts or decrypts strings with AES in ECB mode using
 * PKCS5 padding. The key is read from the "aes.key" setting through ConfigManager on every call.
 * Ciphertext travels as unpadded URL-safe Base64, so encryptAES and decryptAES must be used as a
 * pair.
 */
package com.talvofen.commons;

import com.talvofen.core.config.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具：特殊字符校验、AES 加解密
 */
public class ToolUtils {

    /**
     * The set covers ASCII and full-width punctuation; letters, digits, whitespace, underscore,
     * hyphen and the double quote are not in it.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]");

    /**
     * 是否包含特殊字符
     */
    public static boolean isExistSpecialChar(String text) {
        // Null returns false, and a single matching character anywhere is enough to return true.
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }

    /**
     * AES 加密，结果为 URL 安全的 Base64
     */
    public static String encryptAES(String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Unpadded URL-safe Base64 uses - and _ in place of + and /, so text encoded with
            // standard Base64 will not decode in decryptAES.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        } catch (Exception e) {
            throw new IllegalStateException("AES加密失败", e);
        }
    }

    /**
     * AES 解密，密文无效时返回空串
     */
    public static String decryptAES(String text) {
        try {
            // Any failure, including bad Base64, a wrong key or a missing key, returns "", which
            // cannot be told apart from an empty plaintext.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(text));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // The key bytes are the UTF-8 bytes of the setting and must number 16, 24 or 32 for AES. A
        // missing setting throws here, which encryptAES wraps and decryptAES swallows.
        byte[] key = ConfigManager.getStr("aes.key").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
