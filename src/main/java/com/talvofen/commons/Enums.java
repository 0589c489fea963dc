/*
 * Holds enums that carry an int code read through val(); for example ORGAN.val() is 2.
 */
package com.talvofen.commons;

/**
 * 枚举定义
 */
public class Enums {

    /**
     * 电子签章商户类型
     */
    public enum EleMerchantType {
        PERSON(1), ORGAN(2);

        private final int val;

        EleMerchantType(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }
    }
}
