package com.brareto.outuhotel.bean;

/**
 * Reply of the registration phone code request: status only.
 */
public class StatusRegisterBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
