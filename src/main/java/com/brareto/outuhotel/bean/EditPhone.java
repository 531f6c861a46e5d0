package com.brareto.outuhotel.bean;

/**
 * Reply of the phone number change: status only.
 */
public class EditPhone {
    private int status;
}
