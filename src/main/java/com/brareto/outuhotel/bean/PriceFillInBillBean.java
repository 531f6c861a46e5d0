/*
 * Maps a priced stay: status, then total_price and mortgage as floats, as in Price, plus
 * price_list with a day String and a price String per entry. Summing the list's prices needs each
 * String parsed, and the float total may differ from such a sum by rounding, since floats cannot
 * hold 0.1 exactly.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Price of a stay with its price per day.
 */
public class PriceFillInBillBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float total_price;
        private float mortgage;
        private List<PriceListBean> price_list;

        public float getTotal_price() {
            return total_price;
        }

        public float getMortgage() {
            return mortgage;
        }

        public List<PriceListBean> getPrice_list() {
            return price_list;
        }

        public static class PriceListBean {
            private String day;
            private String price;

            public String getDay() {
                return day;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
