/*
 * Carries a registration reply: status plus uid and key Strings. This is the same shape as
 * EditPassStatus.DataBean, but the two classes are unrelated types.
 */
package com.brareto.outuhotel.bean;

/**
 * Registration reply: status, and uid and key in data.
 */
public class Register {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String uid;
        private String key;

        public String getUid() {
            return uid;
        }

        public String getKey() {
            return key;
        }
    }
}
