/*
 * Does nothing beyond the base onCreate, so it sets no content view and the screen stays empty.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;

public class BillInfoA extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
