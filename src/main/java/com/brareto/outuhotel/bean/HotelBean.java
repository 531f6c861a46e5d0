/*
 * Carries a list of id and name options with a status. Unlike the other reply classes, DataBean
 * has setters, so callers can build or rewrite entries themselves, for example an option that
 * never came from a reply.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Filter option list (stars, brands, bed types, facilities): id and name per item.
 */
public class HotelBean {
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
