/*
 * Holds a mailing-address reply: a status code and a data object that wraps the list of address
 * entries. No member of these classes assigns a field, so values come only from something that
 * writes private fields directly; until then, objects read as null and status reads as 0.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * The user's mailing addresses.
 */
public class AddressBean {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Returns the stored list itself, or null if it was never written, so a caller's changes
         * to it show up in later calls.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * The id is a String, not a number, so callers compare it with equals rather than ==.
             */
            private String id;
            private String addressee;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String address;
            private String zip_code;

            public String getId() {
                return id;
            }

            public String getAddressee() {
                return addressee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getZip_code() {
                return zip_code;
            }
        }
    }
}
