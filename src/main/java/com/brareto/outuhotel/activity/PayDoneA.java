/*
 * Payment result screen, shown after a balance top-up or an order payment. onCreate binds the
 * views, computes tomorrow's date, fetches the user profile to decide whether to prompt for an ID
 * number, and reads the price, hotel id, order id and type extras. The type string chooses the
 * title and which buttons show. For order payments that carry an order id, a second request
 * fetches a notice text to display. The same type later decides where the back arrow and the done
 * text lead, while the hardware back key always opens the main screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
*   [ 支付结果 ]页面。
*
* */

public class PayDoneA extends Activity implements View.OnClickListener {

    @Bind(R.id.tv_title_paydone) TextView tv_title_paydone;
    @Bind(R.id.totalCost) TextView totalCost;
    /**
     * Prompt text shown together with withIDBtn when the profile has no ID number.
     */
    @Bind(R.id.implyTv) TextView implyTv;

    //跳转界面按钮
    @Bind(R.id.seeBillsBtn) Button seeBillsBtn;
    @Bind(R.id.toMainBtn) Button toMainBtn;
    @Bind(R.id.seeYueBtn) Button seeYueBtn;
    @Bind(R.id.withIDBtn) Button withIDBtn;

    @Bind(R.id.iv_collect_back) ImageView iv_collect_back;
    @Bind(R.id.tv_pay_done) TextView tv_pay_done;
    @Bind(R.id.tv_pay_result_status) TextView tv_pay_result_status;

    private static String PAY_RESULT_LOCAL = "订单确认中，该订单将于60分钟后与酒店方确认房况，请关注订单更新。";
    private String pay_result_local_before = "订单确认中，该订单将于";
    private String pay_result_local_after = "与酒店代理商确认，请关注订单更新。";

    private String pay_result_agency_before = "订单确认中，该订单将于";
    private String pay_result_agency_after = "与酒店代理商确认，请关注订单更新。";

    //获取买单成功后的提示信息
    public static String GET_PAY_NOTICE_URL = Url.BASIC_URL+Url.GET_PAY_NOTICE;
    /**
     * Order id from the intent; when it is null, no pay notice is requested.
     */
    private String orderID;

    /**
     * type decides the title, the visible buttons and the navigation; onCreate and onClick call
     * equals on it, so the extra must be present.
     */
    String priceStr,type;
    private String hotelID;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int from_other_hotel;

    private SimpleDateFormat simpleDateFormat;
    /**
     * Tomorrow's date as yyyy-MM-dd; Calendar.add carries over month ends, so the last day of a
     * month becomes the first of the next.
     */
    private String dayAfter;

