/*
 * Maps a frequent-guest reply: status, then a data object that wraps the guest list, where each
 * guest has an id, name, mobile and identity card number, all as Strings. Nothing in these classes
 * assigns a field, so a value that was never written leaves its getter returning null.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * The user's frequent guests.
 */
public class Contact {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String name;
            private String mobile;
            private String id_card_numer;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getId_card_numer() {
                return id_card_numer;
            }
        }
    }
}
