/*
 * Drives the awaiting-check-in screen. onCreate reads the saved user id and key, stores today and
 * the next day as default dates, finds the views, then starts two asynchronous OkHttp posts. The
 * profile request decides whether an ID number is shown as bound. The order request chooses
 * between the refundable and non-refundable layouts. Both callbacks write into static views of
 * OrderInfoFragFull, which must exist when responses arrive. Clicks lead back, to a refund
 * request, to the main screen or to hotel details, using the static order and hotel ids.
 */
package com.brareto.outuhotel.activity.order_status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.RefundRequestA;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待入住
 */

public class ToLiveA extends FragmentActivity implements View.OnClickListener {

    /**
     * Each URL joins the base address with an endpoint path once, when the class loads. The
     * order-info URL is posted both by getIntentOrderID and by setExpression.
     */
    public static String GET_USERINFO_URL = Url.BASIC_URL + Url.GET_USER_INFO;
    public static String GET_ORDER_INFO_URL = Url.BASIC_URL + Url.GET_ORDER_INFO;

    private Button applyRefundBtn;
    private Button orderNextBtn;
    private TextView statusTv;
    private TextView expressionTv;
    private RelativeLayout rl_order_info_hotel;
    private ImageView iv_back_tolive;
    /**
     * Filled from the profile response in hasID. personData and idNumber are taken from it only
     * when status is 1.
     */
    private PersonInfo personInfo;
    private PersonInfo.DataEntity personData;
    private String idNumber;
    private String orderID;
    private String hotelID;
    private String uid;
    /**
     * uid and key come from the uidkey preferences in getUidKey and are empty strings if none were
     * saved. The order request sends both, the profile request only uid.
     */
    private String key;

