/*
 * Shows the item_list_cashticket layout as a full screen, with no views wired and no data loaded.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brareto.outuhotel.R;

public class CashTicketA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_list_cashticket);
    }
}
