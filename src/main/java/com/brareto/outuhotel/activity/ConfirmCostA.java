/*
 * Confirms the charges before checking out of an order. The orderID extra is copied into
 * OrderInfoFragPart's static pOrderID. The confirm button opens CheckOutDoneA, and tapping the
 * cost-details row creates a MyDialog.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.fragment.OrderInfoFragPart;
import com.brareto.outuhotel.view.MyDialog;

public class ConfirmCostA extends FragmentActivity {
    private Button confirmCostBtn;
    private RelativeLayout costDetailsRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_cost);
        confirmCostBtn = (Button) findViewById(R.id.confirmCostBtn);
        costDetailsRl= (RelativeLayout) findViewById(R.id.costDetailsRl);

        //得到这个退房的orderID,并传入OrderInfoFragPart的
        OrderInfoFragPart.pOrderID = getIntent().getStringExtra("orderID");

        //点击按钮确认退房费用
        confirmCostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity stays on the back stack; returning from CheckOutDoneA lands here
                // again.
                Intent intent = new Intent(ConfirmCostA.this,CheckOutDoneA.class);
                startActivity(intent);
            }
        });

        //点击费用明细，弹出对话框
        costDetailsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyDialog(ConfirmCostA.this);
            }
        });
    }

}
