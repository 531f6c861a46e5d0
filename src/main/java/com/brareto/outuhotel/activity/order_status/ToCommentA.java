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
import com.brareto.outuhotel.activity.MyCommentA;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 待评价：去评价 -> MyCommentA（"order_id", "hotel_id"）。
 * Extras: "orderID", and "hotelID" from F_toComment; F_all sends no hotelID, so it is then read
 * from the order info (data.hotel_id).
 */
public class ToCommentA extends FragmentActivity {
    public static String GET_ORDER_INFO_URL = Url.BASIC_URL + Url.GET_ORDER_INFO;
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
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.VISIBLE);
        statusTv.setText("待评价");
        expressionTv.setText("您已离店,欢迎评价本次入住");

        orderID = getIntent().getStringExtra("orderID");
        hotelID = getIntent().getStringExtra("hotelID");
        OrderInfoFragFull.orderID = orderID;
        if (hotelID == null) {
            getHotelID();
        }
        ((ImageView) findViewById(R.id.iv_back_tocomment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.commentBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotelID == null) {
                    Toast.makeText(ToCommentA.this, "正在获取订单信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ToCommentA.this, MyCommentA.class);
                intent.putExtra("order_id", orderID);
                intent.putExtra("hotel_id", hotelID);
                startActivity(intent);
            }
        });
    }

    private void getHotelID() {
        OkHttpUtils.post().url(GET_ORDER_INFO_URL)
                .addParams("user_id", MySP.getStringShare(this, "uidkey", "uid", ""))
                .addParams("key", MySP.getStringShare(this, "uidkey", "key", ""))
                .addParams("order_id", orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("ToCommentA", "response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 1) {
                                hotelID = jsonObject.getJSONObject("data").getString("hotel_id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
