package com.brareto.outuhotel.bean;

/**
 * Password change reply: status, and the new uid and key in data.
 */
public class EditPassStatus {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
