package com.brareto.outuhotel.bean;

/**
 * Reply of a new order: data is the order id.
 */
public class OrderID {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
