/*
 * Shows the customer-service menu with rows for FAQs, calling support and feedback. onCreate binds
 * the rows through ButterKnife and then registers this activity as their click listener, so
 * binding must come first. The call row dials phoneNum directly, and the feedback row opens
 * FeedBackA.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;

/**
 * 客服
 * 包括常见问题、呼叫客服、意见反馈
 *
 */
public class CServiceA extends Activity implements View.OnClickListener{

    @Bind(R.id.questionsRl) RelativeLayout questionsRl;        // 常见问题
    @Bind(R.id.callServiceRl) RelativeLayout callServiceRl;    // 呼叫客服
    @Bind(R.id.feedBackRl) RelativeLayout feedBackRl;          // 意见反馈
    // apply to call customerService
    String phoneNum = "10010"; // phone number

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_service);

        ButterKnife.bind(this);

        questionsRl.setOnClickListener(this);
        callServiceRl.setOnClickListener(this);
        feedBackRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.callServiceRl:    // 拨打客服电话
                //  跳出应用
                Intent call = new Intent();
                // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
                // permission; without that permission, startActivity throws.
                call.setAction(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + phoneNum));
                startActivity(call);

                break;
            case R.id.feedBackRl:       // 意见反馈
                Intent intent_feedback = new Intent(CServiceA.this,FeedBackA.class);
                startActivity(intent_feedback);
                break;

            // The FAQ row is registered but has no case, so its taps land here and do nothing.
            default:

                break;
        }


    }
}
