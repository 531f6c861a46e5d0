package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Star list read by the price and star chooser: id and name per item.
 */
public class BrandAndType {
    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
