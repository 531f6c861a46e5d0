/*
 * Shows a fixed about screen: onCreate only inflates act_about_outu, and no views are wired and no
 * state is kept.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brareto.outuhotel.R;

/**
 * 关于页面Activity
 *
 */
public class AboutOutuA extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_outu);


    }



}
