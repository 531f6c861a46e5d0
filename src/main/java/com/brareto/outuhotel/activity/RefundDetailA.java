/*
 * Shows the refund record of one order. onCreate reads the stored uid and key and the "orderID"
 * extra, binds the text views, then posts all three values to REFUND_DETAIL_URL. A response with
 * status 1 is parsed into fields, and updateView copies those fields into the views. The back
 * image closes the screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.RefundDetailBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RefundDetailA extends Activity implements View.OnClickListener {

    private ImageView ivRefundDetailBack;
    private String uid;
    private String key;
    private String orderID;
    private static String REFUND_DETAIL_URL = Url.BASIC_URL + Url.REFUND_INFO;
    private TextView tvOrderID;
    private TextView tvRefundMoney;
    private TextView tvRefundReason;
    private TextView tvRefundTime;
    private TextView tvRefundRemark;
    private RefundDetailBean refundDetailBean;
    private RefundDetailBean.DataBean detailData;
    private String order_id;
    private String reason;
    private String remark;
    private String price;
    private String add_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund_detail);
        // uid, key and orderID must be read before getRefundDetail, which sends them as request
        // parameters. initView must also come first, so updateView has views to fill.
        getUidKey();
        getOrderID();
        initView();
        getRefundDetail();
        setOnClickListener();
    }

    private void getOrderID() {
        orderID = getIntent().getStringExtra("orderID");
        Log.i("RefundDetailA", "orderID = " + orderID);
    }

    private void getRefundDetail() {


        OkHttpUtils.post().url(REFUND_DETAIL_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("order_id", orderID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure is only logged, and the views keep their layout text.
                Log.i("RefundDetailA", "data error");
            }

            @Override
            public void onResponse(String response) {
                Log.i("RefundDetailA", "response = " + response);
                // Gson returns null for an empty body, and the null check below skips that case.
                refundDetailBean = new Gson().fromJson(response, RefundDetailBean.class);
                if (refundDetailBean != null)
                {
                    if (refundDetailBean.getStatus() == 1)
                    {
                        // Only status 1 fills the fields and refreshes the views; any other status
                        // leaves the screen unchanged.
                        detailData = refundDetailBean.getData();
                        order_id = detailData.getOrder_id();
                        reason = detailData.getReason();
                        remark = detailData.getRemark();
                        add_time = detailData.getAdd_time();
                        price = detailData.getPrice();
                        updateView();
                    }
                }
            }
        });
    }

    private void updateView() {
        tvOrderID.setText(order_id);
        tvRefundMoney.setText(price);
        tvRefundRemark.setText(remark);
        tvRefundTime.setText(add_time);
        tvRefundReason.setText(reason);
    }

    private void setOnClickListener() {
        ivRefundDetailBack.setOnClickListener(this);
    }


    private void initView() {
        ivRefundDetailBack = (ImageView) findViewById(R.id.iv_refund_detail_back);
        tvOrderID = (TextView) findViewById(R.id.tv_orderID);
        tvRefundMoney = (TextView) findViewById(R.id.tv_refund_money);
        tvRefundReason = (TextView) findViewById(R.id.tv_refund_reason);
        tvRefundTime = (TextView) findViewById(R.id.tv_refund_time);
        tvRefundRemark = (TextView) findViewById(R.id.tv_refund_remark);
    }

    private void getUidKey() {
        // Both values are read from the "uidkey" store, with "1" passed as the fallback for a
        // missing entry.
        uid = MySP.getStringShare(this, "uidkey", "uid", "1");
        key = MySP.getStringShare(this, "uidkey", "key", "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_refund_detail_back:
                finish();
                break;
            default:
                break;
        }
    }
}
