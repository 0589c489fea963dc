/*
 * Thin wrappers over one shared Jackson ObjectMapper that turn JSON text and objects into JsonNode
 * trees and back, rethrowing checked IO errors as UncheckedIOException.
 */
package com.talvofen.supports.lib;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * JSON 工具（基于 Jackson）
 */
public class Json {

    /**
     * One mapper is shared by all calls. It is never reconfigured here, and Jackson allows
     * concurrent use of a mapper that is not reconfigured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 解析 JSON 文本
     */
    public static JsonNode parse(String text) {
        try {
            // Malformed text surfaces as an UncheckedIOException wrapping Jackson's parse error.
            return MAPPER.readTree(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 对象转 JSON 节点
     */
    public static JsonNode toJson(Object data) {
        return MAPPER.valueToTree(data);
    }

    /**
     * JSON 节点转对象
     */
    public static <T> T fromJson(JsonNode node, Class<T> clazz) {
        try {
            return MAPPER.treeToValue(node, clazz);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * JSON 节点转文本
     */
    public static String stringify(JsonNode node) {
        // JsonNode.toString yields compact JSON text.
        return node.toString();
    }
}
