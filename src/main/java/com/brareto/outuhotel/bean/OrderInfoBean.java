/*
 * Carries a reply whose data wraps a list of entries, each with a title, a content text and an
 * add_time, all kept as Strings with no date parsing. An unset list reads as null, not empty, so
 * callers check it before iterating.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * The user's notices.
 */
public class OrderInfoBean {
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
            private String title;
            private String content;
            private String add_time;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
