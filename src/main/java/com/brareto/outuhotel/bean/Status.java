package com.brareto.outuhotel.bean;

/**
 * Reply that carries only a status code.
 */
public class Status {
    private int status;

    public int getStatus() {
        return status;
    }
}
