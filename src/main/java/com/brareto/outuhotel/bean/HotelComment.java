/*
 * Maps a hotel-comment reply: status, then a data object with a CountBean summary (count and score
 * as Strings) and the list of comments. Only ListBean implements Serializable, so a whole reply or
 * its count summary cannot be serialised that way, but a single comment can.
 */
package com.brareto.outuhotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel comments: the count and score, and the list of comments.
 */
public class HotelComment {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CountBean count;
        private List<ListBean> list;

        public CountBean getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class CountBean {
            private String count;
            private String score;

            public String getCount() {
                return count;
            }

            public String getScore() {
                return score;
            }
        }

        /**
         * Its fields are Strings and a List of Strings, so an instance serialises only if that
         * List's runtime implementation is serialisable too.
         */
        public static class ListBean implements Serializable {
            private String nickname;
            private String picture;
            private String score;
            /**
             * add_time is kept as the text received; nothing here parses it into a date.
             */
            private String add_time;
            private String content;
            /**
             * May be null rather than empty when never written, so callers check it before
             * iterating.
             */
            private List<String> pictures;

            public String getNickname() {
                return nickname;
            }

            public String getPicture() {
                return picture;
            }

            public String getScore() {
                return score;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPictures() {
                return pictures;
            }
        }
    }
}