    /**
     * Profile data from the last successful reply; its ID number decides whether the ID prompt
     * shows.
     */
    public PersonInfo.DataEntity personData;
    public static String GET_USERINFO_URL = Url.BASIC_URL+Url.GET_USER_INFO;
    public PersonInfo personInfo;
    private String uid;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_done);

        ButterKnife.bind(this);

        Date date = new Date();
        date.getHours();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar  = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE,1);

        Date dateAfter = calendar.getTime();
        dayAfter = simpleDateFormat.format(dateAfter);

        // Must run before getPayNotice: it sets the uid and key fields that the notice request
        // sends, and it sets them before its own request starts.
        getPersonInfo();
        setOnClickListener();

        //获得上一个页面传进来的支付金额,类型
        Intent intent = getIntent();
        priceStr = intent.getStringExtra("price");
        hotelID = intent.getStringExtra("hotelID");
        from_other_hotel = intent.getIntExtra("from_other_hotel",0);

        //获取支付完成后，推出的提示信息
        orderID = intent.getStringExtra("orderID");
        Log.i("PayDoneA---", "orderID = "+orderID);

        //ChargeA（充值）  FillInBillA（填写订单）
        type = intent.getStringExtra("type");
        Log.i("PayDoneA", "type = "+type);

        // A top-up hides the order list and home buttons and requests no notice.
        if(type.equals("ChargeA")){
            tv_title_paydone.setText("余额充值");
            seeBillsBtn.setVisibility(View.GONE);
            toMainBtn.setVisibility(View.GONE);

        }else if(type.equals("FillInBillA") || type.equals("orderList") ){
            // Payments from the order form or the order list show both buttons and may fetch the
            // pay notice; any other type keeps the layout's default visibility.
            tv_title_paydone.setText("完成支付");
            seeBillsBtn.setVisibility(View.VISIBLE);
            toMainBtn.setVisibility(View.VISIBLE);

            if(orderID != null){
                // Any exception while starting the request is logged, and the rest of onCreate
                // still runs, so the price is still shown.
                try{
                    getPayNotice();   //支付完成后-获取买单成功后的提示信息
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("PayDoneA---", "getPayNotice---Exception = "+e);
                }
            }
        }

        // Set for every type, after the branches above, showing the price exactly as passed in the
        // extra.
        totalCost.setText("" + priceStr);       //显示的总金额
    }

    //获取买单成功后的提示信息
    private void getPayNotice() {

        Log.i("PayDoneA---OKHttp---", "url = "+GET_PAY_NOTICE_URL);
        Log.i("PayDoneA---OKHttp---", "uid = "+uid);
        Log.i("PayDoneA---OKHttp---", "order_id = "+orderID);

        // uid and key are the values getPersonInfo read from preferences.
        OkHttpUtils
                .post()
                .url(GET_PAY_NOTICE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("order_id", orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        Log.i("PayDoneA---", "获取支付完成提示信息---Exception = "+e);
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.i("PayDoneA---", "获取支付完成提示信息---response = "+response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when status is missing or not numeric,
                            // and the catch below absorbs it; the int is then turned into text, so
                            // 1 becomes "1".
                            String status = ""+jsonObject.getInt("status");

                            if(status != null && status.equals("1")){

                                JSONObject data = jsonObject.getJSONObject("data");
                                if(data != null){
                                    // getString also throws when notice is absent, which leaves
                                    // the status view as the layout set it.
                                    String notice = data.getString("notice");

                                    // A non-empty notice is shown; an empty one hides the status
                                    // view.
                                    if(notice != null && notice.length()>0){
                                        tv_pay_result_status.setVisibility(View.VISIBLE);
                                        tv_pay_result_status.setText(notice);
                                    }else{
                                        tv_pay_result_status.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setOnClickListener() {
        tv_pay_done.setOnClickListener(this);
        seeBillsBtn.setOnClickListener(this);
        toMainBtn.setOnClickListener(this);
        seeYueBtn.setOnClickListener(this);
        withIDBtn.setOnClickListener(this);
        iv_collect_back.setOnClickListener(this);
    }

    public void getPersonInfo(){
        // Stored in fields so that getPayNotice can reuse them; they are empty strings when
        // nothing is stored.
        uid = MySP.getStringShare(PayDoneA.this, "uidkey", "uid","");
        key = MySP.getStringShare(PayDoneA.this,"uidkey", "key", "");
        Log.i("MyFrag", "uid = "+ uid);

        // GET request that sends only uid; the key is not sent to this endpoint.
        OkHttpUtils
                .get()
                .url(GET_USERINFO_URL)
                .addParams("uid",uid)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the ID prompt keeps the layout's visibility.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {

                        personInfo = new Gson().fromJson(response, PersonInfo.class);
                        int status = personInfo.getStatus();

                        Log.i("PayDoneA", "status = "+status);

                        if(status ==1){

                            personData =  personInfo.getData();
                            String guestID = personData.getIdnumber();

                            Log.i("PayDoneA", "guestID = "+guestID);
                            // With no ID number on file, the prompt and the ID button are shown;
                            // otherwise both are hidden.
                            if(guestID == null || guestID.length() ==0){

                                withIDBtn.setVisibility(View.VISIBLE);
                                implyTv.setVisibility(View.VISIBLE);

                            }else if(guestID !=null && guestID.length()>0){

                                withIDBtn.setVisibility(View.GONE);
                                implyTv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Clicks are routed by comparing the view with each bound field by identity.
        if(v == seeBillsBtn){

            Intent intent_order = new Intent(PayDoneA.this, MyOrderA.class);
            startActivity(intent_order);

        }else if(v == toMainBtn){

            Intent intent_main = new Intent(PayDoneA.this, MainActivity.class);
            startActivity(intent_main);

        }else if(v == seeYueBtn){

            //余额按钮无跳转

        }else if(v == withIDBtn){

            Intent intent_id = new Intent(PayDoneA.this, ChangeIdA.class);
            intent_id.putExtra("from","noID");
            startActivity(intent_id);

        }else if(v == iv_collect_back){

            // Back arrow: an order form payment returns to that hotel's details, a top-up goes
            // home, and any other type, such as orderList, opens the order list.
            if(type.equals("FillInBillA")){

                Intent intent_to_hotel_info = new Intent(PayDoneA.this, HotelInfoA.class);
                intent_to_hotel_info.putExtra("hotelID", hotelID);
                startActivity(intent_to_hotel_info);

            } else if(type.equals("ChargeA")){

                Intent intent_to_main = new Intent(PayDoneA.this, MainActivity.class);
                startActivity(intent_to_main);

            }else{

                Intent intent_to_my_order = new Intent(PayDoneA.this, MyOrderA.class);
                startActivity(intent_to_my_order);
            }

        }else if(v == tv_pay_done){

            // The done text follows the same three-way routing as the back arrow.
            if(type.equals("FillInBillA")){

                Intent intent_to_hotel_info = new Intent(PayDoneA.this, HotelInfoA.class);
                intent_to_hotel_info.putExtra("hotelID", hotelID);
                startActivity(intent_to_hotel_info);

            }else if(type.equals("ChargeA")){

                Intent intent_to_main = new Intent(PayDoneA.this, MainActivity.class);
                startActivity(intent_to_main);

            }else{

                Intent intent_to_my_order = new Intent(PayDoneA.this, MyOrderA.class);
                startActivity(intent_to_my_order);
            }
        }
    }

    //点击手机Back键的操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is acted on, by opening the main screen; the method returns false for
        // every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(PayDoneA.this, MainActivity.class);
            startActivity(intent);
        }
        return false;
    }
}