    /**
     * Read from the hotelInfo preferences, falling back to the placeholder prompt, and forwarded
     * to HotelInfoA.
     */
    private String city;
    private String inday;
    private String outday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_to_live);
        // getUidKey must come first because hasID and getIntentOrderID send uid and key. initView
        // must precede the later calls, since their callbacks and listener setup use the views it
        // assigns.
        getUidKey();
        getDate();
        initView();
        hasID();
        getIntentOrderID();
        setOnClickListener();
    }

    //订单详情里的日期处理，及默认入、退住日期的设置
    private void getDate() {
        //获取当前年月日（入住日期）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted in the device's default time zone as zero-padded yyyy-MM-dd, so month and day
        // always have two digits.
        Date date = new Date();
        inday = sdf.format(date);
        //获取第二天的日期（离开日期）
        outday = CancelDoneA.getSpecifiedDayAfter(inday);
        // Written to the date preference file on every creation, so any check-in and check-out
        // dates stored there earlier are replaced by today and the following day.
        MySP.putStringShare(ToLiveA.this,"date","dateIn",inday);
        MySP.putStringShare(ToLiveA.this,"date","dateOut",outday);
    }

    private void getIntentOrderID() {
        Intent intent = getIntent();
        OrderInfoFragFull.orderID = intent.getStringExtra("orderID");
        OrderInfoFragFull.hotelID = intent.getStringExtra("hotelID");
        // A missing extra yields 0. The layout itself is chosen from from_other_hotel in the
        // server response below, not from this value.
        OrderInfoFragFull.from_other_hotel = intent.getIntExtra("from_other_hotel",0);
        city = MySP.getStringShare(ToLiveA.this, "hotelInfo", "cityName", "请选择城市");
        // The post is asynchronous, so the logs after it run before any response arrives. It sends
        // the static order id set just above.
        OkHttpUtils.post().url(GET_ORDER_INFO_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", OrderInfoFragFull.orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures are only logged, and the buttons and texts keep the
                        // state initView gave them.
                        Log.i("ToLiveA---", "Exception = " + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("ToLiveA---", "订单详情---response = " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException when status is missing or not
                                // numeric, and the catch below swallows it. Any value but 1, such
                                // as 0, leaves the screen untouched.
                                String status = jsonObject.getInt("status") + "";
                                if (status.equals("1")) {
                                    //from_other_hotel为1时不可退订
                                    if (jsonObject.getJSONObject("data").getInt("from_other_hotel") == 1) {
                                        OrderInfoFragFull.statusTv.setText("订单确认中");
                                        OrderInfoFragFull.tv_RefundRules.setText("退订规则：支付成功后，不可取消订单");
                                        applyRefundBtn.setVisibility(View.GONE);
                                        orderNextBtn.setVisibility(View.GONE);
                                        String noticeStr = jsonObject.getJSONObject("data").getString("notice");
                                        if (noticeStr != null)
                                            OrderInfoFragFull.expression.setText(noticeStr);
                                    } else {
                                        // Any other value, such as 0, gives the refundable state,
                                        // with the free-cancellation rule and both buttons
                                        // visible.
                                        OrderInfoFragFull.statusTv.setText("待入住");
                                        OrderInfoFragFull.tv_RefundRules.setText("退订规则：免费取消订单");
                                        applyRefundBtn.setVisibility(View.VISIBLE);
                                        orderNextBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Log.i("ToLiveA", "orderID = " + OrderInfoFragFull.orderID);
        Log.i("ToLiveA", "hotelID = " + OrderInfoFragFull.hotelID);
        Log.i("ToLiveA", "city = " + city);
    }

    /**
     * Re-fetches the same order and copies only data.notice into OrderInfoFragFull.expression,
     * leaving the buttons and refund rule unchanged.
     */
    private void setExpression() {
        Log.i("setExpression", "user_id = " + uid);
        Log.i("setExpression", "order_id = " + orderID);
        OkHttpUtils.post().url(GET_ORDER_INFO_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", OrderInfoFragFull.orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("ToLiveA---", "Exception = " + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("ToLiveA---", "订单详情---response = " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getInt("status") + "";
                                if (status.equals("1")) {
                                    String noticeStr = jsonObject.getJSONObject("data").getString("notice");
                                    if (noticeStr != null)
                                        OrderInfoFragFull.expression.setText(noticeStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void getUidKey() {
        uid = MySP.getStringShare(ToLiveA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(ToLiveA.this, "uidkey", "key", "");
    }

    private void setOnClickListener() {
        iv_back_tolive.setOnClickListener(this);
        rl_order_info_hotel.setOnClickListener(this);
        applyRefundBtn.setOnClickListener(this);
        orderNextBtn.setOnClickListener(this);
    }

    private void initView() {
        applyRefundBtn = (Button) findViewById(R.id.applyRefundBtn);
        orderNextBtn = (Button) findViewById(R.id.orderNextBtn);
        statusTv = (TextView) findViewById(R.id.status);
        statusTv.setText("待入住");
        expressionTv = (TextView) findViewById(R.id.expression);
        rl_order_info_hotel = (RelativeLayout) findViewById(R.id.rl_order_info_hotel);
        iv_back_tolive = (ImageView) findViewById(R.id.iv_back_tolive);
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
    }

    /**
     * Posts the saved uid to the profile endpoint. When status is 1, an idnumber longer than one
     * character counts as bound; an empty or one-character value shows the unbound label in the
     * main color.
     */
    public void hasID() {
        OkHttpUtils
                .post()
                .url(GET_USERINFO_URL)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the identity texts keep their layout defaults.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        //判断身份证是否存在
                        personInfo = new Gson().fromJson(response, PersonInfo.class);
                        int status = personInfo.getStatus();
                        Log.i("ToLiveA", "status = " + status);
                        if (status == 1) {
                            personData = personInfo.getData();
                            idNumber = personData.getIdnumber();
                            if (idNumber.length() > 1) {
                                Log.i("ToLiveA", "绑定了身份信息");
                                // When bound, the shared tieIDTv view is hidden and the number
                                // itself is shown in bIDcard.
                                OrderInfoFragFull.tieIDTv.setVisibility(View.GONE);
                                expressionTv.setText("您已成功预定,请提早前往酒店核验机核实身份");
                                OrderInfoFragFull.bIDcard.setText(idNumber);
                            } else {
                                Log.i("ToLiveA", "未绑定身份信息");
                                expressionTv.setText("您已成功预订,请绑定身份信息");
                                OrderInfoFragFull.bIDcard.setText("未绑定");
                                OrderInfoFragFull.bIDcard.setTextColor(getResources().getColor(R.color.main));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_tolive:
                finish();
                break;
            case R.id.applyRefundBtn:
                Intent intent_refund = new Intent(ToLiveA.this, RefundRequestA.class);
                // The refund request receives the static order id that getIntentOrderID copied
                // from the launch intent.
                intent_refund.putExtra("orderID", OrderInfoFragFull.orderID);
                startActivity(intent_refund);
                break;
            case R.id.orderNextBtn:
                // This screen is not finished, so it stays in the back stack under MainActivity.
                Intent intent_order = new Intent(ToLiveA.this, MainActivity.class);
                startActivity(intent_order);
                break;
            case R.id.rl_order_info_hotel:
                Intent intent_hotel = new Intent(ToLiveA.this, HotelInfoA.class);
                Log.i("ToLiveA", "intent跳转至HotelInfoA成功！！！！！！");
                // The hotel id is the static value copied from the intent in getIntentOrderID, and
                // the city comes from preferences.
                intent_hotel.putExtra("hotelID", OrderInfoFragFull.hotelID);
                intent_hotel.putExtra("cityName", city);
                Log.i("ToLiveA", "hotelID = " + hotelID);
                Log.i("ToLiveA", "cityName = " + city);
                startActivity(intent_hotel);
                break;
        }
    }
}
