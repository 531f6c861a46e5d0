/*
 * Shows the refunded-order screen. initView must run before setOnClickListener, because the
 * listener setup uses the views it assigns. getOrderID keeps the intent's order id in an instance
 * field rather than in the static OrderInfoFragFull field. The activity handles both clicks
 * itself: the detail link opens RefundDetailA with that id, and the back icon finishes.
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
import com.brareto.outuhotel.activity.RefundDetailA;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;

/**
 * 已退款
 */

public class RefundDoneA extends FragmentActivity implements View.OnClickListener {

    private TextView statusTv;
    private TextView expressionTv;
    private TextView rDetailTv;
    private ImageView iv_back_refund;
    private String orderID;
    private Button btn_back_refund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_refund_done);
        initView();
        getOrderID();
        setOnClickListener();
    }

    private void setOnClickListener() {
        rDetailTv.setOnClickListener(this);
        iv_back_refund.setOnClickListener(this);
    }

    private void getOrderID() {
        orderID = getIntent().getStringExtra("orderID");
        Log.i("RefundDoneA", "orderID = " + OrderInfoFragFull.orderID);
    }

    private void initView() {
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        // The tieIDTv view is reused as the refund-detail link, so its text is replaced and it is
        // made visible. onClick matches on this same id.
        rDetailTv = (TextView) findViewById(R.id.tieIDTv);
        iv_back_refund = (ImageView) findViewById(R.id.iv_back_refund);
        statusTv.setText("已退款");
        expressionTv.setVisibility(View.GONE);
        rDetailTv.setText("退款详情");
        rDetailTv.setVisibility(View.VISIBLE);
        // Hides the shared static payment row, which must be assigned before this line or the call
        // throws NullPointerException.
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tieIDTv:
                Intent intent = new Intent(RefundDoneA.this, RefundDetailA.class);
                // Passes the id read from this activity's own intent, which is null if the
                // launcher supplied none.
                intent.putExtra("orderID",orderID);
                startActivity(intent);
                break;
            case R.id.iv_back_refund:
                finish();
                break;
        }
    }
}
