/*
 * Confirmation screen shown after a refund request succeeds. It keeps the "orderID" extra so the
 * see-bill button can open RefundDetailA for the same order. The back image opens MyOrderA
 * instead.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brareto.outuhotel.R;

public class RefundDoneA extends Activity implements View.OnClickListener {

    private ImageView ivRefundDoneBack;
    private Button seeBillBtn;
    private String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund_done);
        getOrderID();
        initView();
        setOnClickListener();
    }

    private void getOrderID() {
        // The id is only forwarded to RefundDetailA; a missing extra is passed on as null.
        orderID = getIntent().getStringExtra("orderID");
        Log.i("RefundDoneA", "orderID = " + orderID);
    }

    private void setOnClickListener() {
        ivRefundDoneBack.setOnClickListener(this);
        seeBillBtn.setOnClickListener(this);
    }


    private void initView() {
        ivRefundDoneBack = (ImageView) findViewById(R.id.iv_refund_done_back);
        seeBillBtn = (Button) findViewById(R.id.seeBillBtn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_refund_done_back:
                // Starts MyOrderA without finishing this activity.
                Intent intent_to_my_order = new Intent(this, MyOrderA.class);
                startActivity(intent_to_my_order);
                break;
            case R.id.seeBillBtn:
                Intent intent_refund_detail = new Intent(this, RefundDetailA.class);
                intent_refund_detail.putExtra("orderID", orderID);
                startActivity(intent_refund_detail);
                break;
            default:
                break;
        }
    }
}
