/*
 * Shows the electronic invoice screen by inflating act_bill in a FragmentActivity, which can host
 * support-library fragments declared in that layout.
 */
package com.brareto.outuhotel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brareto.outuhotel.R;

/**
 * 电子发票Activity
 *
 */

public class BillActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill);

    }



}
