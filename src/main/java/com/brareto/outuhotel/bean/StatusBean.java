package com.brareto.outuhotel.bean;

/**
 * Reply of the withdrawal request: status only.
 */
public class StatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
