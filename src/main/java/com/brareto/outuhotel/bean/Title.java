/*
 * Holds the invoice title reply: a status code and, under data.list, one entry per title with its
 * id and header text. Gson maps JSON keys by field name, so renaming a field breaks parsing of
 * that key.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * The user's invoice titles.
 */
public class Title {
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
            private String id;
            private String invoice_header;

            public String getId() {
                return id;
            }

            public String getInvoice_header() {
                return invoice_header;
            }
        }
    }
}
