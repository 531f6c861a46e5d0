/*
 * Shows the check-out confirmation. The back arrow closes it, and the button starts MainActivity
 * without extras, so getTabFromIntent there falls back to tab 0.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brareto.outuhotel.R;

/**
 * 退房完成：ConfirmCostA 确认退房费用后到这里（无 extras）；“返回首页”回到 MainActivity。
 */
public class CheckOutDoneA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_out_done);
        ((ImageView) findViewById(R.id.iv_check_out_done_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_check_out_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called here, so this screen remains below MainActivity.
                startActivity(new Intent(CheckOutDoneA.this, MainActivity.class));
            }
        });
    }
}
