/*
 * Shows the checkout-in-progress screen for one order. It inflates its layout, hides the shared
 * payment-total row and sets the status text. It also copies the order id from the launching
 * intent into the static OrderInfoFragFull.orderID, where it stays after this screen closes.
 */
package com.brareto.outuhotel.activity.order_status;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;

/**
 * 退房处理中
 */

public class CheckOutA extends FragmentActivity {
    private TextView statusTv;
    private TextView expressionTv;
    private ImageView iv_back_checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_out);

        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        iv_back_checkout = (ImageView) findViewById(R.id.iv_back_checkout);
        // The row is a static view on OrderInfoFragFull, so it must already be assigned when this
        // runs, or the call throws NullPointerException.
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
        statusTv.setText("退房处理中");

        OrderInfoFragFull.orderID = getIntent().getStringExtra("orderID");
        Log.i("CheckOutA","orderID = "+OrderInfoFragFull.orderID);
        iv_back_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
