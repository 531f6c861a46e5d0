package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Banner pictures: src is the image URL, url the link it opens.
 */
public class Banner {
    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String src;
        private String url;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }
    }
}
