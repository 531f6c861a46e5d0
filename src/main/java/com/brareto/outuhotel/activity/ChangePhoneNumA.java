/*
 * Screen for moving an account to a new mobile number in two steps. First the user requests an SMS
 * code using the picture code shown on screen, then submits the new number with that SMS code.
 * onCreate binds the views, caps the number field at 11 characters, hands the lifecycle to the
 * TimeButton and loads the picture code, and onClick routes the four clickable views. getCode
 * builds the OkHttpClient with a cookie store that both later posts reuse, so cookies set while
 * fetching the picture go out with those requests; it must run before either post, which onCreate
 * ensures. Both posts run on a new thread and send their toasts back to the main thread.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.EditPhone;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.ToastUtils;
import com.brareto.outuhotel.utils.VolleySingleton;
import com.brareto.outuhotel.view.TimeButton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ChangePhoneNumA extends Activity implements View.OnClickListener {

    private String back_phone;
    private ImageView picCodeIv;
    private TimeButton cGetCodeBtn;
    private int phoneResultCode = 60;
    private int status;
    private VolleySingleton volleySingleton;
    @Bind(R.id.newPhoneNum)
    EditText newPhoneNum;
    @Bind(R.id.codeNum)
    EditText codeNum;
    @Bind(R.id.phoneNumBtn)
    Button phoneNumBtn;
    @Bind(R.id.picCodeNum)
    EditText picCodeNum;
    private String uid;
    private String key;
    @Bind(R.id.iv_changephone_back)
    ImageView iv_changephone_back;
    private Toast toast = null;
    public OkHttpClient client;
    /**
     * The URLs are joined from the Url constants once per instance; the picture URL is fixed, so
     * each reload requests the same address.
     */
    String getCodeUrl = Url.BASIC_URL + Url.GET_CODE_URL;
    String imgCodeUrl = Url.BASIC_URL + Url.IMG_CODE_URL;
    String phoneNumStr;
    String picCodeStr;
    String codeStr;
    String editphoneUrl = Url.BASIC_URL + Url.EDIT_PHONE;
    private EditPhone editPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_phonenum);
        ButterKnife.bind(this);
        initView();
        // 12 becomes a cap of 11 characters because MaxTextLengthFilter subtracts one; no
        // digit-only rule is set here.
        newPhoneNum.setFilters(new InputFilter[]{new MaxTextLengthFilter(12)});
        cGetCodeBtn.onCreate(savedInstanceState);//将Activity的生命周期绑定到控件上
        cGetCodeBtn.setTextAfter("重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        //请求图片验证码
        getCode();
        setOnClickListener();


    }

    private void initView() {
        cGetCodeBtn = (TimeButton) findViewById(R.id.cGetCodeBtn);
        picCodeIv = (ImageView) findViewById(R.id.picCodeIv);
    }

    private void setOnClickListener() {
        iv_changephone_back.setOnClickListener(this);
        picCodeIv.setOnClickListener(this);
        cGetCodeBtn.setOnClickListener(this);
        phoneNumBtn.setOnClickListener(this);
    }

    /**
     * Each call replaces client with a new one holding an empty cookie store, so only cookies from
     * this latest picture download reach the following SMS and save requests. A Picasso instance
     * is built on top of that client per call and loads the image into picCodeIv.
     */
    private void getCode() {
        client = new OkHttpClient();
        CookieManager cookieManager = new CookieManager();
        // ACCEPT_ALL stores every cookie the server sends, not only those from the original host.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);
        OkHttpDownloader downloader = new OkHttpDownloader(client);
        Picasso picasso = new Picasso.Builder(this).downloader(downloader).build();
        picasso.load(imgCodeUrl).into(picCodeIv);
    }

    @Override
    protected void onDestroy() {
        cGetCodeBtn.onDestroy();//将Activity的生命周期绑定到控件上
        super.onDestroy();
    }

    /**
     * Ids are matched against the four views given listeners in setOnClickListener; the picture
     * serves as its own refresh button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changephone_back:
                finish();
                break;
            case R.id.picCodeIv:
                //重新获取图形验证码
                getCode();
                break;
            case R.id.cGetCodeBtn:
                //获取短信验证码
                getRegCode();
                break;
            case R.id.phoneNumBtn:
                //保存
                savePhoneNum();
                break;

        }
    }

    /**
     * Validates the number, then posts newphone, uid, key and the SMS code from codeNum on a
     * worker thread. A thread is needed because OkHttp's execute blocks, and Android does not
     * allow network calls on the main thread.
     */
    private void savePhoneNum() {
        phoneNumStr = newPhoneNum.getText().toString();
        // A valid number here is exactly 11 characters starting with 1; for example, "12345" fails
        // the length test and "23456789012" fails the prefix test.
        boolean startsWithOne = phoneNumStr.startsWith("1");
        //获取uidkey
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");

        if (phoneNumStr.equals("")) {
            Toast toast_null = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else if (phoneNumStr.length() != 11) {
            Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else if (!startsWithOne) {
            Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else {
            codeStr = codeNum.getText().toString();

            if (phoneNumStr.equals("") || codeStr.equals("")) {
                Toast.makeText(this, "请输入完整手机号和图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("newphone", phoneNumStr)
                            .add("uid", uid)
                            .add("key", key)
                            .add("code", codeStr)
                            .build();


                    Request request = new Request.Builder()
                            .url(editphoneUrl).post(formBody).build();
                    try {
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            // the body can only be read once
                            String responseStr = response.body().string();
                            Log.i("ChangePhoneNumA---", "response = " + responseStr);
                            Log.d("getCodeBtn", "responseStr = " + responseStr);
                            // The body is compared as exact text, so a reply with other spacing or
                            // extra fields matches no case and nothing is shown.
                            switch (responseStr) {

                                //更换成功！
                                case "{\"status\":1}":
                                    // Toast 须在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ChangePhoneNumA.this, "手机号码修改成功", Toast.LENGTH_LONG).show();
                                            // InfoA is started without calling finish, so this
                                            // screen stays below it on the back stack.
                                            Intent intent = new Intent(ChangePhoneNumA.this, InfoA.class);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                            }
                        } else {
                            // A non-2xx reply and an IOException both end in the same "net error"
                            // toast.
                            ToastUtils.showOnUiThread(ChangePhoneNumA.this, "net error", Toast.LENGTH_SHORT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showOnUiThread(ChangePhoneNumA.this, "net error", Toast.LENGTH_SHORT);
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * Same phone checks as savePhoneNum, then posts the number and the picture code typed in
     * picCodeNum to request the SMS code. The reply's status picks which toast is shown.
     */
    private void getRegCode() {
        phoneNumStr = newPhoneNum.getText().toString();
        boolean startsWithOne = phoneNumStr.startsWith("1");
        picCodeStr = picCodeNum.getText().toString();
        if (phoneNumStr.equals("")) {
            Toast toast_null = Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else if (phoneNumStr.length() != 11) {
            Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else if (!startsWithOne) {
            Toast toast_null = Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT);
            toast_null.setGravity(Gravity.CENTER, 0, 600);
            toast_null.show();
        } else {
            if (phoneNumStr.equals("") || picCodeStr.equals("")) {
                Toast.makeText(this, "请输入完整手机号和图形验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestBody formBody = new FormEncodingBuilder()
                            .add("phone", phoneNumStr)
                            .add("imgcode", picCodeStr)
                            .build();

                    Request request = new Request.Builder()
                            .url(getCodeUrl).post(formBody).build();
                    try {
                        // Goes through the client from getCode, so cookies stored while the
                        // picture loaded are sent with this request.
                        Response response = client.newCall(request).execute();

                        if (response.isSuccessful()) {
                            String responseStr = response.body().string();
                            Log.d("change---getCodeBtn", "responseStr = " + responseStr);
                            // Each case is an exact reply text; any other text, and a non-2xx
                            // reply, shows no message.
                            switch (responseStr) {
                                //短信验证码已发送
                                case "{\"status\":1}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "短信验证码已发送", Toast.LENGTH_LONG);
                                    break;
                                //已注册直接登录
                                case "{\"status\":0}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "您已注册，请直接登录", Toast.LENGTH_LONG);
                                    break;
                                //手机号格式不正确
                                case "{\"status\":-1}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "请输入正确手机号", Toast.LENGTH_LONG);
                                    break;
                                //验证码发送失败
                                case "{\"status\":-4}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "验证码发送失败", Toast.LENGTH_LONG);
                                    break;
                                //超出当天最大次数，请明天再试
                                case "{\"status\":-5}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "超出当天最大次数，请明天再试", Toast.LENGTH_LONG);
                                    break;
                                //图形验证码错误
                                case "{\"status\":-6}":
                                    ToastUtils.showOnUiThread(ChangePhoneNumA.this, "图形验证码错误", Toast.LENGTH_LONG);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showOnUiThread(ChangePhoneNumA.this, "net error", Toast.LENGTH_SHORT);
                    }
                }
            });
            thread.start();

        }
    }

    /**
     * Same cap as the password screen's filter: one less than the argument. Constructing it sets
     * the outer toast field to this filter's message.
     */
    private class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max - 1;
            toast = Toast.makeText(ChangePhoneNumA.this, "手机号不能超过11位", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 600);


        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // With the cap of 11, 10 digits present and a 3-digit paste at the end give keep = 11
            // - 10 = 1, so the toast shows and only the first pasted digit stays. A selected range
            // counts as free space: selecting 2 of 11 digits and typing 2 gives keep 2, and
            // nothing is cut.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start))
                toast.show();
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

}
