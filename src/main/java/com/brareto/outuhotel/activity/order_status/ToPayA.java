/*
 * Status screen for an unpaid order, handling all three buttons in one onClick that switches on
 * the view id. Paying copies the hotel, dates, amount, room and night details out of the static
 * views of OrderInfoFragFull into the intent for ChoosePayA, so it waits until that fragment has
 * filled in the amount. Cancelling asks for confirmation and then posts the user id, key and order
 * id. On status 1 it replaces this screen with CancelDoneA and hands over the order and hotel ids.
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
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.ChoosePayA;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.view.ChooseAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 待付款：付款 -> ChoosePayA（extras 与订单列表的“付款”相同），取消订单 -> CancelDoneA。
 */
public class ToPayA extends FragmentActivity implements View.OnClickListener {
    /**
     * The cancel endpoint, combined once from the base address and the path.
     */
    private static String CANCEL_ORDER_URL = Url.BASIC_URL + Url.CANCEL_ORDER;
    private TextView statusTv;
    private TextView expressionTv;
    private Button payBtn;
    private Button cancelBtn;
    private ImageView iv_back_topay;
    /**
     * Both ids come from the intent in onCreate and are forwarded to either the payment screen or
     * the cancelled screen.
     */
    private String orderID;
    private String hotelID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_to_pay);
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        payBtn = (Button) findViewById(R.id.payBtn);
        cancelBtn = (Button) findViewById(R.id.cancelOrderBtn);
        iv_back_topay = (ImageView) findViewById(R.id.iv_back_topay);
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
        statusTv.setText("待付款");
        expressionTv.setText("请尽快完成付款");

        orderID = getIntent().getStringExtra("orderID");
        hotelID = getIntent().getStringExtra("hotelID");
        Log.i("ToPayA", "orderID = " + orderID);
        // One listener, this activity, serves all three views, and onClick tells them apart by id.
        payBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        iv_back_topay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed falls through the switch without action.
        switch (v.getId()) {
            case R.id.iv_back_topay:
                finish();
                break;
            case R.id.payBtn:
                // 金额等取自订单详情碎片，详情还没返回时不能付款
                if (OrderInfoFragFull.bAmount.getText().length() == 0) {
                    // An empty amount text means the detail request has not filled the fragment
                    // yet; break keeps this screen open without starting payment.
                    Toast.makeText(this, "正在获取订单信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent_pay = new Intent(this, ChoosePayA.class);
                intent_pay.putExtra("hotelID", hotelID);
                // Each value is the text the fragment currently displays, so the payment screen
                // receives it exactly as it is shown, formatting included.
                intent_pay.putExtra("hotelName", OrderInfoFragFull.bHotelName.getText().toString());
                intent_pay.putExtra("indate", OrderInfoFragFull.bInDate.getText().toString());
                intent_pay.putExtra("outdate", OrderInfoFragFull.bOutDate.getText().toString());
                intent_pay.putExtra("price", OrderInfoFragFull.bAmount.getText().toString());
                intent_pay.putExtra("roomNum", OrderInfoFragFull.bRoomNum1.getText().toString());
                intent_pay.putExtra("roomType", OrderInfoFragFull.bRoomType.getText().toString());
                intent_pay.putExtra("night", OrderInfoFragFull.bNights.getText().toString());
                intent_pay.putExtra("orderID", orderID);
                // The type is fixed to "orderList", and orderID names the existing order to be
                // paid.
                intent_pay.putExtra("type", "orderList");
                startActivity(intent_pay);
                break;
            case R.id.cancelOrderBtn:
                // A new dialog is made on each tap: its positive button runs the request, and its
                // negative button only closes the dialog.
                final ChooseAlertDialog dialog = new ChooseAlertDialog(this);
                dialog.setTitle("取消订单");
                dialog.setMessage("确定取消订单？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(dialog);
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * The dialog is dismissed in both callbacks, once the reply or the error arrives.
     */
    private void cancelOrder(final ChooseAlertDialog dialog) {
        // The user id is sent as "user_id" from the "uidkey" preferences, with empty strings when
        // the values are absent.
        OkHttpUtils.post().url(CANCEL_ORDER_URL)
                .addParams("user_id", MySP.getStringShare(this, "uidkey", "uid", ""))
                .addParams("key", MySP.getStringShare(this, "uidkey", "key", ""))
                .addParams("order_id", orderID)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        Toast.makeText(ToPayA.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Status response) {
                        dialog.dismiss();
                        if (response.getStatus() == 1) {
                            Toast.makeText(ToPayA.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            // On success CancelDoneA is started and this screen is finished, so
                            // Back from the cancelled screen does not return to the unpaid view.
                            Intent intent_cancel = new Intent(ToPayA.this, CancelDoneA.class);
                            intent_cancel.putExtra("orderID", orderID);
                            intent_cancel.putExtra("hotelID", hotelID);
                            startActivity(intent_cancel);
                            finish();
                        } else {
                            // On failure this screen stays as it was, so the user can try again.
                            Toast.makeText(ToPayA.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
