/*
 * Maps one order's detail reply: status, then a data object with the hotel's name, phone and
 * address, the stay dates and night count, times, prices, room count and type, breakfast and extra
 * charge, and a guest list. Every scalar field is a String, so numbers such as night, num and
 * total_price need parsing before any arithmetic.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Details of one order.
 */
public class OrderInfo {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String hotel_name;
        private String hotel_tel;
        private String hotel_address;
        /**
         * from_date and to_date are text as received, and night is a separate field that is not
         * derived from them here, so the two are read independently.
         */
        private String from_date;
        private String to_date;
        private String night;
        private String add_time;
        private String total_price;
        private String num;
        private String room_type;
        private String has_breakfast;
        private String other_price;
        private List<GuestsEntity> guests;

        public String getHotel_name() {
            return hotel_name;
        }

        public String getHotel_tel() {
            return hotel_tel;
        }

        public String getHotel_address() {
            return hotel_address;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getNight() {
            return night;
        }

        public String getAdd_time() {
            return add_time;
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

        public String getHas_breakfast() {
            return has_breakfast;
        }

        public String getOther_price() {
            return other_price;
        }

        public static class GuestsEntity {
        }
    }
}
