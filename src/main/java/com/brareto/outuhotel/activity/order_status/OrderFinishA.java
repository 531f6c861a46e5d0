/*
 * Shows the finished-order screen. It shows the shared payment-total row, fills the status and
 * explanation texts, and stores the intent's order id in the static OrderInfoFragFull.orderID. Its
 * button opens MainActivity, and the back icon only finishes this screen.
 */
package com.brareto.outuhotel.activity.order_status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;

/**
 * 已完成
 */

public class OrderFinishA extends FragmentActivity {
    private TextView statusTv;
    private TextView expressionTv;
    private Button orderDoneBtn;
    private ImageView iv_back_order_done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_done);
        Log.i("OrderFinishA", "OrderFinishA已经跳转！！！");
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        orderDoneBtn = (Button) findViewById(R.id.orderDoneBtn);
        iv_back_order_done = (ImageView) findViewById(R.id.iv_back_order_done);
        // The checkout and refund screens hide this static row, but the finished state shows it.
        // It must already be assigned here, or the call throws NullPointerException.
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.VISIBLE);
        expressionTv.setText("您的订单已结束,您可以重新预定");
        statusTv.setText("已完成");

        // This overwrites the shared static id, so the value left there is the one from the status
        // screen created most recently. A missing extra stores null.
        OrderInfoFragFull.orderID = getIntent().getStringExtra("orderID");
        Log.i("ToPayA", "orderID = " + OrderInfoFragFull.orderID);
        orderDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set and this screen is not finished, so it stays in the back
                // stack under MainActivity.
                Intent intent_order = new Intent(OrderFinishA.this, MainActivity.class);
                startActivity(intent_order);
            }
        });
        iv_back_order_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
