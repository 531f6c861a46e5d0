/*
 * First registration screen: it shows a server image captcha, requests an SMS code for a phone
 * number, and verifies that code before opening RegisterA2. getCode builds an OkHttp client with
 * an accept-all cookie store and loads the captcha through a Picasso instance that uses that
 * client. The SMS request later goes through the same client field, so cookies set when the
 * captcha loaded are sent with it. The phone and SMS code are saved to the "UserInfo" shared
 * preferences, where RegisterA2 reads them back. The code check uses OkHttpUtils instead, and its
 * status decides whether RegisterA2 opens.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.bean.StatusRegisterBean;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.ToastUtils;
import com.brareto.outuhotel.view.TimeButton;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.Call;

public class RegisterA1 extends Activity implements View.OnClickListener{

    //手机号发送验证码按钮&编辑框
    private TimeButton getCodeBtn;
    @Bind(R.id.rPhoneEt)EditText rPhoneEt;
    @Bind(R.id.rCodeEt)EditText rCodeEt;

    @Bind(R.id.nextBtn)Button nextBtn;

    // 图形验证码
    @Bind(R.id.imgCode)ImageView imgCode;

    /**
     * Read from rCodeEt on each next-button click, then saved as "code" for RegisterA2.
     */
    String codeStr;     //验证码
    String phoneStr;    //手机号
    /**
     * Read from imgCodeEt both when requesting the SMS and when pressing next; only the SMS
     * request sends it.
     */
    public String imgCodeStr;   //图形验证码
    @Bind(R.id.imgCodeEt)EditText imgCodeEt;

    /**
     * Replaced by each getCode call, so the SMS request uses the client, and the cookies, from the
     * most recent captcha load.
     */
    OkHttpClient client;

    /**
     * Status returned by the code check; only 1 moves on to RegisterA2.
     */
    public int isNext;

    String imgCodeUrl = Url.BASIC_URL + Url.IMG_CODE_URL;
    String getCodeUrl = Url.BASIC_URL + Url.REG_CODE_URL;
    String verifyCodeUrl = Url.BASIC_URL + Url.VERIFY_CODE_URL;

    @Bind(R.id.iv_back_register)
    ImageView iv_back_register;

    /**
     * Assigned in MaxTextLengthFilter's constructor and shown each time the phone input is cut
     * short.
     */
    private Toast toast = null;     //提示Toast

    /**
     * Looked up in initView rather than by Butter Knife.
     */
    RelativeLayout registerRl;

    private boolean flag;
    private Status status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regis1);
        // Must run before the listeners are set and the filter is applied, because those use the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        //限制手机号位数
        rPhoneEt.setFilters(new InputFilter[] { new MaxTextLengthFilter(12) });

        // The countdown button is looked up by hand; it receives the saved state here and is
        // released in onDestroy.
        getCodeBtn = (TimeButton) this.findViewById(R.id.getCodeBtn);
        getCodeBtn.onCreate(savedInstanceState);
        getCodeBtn.setTextBefore("获取验证码").setTextAfter("重新获取").setLenght(60*1000);

        //背景透明度
        registerRl.getBackground().setAlpha(50);

        // Loads the first captcha as soon as the screen opens.
        getCode();

        setOnClickListener();
    }

    //点击监听
    private void setOnClickListener() {

        // All four clickable views share this activity as listener, and onClick tells them apart
        // by id.
        iv_back_register.setOnClickListener(this);

        imgCode.setOnClickListener(this);

        getCodeBtn.setOnClickListener(this);

        nextBtn.setOnClickListener(this);
    }

    private void initView() {

        registerRl = (RelativeLayout)findViewById(R.id.registerRl);
        imgCode = (ImageView) findViewById(R.id.imgCode);

    }

    //获取图形验证码
    void getCode(){
        // A new client and cookie store on every call; ACCEPT_ALL keeps every cookie the captcha
        // server sets.
        client = new OkHttpClient();
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);

        // Building Picasso over this client makes the image request go through the same cookie
        // store. A new Picasso instance is built on each refresh.
        OkHttpDownloader downloader = new OkHttpDownloader(client);
        Picasso picasso = new Picasso.Builder(this).downloader(downloader).build();
        picasso.load(imgCodeUrl).into(imgCode);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The countdown button is torn down before the activity itself.
        getCodeBtn.onDestroy();
        super.onDestroy();
    }

    //--------------------------------监听Button点击事件-------------------------------
    // 监听Button点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back_register:
                finish();
                break;

            // Tapping the captcha image fetches a fresh one, which also replaces the client and
            // its cookies.
            case R.id.imgCode:
                getCode();
                break;

            case R.id.getCodeBtn:

                phoneStr = rPhoneEt.getText().toString();

                // Checks run in order: empty, then length, then the leading digit. For example,
                // "1380013800" has 10 characters and gets the second message, while "23800138000"
                // has 11 but starts with 2 and gets the third.
                boolean startsWithOne = phoneStr.startsWith("1");

                if(phoneStr.equals("")) {
                    Toast toast_null = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
                    // Centers the toast, then moves it 600 pixels down.
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                    break;
                }else if (phoneStr.length() != 11) {
                    Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                    break;
                }else if (!startsWithOne){
                    Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                    break;
                } else {
                    // The phone is stored before the captcha field is checked, so it is saved even
                    // when the request below is not sent.
                    MySP.putStringShare(this,"UserInfo","phone",phoneStr);

                    imgCodeStr = imgCodeEt.getText().toString();

                    Log.i("RegisterA1","phoneStr = " + phoneStr + " imgCodeStr = " + imgCodeStr);

                    // phoneStr is already known to be non-empty here, so only an empty captcha
                    // field leads to the else branch.
                    if (!phoneStr.equals("") && !imgCodeStr.equals("")){

                        // execute blocks, so the request runs on its own thread, and results reach
                        // the screen through ToastUtils.showOnUiThread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                RequestBody formBody = new FormEncodingBuilder()
                                        .add("phone", phoneStr)
                                        .add("imgcode", imgCodeStr)
                                        .build();

                                Request request = new Request.Builder()
                                        .url(getCodeUrl)
                                        .post(formBody)
                                        .build();

                                try {
                                    // Sent through the shared client, so the cookies stored when
                                    // the captcha loaded go with this request.
                                    Response response = client.newCall(request).execute();
                                    // Non-2xx responses give the user no message.
                                    if (response.isSuccessful()){

                                        final String responseStr = response.body().string();
                                        Log.d("getCodeBtn","responseStr = " + responseStr);

                                        Gson gson = new Gson();
                                        StatusRegisterBean statusRegisterBean = gson.fromJson(responseStr,StatusRegisterBean.class);

                                        // The status is turned into text so the switch can match
                                        // literal strings; a status outside the six listed shows
                                        // nothing.
                                        String status = String.valueOf(statusRegisterBean.getStatus());

                                        switch (status) {
                                            case "1":
                                                ToastUtils.showOnUiThread(RegisterA1.this, "短信验证码已发送", Toast.LENGTH_LONG);
                                                break;
                                            case "-1":
                                                ToastUtils.showOnUiThread(RegisterA1.this, "请输入正确手机号", Toast.LENGTH_LONG);
                                                break;
                                            case "0":
                                                Log.i("getCodeBtn","您已注册，请直接登录");
                                                ToastUtils.showOnUiThread(RegisterA1.this, "您已注册，请直接登录", Toast.LENGTH_LONG);
                                                break;
                                            case "-4":
                                                ToastUtils.showOnUiThread(RegisterA1.this, "验证码发送失败", Toast.LENGTH_LONG);
                                                break;
                                            case "-5":
                                                ToastUtils.showOnUiThread(RegisterA1.this, "超出当天最大次数，请明天再试", Toast.LENGTH_LONG);
                                                break;
                                            case "-6":
                                                ToastUtils.showOnUiThread(RegisterA1.this, "图形验证码错误", Toast.LENGTH_LONG);
                                                break;
                                        }
                                    }
                                } catch (IOException e) {
                                    // Raised by the call or by reading the body; in either case
                                    // the user sees a network error.
                                    e.printStackTrace();
                                    ToastUtils.showOnUiThread(RegisterA1.this, "网络错误", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        thread.start();
                    }else {
                        // Shown when the captcha field is empty.
                        Toast.makeText(this, "请输入完整手机号和图形验证码", Toast.LENGTH_SHORT).show();
                        break;
                    }

                }

                break;

            case R.id.nextBtn:

                // All three fields must be non-empty to continue, but the verification request
                // sends only the phone and the SMS code.
                codeStr = rCodeEt.getText().toString();
                phoneStr = rPhoneEt.getText().toString();

                //获取图形验证码
                imgCodeStr = imgCodeEt.getText().toString();

                Log.i("phone111", "phone = " + phoneStr);
                Log.i("code111", "code = " + codeStr);

                if(codeStr.length() == 0 || phoneStr.length() == 0 || imgCodeStr.length() == 0){
                    Toast.makeText(this, "请完整填写注册信息", Toast.LENGTH_SHORT).show();
                }else {

                    // Saved for RegisterA2, which sends it again with the registration form.
                    MySP.putStringShare(this,"UserInfo","code",codeStr);

                    // This request goes through OkHttpUtils, not through the cookie-carrying
                    // client field.
                    OkHttpUtils
                            .post()
                            .url(verifyCodeUrl)
                            .addParams("phone",phoneStr)
                            .addParams("code",codeStr)
                            .build()
                            .execute(new StatusCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Toast.makeText(RegisterA1.this, "网络错误", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Status response) {

                                    // On 1, RegisterA2 is started and this screen is not finished,
                                    // so back returns here; any other value shows "error".
                                    isNext = response.getStatus();
                                    Log.i("status","isNext = " + isNext);
                                    if (isNext == 1){
                                        Intent intent = new Intent(RegisterA1.this, RegisterA2.class);
                                        startActivity(intent);
                                    }else {
                                        Toast.makeText(RegisterA1.this, "error",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;

            default:
                break;
        }

    }

    //----------------------------------自定义Filter-----------------------------------------
    private class MaxTextLengthFilter implements InputFilter
    {
        /**
         * One less than the constructor argument: 12 gives 11 characters.
         */
        private int mMaxLength;

        public MaxTextLengthFilter(int max)
        {
            mMaxLength = max - 1;
            // Writes the activity's toast field, which filter later shows.
            toast = Toast.makeText(RegisterA1.this, "手机号不能超过11位", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 600);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // keep is the room left once the replaced range dest[dstart, dend) is removed. For
            // example, with 10 characters present and 3 typed at the end, keep = 11 - (10 - 0) =
            // 1, which is less than 3, so the toast shows and one character is kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));

            if (keep < (end - start))
            {
                toast.show();
            }

            // No room, for example typing into a full 11-digit field, so the input is dropped by
            // returning an empty string.
            if (keep <= 0)
            {
                return "";
            }
            else if (keep >= end - start)
            {
                // Returning null tells the framework to accept the input unchanged.
                return null; // keep original
            }
            else
            {
                // Keeps only the first keep characters of the input.
                return source.subSequence(start, start + keep);
            }
        }

    }

}
