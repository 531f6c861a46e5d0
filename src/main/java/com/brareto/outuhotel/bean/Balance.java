/*
 * Wraps a balance reply: status plus a data object that holds the balance as text, so any
 * arithmetic on it needs parsing first.
 */
package com.brareto.outuhotel.bean;

/**
 * Wallet balance.
 */
public class Balance {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
