/*
 * Maps a refund reply: status, then one data object with order_id, reason, remark, add_time and
 * price, all as Strings. order_id has the same name and type as the field on OrderList entries, so
 * the two can be matched with equals.
 */
package com.brareto.outuhotel.bean;

/**
 * Refund details of an order.
 */
public class RefundDetailBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String reason;
        private String remark;
        private String add_time;
        private String price;

        public String getOrder_id() {
            return order_id;
        }

        public String getReason() {
            return reason;
        }

        public String getRemark() {
            return remark;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPrice() {
            return price;
        }
    }
}
