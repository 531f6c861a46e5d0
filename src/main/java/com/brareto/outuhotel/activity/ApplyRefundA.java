/*
 * Lets the user choose a refund reason for an order and submit it. onCreate binds the views
 * through ButterKnife and reads the order id from the launching Intent. Reason taps only store the
 * text in the reason field. The submit tap reads uid and key from shared preferences and posts the
 * request, then shows a toast and, on success, opens RefundDoneA.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 申请退款activity
 *
 */
public class ApplyRefundA extends Activity {

    @Bind(R.id.reason1)
    RadioButton reason1Btn;
    @Bind(R.id.reason2)
    RadioButton reason2Btn;
    @Bind(R.id.reason3)
    RadioButton reason3Btn;
    @Bind(R.id.addEt)
    EditText addEt;
    @Bind(R.id.commitBtn)
    Button commitBtn;

    /**
     * The URL is built once, when the activity object is constructed, from the two Url constants.
     */
    String APPLY_REFUND_URL = Url.BASIC_URL + Url.REFUND_ORDER;

    String uid, key;
    String orderID; // 订单ID

    String reason;      // 申请理由
    String addReason;   // 补充理由


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_refund);

        ButterKnife.bind(this);
        // If the caller does not put an "orderID" extra, orderID stays null and is sent in that
        // state.
        orderID = getIntent().getStringExtra("orderID");


    }

    /**
     * Reason taps only record the text, and nothing is sent until commitBtn. The last reason
     * tapped wins. If none was tapped, reason is still null and submit refuses to send.
     */
    @OnClick({R.id.reason1, R.id.reason2, R.id.reason3, R.id.commitBtn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reason1:      // 理由1
                reason = "临时改变行程";
                break;
            case R.id.reason2:      // 理由2
                reason = "想更换其他酒店";
                break;
            case R.id.reason3:      // 理由3
                reason = "不小心下错单";
                break;
            case R.id.commitBtn:    // 提交申请退款
                applyRefund();
                break;
        }
    }

    // 申请退款网络请求
    void applyRefund(){
        // The credentials are read at submit time, not in onCreate, so values saved after this
        // screen opened are still used; a missing entry yields an empty string.
        uid = MySP.getStringShare(ApplyRefundA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(ApplyRefundA.this, "uidkey", "key", "");
        // The supplementary text may be empty; it is sent as typed.
        addReason = addEt.getText().toString();
        // This check runs after the credentials and text are read but before any request, so the
        // user only gets a toast.
        if (reason == null) {
            Toast.makeText(ApplyRefundA.this, "请选择退款原因", Toast.LENGTH_SHORT).show();
            return;
        }

        OkHttpUtils.post().url(APPLY_REFUND_URL)
                        .addParams("uid", uid)
                        .addParams("key", key)
                        .addParams("order_id", orderID)
                        .addParams("reson",reason)            // 申请理由
                        .addParams("remark", addReason)         // 补充理由
                        .build().execute(new StatusCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast, and the chosen reason is kept, so the user
                // can tap submit again.
                Toast.makeText(ApplyRefundA.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Status response) {
                Log.i("apply refund", "response = " + response);
                // Only status 1 counts as success. Any other status leaves the user on this page
                // with a failure message.
                if (response.getStatus() == 1){
                    Toast.makeText(ApplyRefundA.this,"申请退款成功", Toast.LENGTH_SHORT).show();
                    // 跳转到退款成功页面
                    Intent intent_refundDone = new Intent(ApplyRefundA.this,RefundDoneA.class);
                    // This activity is not finished, so pressing back from the refund-done page
                    // returns to this form.
                    startActivity(intent_refundDone);
                } else {
                    Toast.makeText(ApplyRefundA.this, "申请退款失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }













}
