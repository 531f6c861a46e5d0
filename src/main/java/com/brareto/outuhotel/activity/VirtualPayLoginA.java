/*
 * Collects the account, login password and payment password for the chosen virtual currency and
 * posts them, with the coin id, coin amount and order ID, to the pay endpoint. onCreate reads the
 * extras from VirtualCurPayA, binds the views and wires the clicks. The login button checks that
 * all three fields are filled before calling payViaVirtual. The server's numeric status decides
 * which toast is shown, and only status 100 moves on to PayDoneA, passing the price, type, hotel
 * and order extras through. MaxTextLengthFilter caps EditText input and shares the activity's
 * toast field.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.constants.Url;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualPayLoginA extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once, when the class loads, from the base and path constants in Url.
     */
    private static String VIRTUAL_PAY_URL = Url.BASIC_URL + Url.VIRTUAL_PAY;
    private ImageView iv_virtual_login_back;//返回
    private EditText et_virtual_login_account;//帐号
    private EditText et_virtual_login_password;//登录密码
    private EditText et_virtual_login_password_pay;//支付密码
    private Button btn_virtual_login;//登录

    private String virtualID;//虚拟币的id
    private String virtualAmount;//本次支付的虚拟币的number
    private String username;//用户账户
    private String password;//用户登陆密码
    private String password_pay;//用户支付密码
    private String orderID;//订单号
    private String priceStr;//price
    private String type;//type
    private String hotelID;//hotel_id

    /**
     * Created by MaxTextLengthFilter's constructor. Its filter calls reuse it, so repeated
     * overflows show the same toast object.
     */
    private Toast toast=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_virtual_pay_login);
        getIntentFromVirtualCurPayA();//获取VirtualCurPayActivity传递的参数
        initView();
        setOnClickListener();
    }

    private void getIntentFromVirtualCurPayA() {
        Intent intent=getIntent();
        virtualID=intent.getStringExtra("virtualID");
        // The coin amount arrives as a String under the key amountToPay.
        virtualAmount=intent.getStringExtra("amountToPay");
        orderID=intent.getStringExtra("orderID");
        priceStr=intent.getStringExtra("price");
        type=intent.getStringExtra("type");
        hotelID=intent.getStringExtra("hotelID");

    }

    private void setOnClickListener() {
        iv_virtual_login_back.setOnClickListener(this);
        btn_virtual_login.setOnClickListener(this);
    }

    private void initView() {
        iv_virtual_login_back = (ImageView) findViewById(R.id.iv_virtual_login_back);//返回
        et_virtual_login_account = (EditText) findViewById(R.id.et_virtual_login_account);//帐号
        et_virtual_login_password = (EditText) findViewById(R.id.et_virtual_login_password);//登录密码
        et_virtual_login_password_pay = (EditText) findViewById(R.id.et_virtual_login_password_pay);//支付密码
        btn_virtual_login = (Button) findViewById(R.id.btn_virtual_login);//登录
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_virtual_login_back://返回
                finish();
                break;
            case R.id.btn_virtual_login://登录
                // 请求登陆
                username = et_virtual_login_account.getText().toString();
                password = et_virtual_login_password.getText().toString();
                password_pay = et_virtual_login_password_pay.getText().toString();
                // The fields are checked in order: account, login password, payment password. The
                // first empty one shows its prompt and returns before any request is sent.
                if (username == null || username.length() == 0) {
                    Toast.makeText(VirtualPayLoginA.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password == null || password.length() == 0) {
                    Toast.makeText(VirtualPayLoginA.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password_pay == null || password_pay.length() == 0) {
                    Toast.makeText(VirtualPayLoginA.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                payViaVirtual(username, password, password_pay, virtualID, virtualAmount, orderID);
                break;

        }

    }

    private void payViaVirtual(String username, String password, String password_pay, String virtualID, String
            virtualAmount, String orderID) {
        Log.i("VirtualPayLoginA---", "username = " + username);
        Log.i("VirtualPayLoginA---", "pay_id = " + virtualID);
        Log.i("VirtualPayLoginA---", "account = " + virtualAmount);
        Log.i("VirtualPayLoginA---", "order_id = " + orderID);
        // The server receives username, password and paypassword, plus pay_id as the coin id and
        // account as the coin amount string.
        OkHttpUtils.post()
                .url(VIRTUAL_PAY_URL)
                .addParams("username", username)
                .addParams("password", password)
                .addParams("paypassword", password_pay)
                .addParams("pay_id", virtualID)
                .addParams("account", virtualAmount)
                .addParams("order_id", orderID)
                .build()
                .execute(new StringCallback() {

                    // A network failure is logged and shown to the user.
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("VirtualPayLoinA---", "Exception = " + e);
                        Toast.makeText(VirtualPayLoginA.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("VirtualPayLoinA---", "PAY_Response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status int is turned into text so the switch can match on
                            // strings. A missing or non-numeric status makes getInt throw into the
                            // catch below.
                            String status = "" + jsonObject.getInt("status");
                            // A status not listed below, such as 105, matches no case, so nothing
                            // is shown.
                            switch (status) {
                                case "100":
                                    Toast.makeText(VirtualPayLoginA.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    //支付成功  到PayDoneA
                                    Intent intent = new Intent(VirtualPayLoginA.this, PayDoneA.class);
                                    intent.putExtra("price", priceStr);
                                    intent.putExtra("type", type);
                                    intent.putExtra("hotelID", hotelID);
                                    intent.putExtra("orderID", orderID);
                                    startActivity(intent);
                                    break;
                                case "101":
                                    Toast.makeText(VirtualPayLoginA.this, "账号不存在", Toast.LENGTH_SHORT).show();
                                    break;
                                case "102":
                                    Toast.makeText(VirtualPayLoginA.this, "登录密码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case "103":
                                    Toast.makeText(VirtualPayLoginA.this, "支付密码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case "104":
                                    Toast.makeText(VirtualPayLoginA.this, "余额不足", Toast.LENGTH_SHORT).show();
                                    break;
                                case "106":
                                    Toast.makeText(VirtualPayLoginA.this, "参数不全", Toast.LENGTH_SHORT).show();
                                    break;
                                case "-1":
                                    Toast.makeText(VirtualPayLoginA.this, "订单不存在", Toast.LENGTH_SHORT).show();
                                    break;
                                case "-2":
                                    Toast.makeText(VirtualPayLoginA.this, "订单不在支付状态", Toast.LENGTH_SHORT).show();
                                    break;
                                case "-3":
                                    Toast.makeText(VirtualPayLoginA.this, "订单金额与支付金额不一致", Toast.LENGTH_SHORT).show();
                                    break;
                                case "-4":
                                    Toast.makeText(VirtualPayLoginA.this, "支付异常", Toast.LENGTH_SHORT).show();
                                    break;
                                case "-5":
                                    // Status -5 reports that the payment went through but the
                                    // order status was not updated. It only shows a toast and does
                                    // not navigate.
                                    Toast.makeText(VirtualPayLoginA.this, "支付成功但是订单状态修改失败", Toast
                                            .LENGTH_SHORT).show();
                                    break;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing status shows the busy toast instead of a
                            // status message.
                            e.printStackTrace();
                            Toast.makeText(VirtualPayLoginA.this, "服务器繁忙，请稍后再试", Toast
                                    .LENGTH_SHORT).show();

                        }
                    }
                });
    }

    //限制edittext最大输入字符
    private class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            // Storing max - 1 caps the field at one fewer character than given; for example, a
            // filter built with 11 allows 10.
            mMaxLength = max - 1;
            toast=Toast.makeText(VirtualPayLoginA.this,"超过限定长度", Toast.LENGTH_SHORT);
            // The toast is centred and then shifted 600 pixels down by the y offset.
            toast.setGravity(Gravity.CENTER,0,600);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int
                dend) {
            // keep is the room left once the replaced span dend - dstart is taken out of dest.
            // Example with mMaxLength 10: dest holds 8 characters and 5 are typed at the cursor
            // (dstart equals dend), so keep = 10 - 8 = 2.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            // The toast shows whenever input is cut, whether partly or fully.
            if (keep < (end - start)){
                toast.show();
            }
            if (keep <= 0) {
                // Returning "" rejects all of the new input, and returning null accepts the source
                // unchanged. In the example above, the last branch keeps the first 2 of the 5
                // typed characters.
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }

    }
}
