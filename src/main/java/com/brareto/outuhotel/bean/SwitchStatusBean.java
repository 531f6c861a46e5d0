/*
 * Holds a device attribute reply: a status code and a list of name and value pairs, each tagged
 * with the device id. With no setters, the fields get values only by reflection from same-named
 * JSON keys, as Gson does.
 */
package com.brareto.outuhotel.bean;

import java.util.List;

/**
 * Attribute values of a device; id is the device's did.
 */
public class SwitchStatusBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String attr_name;
        private String attr_value;

        public String getId() {
            return id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public String getAttr_value() {
            return attr_value;
        }
    }
}
