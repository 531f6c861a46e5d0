package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Hotel or room type photos: each item's file_name is the picture's URL.
 */
public class PicBean {
    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String file_name;

        public String getFile_name() {
            return file_name;
        }
    }
}
