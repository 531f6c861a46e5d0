/*
 * Status screen for an order awaiting review: it sets the heading texts, shows the payment-total
 * row, and opens the comment screen with the order and hotel ids read from the intent. Both ids
 * are held in fields only to be passed on when the button is tapped.
 */
package com.brareto.outuhotel.activity.order_status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.MyCommentA;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;

/**
 * 待评价：去评价 -> MyCommentA（"order_id", "hotel_id"）。
 * Extras: "orderID", "hotelID".
 */
public class ToCommentA extends FragmentActivity {
    private TextView statusTv;
    private TextView expressionTv;
    private String orderID;
    private String hotelID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_to_comment);
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        // This is the one status screen here that makes the shared payment-total row visible; the
        // cancelled, in-stay and unpaid screens hide it.
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.VISIBLE);
        statusTv.setText("待评价");
        expressionTv.setText("您已离店,欢迎评价本次入住");

        orderID = getIntent().getStringExtra("orderID");
        hotelID = getIntent().getStringExtra("hotelID");
        ((ImageView) findViewById(R.id.iv_back_tocomment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.commentBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToCommentA.this, MyCommentA.class);
                intent.putExtra("order_id", orderID);
                intent.putExtra("hotel_id", hotelID);
                // This screen is not finished, so returning from the comment screen lands here
                // again.
                startActivity(intent);
            }
        });
    }
}
