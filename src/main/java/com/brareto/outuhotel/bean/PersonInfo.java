/*
 * Maps a user-info reply: status, then nickname, phone, email, sex, idnumber and realname, all as
 * Strings. When a reply carries only a status, data stays null, so getData().getNickname() would
 * throw a NullPointerException; callers check data first.
 */
package com.brareto.outuhotel.bean;

/**
 * User info reply (also the status-only reply of an info edit).
 */
public class PersonInfo {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String nickname;
        private String phone;
        private String email;
        private String sex;
        private String idnumber;
        private String realname;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getSex() {
            return sex;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getRealname() {
            return realname;
        }
    }
}
