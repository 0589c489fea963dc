/*
 * Stores one text setting as an Ebean entity whose String keyCode is the primary key, so each key
 * appears at most once and every value is text that the caller parses itself.
 */
package com.talvofen.domain.systems;

import com.avaje.ebean.Model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 系统全局配置
 */
@Entity
public class SystemGlobalConfig extends Model {

    @Id
    private String keyCode;

    private String value;

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
