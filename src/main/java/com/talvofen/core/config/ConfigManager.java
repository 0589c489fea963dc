/*
 * Loads application.properties from the classpath once, when the class is initialised, and answers
 * lookups in which a JVM system property with the same key wins over the file value.
 */
package com.talvofen.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取程序配置文件 application.properties；同名的系统属性优先
 */
public class ConfigManager {

    private static final Properties PROPS = new Properties();

    static {
        // A missing file leaves the properties empty without error; a read failure escapes the
        // static initialiser and makes the class unusable.
        try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream("application.properties")) {
            if (in != null) {
                PROPS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getStr(String key) {
        return getStr(key, null);
    }

    public static String getStr(String key, String defaultValue) {
        // Lookup order is system property, then file, then default; for example, starting the JVM
        // with -Daes.key=... overrides the file's aes.key.
        return System.getProperty(key, PROPS.getProperty(key, defaultValue));
    }
}
