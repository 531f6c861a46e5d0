package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * The user's favourite hotels.
 */
public class CollectionBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String score;
            private String comment_count;
            private String type;
            private String address;
            private String price_min;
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

            public String getPhoto() {
                return photo;
            }
        }
    }
}
