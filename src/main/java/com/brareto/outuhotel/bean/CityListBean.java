/*
 * Carries a city-list reply: status and a list of entries, each with a name and a sort letter. The
 * letter is a String, so it can be null or empty.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * City list: name and sort letter per city.
 */
public class CityListBean {
    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String sortLetter;

        public String getName() {
            return name;
        }

        public String getSortLetter() {
            return sortLetter;
        }
    }
}
