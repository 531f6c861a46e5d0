/*
 * Maps one page of hotel search results: status, then a data object that holds total_page and the
 * page's hotel list. Entries carry the same summary fields as HistoryBean.DataBean plus latitude
 * and longitude, but the classes are separate types, so a change to one does not reach the other.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Hotel search reply: one page of hotels and the page count.
 */
public class Hotel {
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
         * total_page is an int, so it reads 0 when never set; a check such as page < total_page
         * then already fails for page 1.
         */
        private int total_page;
        private List<ListEntity> list;

        public int getTotal_page() {
            return total_page;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String name;
            private String score;
            private String comment_count;
            private String type;
            private String address;
            private String price_min;
            /**
             * The coordinates stay as Strings, so Double.parseDouble is needed before use, and it
             * throws on null or non-numeric text.
             */
            private String latitude;
            private String longitude;
            private String photo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getType() {
                return type;
            }

            public String getAddress() {
                return address;
            }

            public String getPrice_min() {
                return price_min;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
