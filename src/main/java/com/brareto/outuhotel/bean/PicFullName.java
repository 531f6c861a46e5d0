package com.brareto.outuhotel.bean;

/**
 * Reply of a picture upload: data is the stored picture name.
 */
public class PicFullName {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
