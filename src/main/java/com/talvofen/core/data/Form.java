/*
 * Collects validation errors for one bean. The expected order is form(bean).valid(), then
 * Form.Valid.valid(form, fields), then hasErrors, then Control.failure(form) to report them.
 * valid() resets the error map, so calling it after the field checks would erase their results.
 */
package com.talvofen.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;

/**
 * 表单校验
 */
public class Form<T> {

    private final T bean;

    /**
     * Insertion order is kept, so the failure message lists fields in the order they were checked.
     */
    private final Map<String, String> errors = new LinkedHashMap<>();

    private Form(T bean) {
        this.bean = bean;
    }

    public static <T> Form<T> form(T bean) {
        return new Form<>(bean);
    }

    /**
     * 开始校验：表单本身不能为空
     */
    public Form<T> valid() {
        errors.clear();
        if (bean == null) {
            errors.put("form", "表单不能为空");
        }
        return this;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public Map<String, String> errors() {
        return errors;
    }

    /**
     * 必填字段校验
     */
    public static class Valid {

        /**
         * 记录每个为 null 或空白的字段
         */
        public static void valid(Form<?> form, String... fields) {
            // A null bean skips the field checks, because valid() has already recorded the "form"
            // error for it.
            if (form.bean == null) {
                return;
            }
            BeanWrapperImpl wrapper = new BeanWrapperImpl(form.bean);
            for (String field : fields) {
                // A field name the bean cannot read makes BeanWrapperImpl throw instead of
                // recording an error.
                Object value = wrapper.getPropertyValue(field);
                // Values are judged by their trimmed toString, so "  " fails while 0 or false
                // passes.
                if (value == null || value.toString().trim().isEmpty()) {
                    form.errors.put(field, field + "不能为空");
                }
            }
        }
    }
}
