/*
 * Maps one page of the order list: the reply status, then a data object with cur_page, total_page
 * and the page's order entries. There are two status fields at different levels: the outer int
 * belongs to the whole reply and the entry's String belongs to one order, so the two must not be
 * mixed up.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * One page of the user's orders. An order's status is its state label.
 */
public class OrderList {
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
         * cur_page and total_page are ints that read 0 when never set; with both at 0, a check
         * such as cur_page < total_page reports no further page.
         */
        private int cur_page;
        private int total_page;
        private List<ListEntity> list;

        public int getCur_page() {
            return cur_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String order_id;
            private String status;
            private String hotel_id;
            private String hotel_name;
            private String hotel_photo;
            private String from_date;
            private String to_date;
            private String total_price;
            /**
             * The numbers here are Strings. For example, total_price "300" must be parsed before
             * summing orders, because "300" + "200" concatenates to "300200".
             */
            private String num;
            private String room_type;
            private String night;
            private String room_size;

            public String getOrder_id() {
                return order_id;
            }

            public String getStatus() {
                return status;
            }

            public String getHotel_id() {
                return hotel_id;
            }

            public String getHotel_name() {
                return hotel_name;
            }

            public String getHotel_photo() {
                return hotel_photo;
            }

            public String getFrom_date() {
                return from_date;
            }

            public String getTo_date() {
                return to_date;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getNum() {
                return num;
            }

            public String getRoom_type() {
                return room_type;
            }

            public String getNight() {
                return night;
            }

            public String getRoom_size() {
                return room_size;
            }
        }
    }
}
