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

        /** The same item as a history entry. */
        public static class ListBean extends HistoryBean.DataBean {
        }
    }
}
