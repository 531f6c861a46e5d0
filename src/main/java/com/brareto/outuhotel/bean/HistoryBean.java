/*
 * Maps a browsing-history reply: status and a list of hotel summaries. DataBean is also the base
 * class of CollectionBean.DataBean.ListBean, so a field added or renamed here changes favourite
 * entries too.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Hotels looked at before, by their ids.
 */
public class HistoryBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String score;
        private String comment_count;
        private String type;
        private String address;
        /**
         * price_min and score stay as text, so sorting or comparing them needs parsing first; as
         * Strings, "100" sorts before "20".
         */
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
