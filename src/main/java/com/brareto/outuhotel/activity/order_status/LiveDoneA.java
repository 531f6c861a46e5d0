/*
 * Status screen for an order during the stay: it sets the heading texts, hides the payment-total
 * row and offers a check-out request. Tapping the button builds a confirmation dialog, and only
 * its positive button calls checkOut. checkOut posts the user id, key and order id, then closes
 * the dialog however the request ends. On status 1 the screen finishes and returns to the previous
 * one; otherwise it shows a failure toast and stays open.
 */
package com.brareto.outuhotel.activity.order_status;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.view.ChooseAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 已入住：申请退房（与订单列表的“申请退房”相同，POST CHECK_OUT），成功后回到订单列表。
 */
public class LiveDoneA extends FragmentActivity {
    /**
     * The check-out endpoint, combined once from the base address and the path.
     */
    private static String CHECK_OUT_URL = Url.BASIC_URL + Url.CHECK_OUT;
    private TextView statusTv;
    private TextView expressionTv;
    private String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_done);
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
        statusTv.setText("已入住");
        expressionTv.setText("祝您入住愉快");

        // The order id sent with the check-out request; it is logged here.
        orderID = getIntent().getStringExtra("orderID");
        Log.i("LiveDoneA", "orderID = " + orderID);
        ((ImageView) findViewById(R.id.iv_back_livedone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.checkOutBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap, and both of its buttons are bound to this
                // instance.
                final ChooseAlertDialog dialog = new ChooseAlertDialog(LiveDoneA.this);
                dialog.setTitle("提示");
                dialog.setMessage("您确定要申请退房吗?");
                dialog.setPositiveButton("确定退房", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is passed along so the request callbacks can close it once
                        // the reply arrives, not before.
                        checkOut(dialog);
                    }
                });
                dialog.setNegativeButton("点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The dialog is final so both callbacks can dismiss it; the credentials come from the "uidkey"
     * preferences, as empty strings when absent.
     */
    private void checkOut(final ChooseAlertDialog dialog) {
        // The user id goes out under the name "uid" here, while the cancel request in ToPayA names
        // it "user_id".
        OkHttpUtils.post()
                .url(CHECK_OUT_URL)
                .addParams("uid", MySP.getStringShare(this, "uidkey", "uid", ""))
                .addParams("key", MySP.getStringShare(this, "uidkey", "key", ""))
                .addParams("order_id", orderID)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure and a status other than 1 show the same toast.
                        dialog.dismiss();
                        Toast.makeText(LiveDoneA.this, "退房申请失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Status response) {
                        dialog.dismiss();
                        // Status 1 means the request was accepted. Finishing only in that case
                        // keeps the user on this screen to retry after a failure.
                        if (response.getStatus() == 1) {
                            Toast.makeText(LiveDoneA.this, "退房申请成功，处理中", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(LiveDoneA.this, "退房申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
