/*
 * Carries a price reply: status, then total_price and mortgage as floats. These read 0.0 when
 * never set and, being binary floats, cannot hold a value such as 0.1 exactly.
 */
package com.brareto.outuhotel.bean;

/**
 * Price of a stay: total price and deposit.
 */
public class Price {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private float total_price;
        private float mortgage;

        public float getTotal_price() {
            return total_price;
        }

        public float getMortgage() {
            return mortgage;
        }
    }
}
