/*
 * Holds the payment currency reply. data.currency_list names each platform, and each platform's
 * currency_array lists the coins it takes, with id, amount due, icon and name. Each coin also
 * carries a selection flag that is set locally rather than read from the server.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Virtual currency platforms and the coins each accepts for a payment.
 */
public class VirtualCurBean {
    private int status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CurrencyListBean> currency_list;

        public List<CurrencyListBean> getCurrency_list() {
            return currency_list;
        }

        public static class CurrencyListBean {
            private String name;
            private List<CurrencyArrayBean> currency_array;

            public String getName() {
                return name;
            }

            public List<CurrencyArrayBean> getCurrency_array() {
                return currency_array;
            }

            public static class CurrencyArrayBean {
                private String id;
                /**
                 * The amount stays text as received; nothing here parses it as a number.
                 */
                private String need_pay;
                private String currency_img;
                private String currency_name;
                /**
                 * Set through setCoinSelected to mark the chosen coin; it starts false unless the
                 * reply carries a coinSelected key.
                 */
                private boolean coinSelected;

                public String getId() {
                    return id;
                }

                public String getNeed_pay() {
                    return need_pay;
                }

                public String getCurrency_img() {
                    return currency_img;
                }

                public String getCurrency_name() {
                    return currency_name;
                }

                public boolean isCoinSelected() {
                    return coinSelected;
                }

                public void setCoinSelected(boolean coinSelected) {
                    this.coinSelected = coinSelected;
                }
            }
        }
    }
}
