/*
 * Holds the wallet history reply: a status code and, under data.list, one record per income or
 * expense with its amount, balance and time.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Wallet income and expense records; type is 1 for income, -1 for expense.
 */
public class WalletProfit {
    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * Held as a String, like profit, balance and time, so each keeps the reply's own text
             * form; nothing here parses them as numbers or dates.
             */
            private String type;
            private String profit;
            private String balance;
            private String time;

            public String getType() {
                return type;
            }

            public String getProfit() {
                return profit;
            }

            public String getBalance() {
                return balance;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
