/*
 * First step of a password reset: it shows an image captcha, asks the server to send an SMS code
 * for the entered phone number and image code, then checks the SMS code and opens ReplaceA2 when
 * the server reports success. All three requests go through the one clientA1, whose cookie manager
 * accepts every cookie, so any cookie the server sets while serving the captcha image is sent with
 * the two later form posts. Both posts run on new background threads, because OkHttp's execute
 * blocks until the reply arrives. Input fields are copied into instance fields on the UI thread
 * before each thread starts, and the threads read those copies.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.brareto.outuhotel.constants.Url;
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

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ReplaceA1 extends Activity implements View.OnClickListener {
    @Bind(R.id.pPhoneEt)
    EditText pPhoneEt;
    @Bind(R.id.pCodeEt)
    EditText pCodeEt;
    @Bind(R.id.pNextReplace)
    Button pNextReplace;
    String phoneStr;
    String codeStr;
    String imgCodeStr;
    private TimeButton pGetCodeBtn;
    private OkHttpClient clientA1;
    /**
     * Set from the "status" value of the verify reply; only 1 moves on to ReplaceA2.
     */
    private int isNext;//是否执行下一步
    private Status status;
    private ImageView picIv;
    private Button back1;
    /**
     * Captcha image address; it is loaded on create and again on each tap of the image.
     */
    String imgCodeUrl = Url.BASIC_URL + Url.IMG_CODE_URL;
    String sendCodeUrl = Url.BASIC_URL + Url.SEND_PHONECODE_URL;
    String verifyCodeUrl = Url.BASIC_URL + Url.VERIFY_CODE_URL;
    @Bind(R.id.pimgCodeEt)
    EditText pimgCodeEt;
    RelativeLayout replaceRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_replace1);
        ButterKnife.bind(this);

        replaceRl = (RelativeLayout) findViewById(R.id.replaceRl);
        // setAlpha takes 0–255, so 50 leaves the background at roughly a fifth of its full
        // opacity.
        replaceRl.getBackground().setAlpha(50);
// 验证码
        pGetCodeBtn = (TimeButton) findViewById(R.id.pGetCodeBtn);
        // Receives the saved state here and is paired with the onDestroy call in this activity's
        // onDestroy.
        pGetCodeBtn.onCreate(savedInstanceState);
        // The length passed is 60 * 1000 = 60000; the before and after texts are the labels shown
        // before and after a request.
        pGetCodeBtn.setTextAfter("重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);

        pGetCodeBtn.setOnClickListener(this);

        pNextReplace.setOnClickListener(this);

        //验证码图
        picIv = (ImageView) findViewById(R.id.picIv);
        // Shared client for the captcha, send and verify requests.
        clientA1 = new OkHttpClient();
        CookieManager manager = new CookieManager();
        // ACCEPT_ALL stores every cookie the server returns, so later requests on this client
        // carry it back.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        clientA1.setCookieHandler(manager);
        OkHttpDownloader okHttpDownloader = new OkHttpDownloader(clientA1);
        // Picasso is built on clientA1 rather than its default downloader, so the captcha request
        // uses the same cookie store as the form posts.
        Picasso picasso = new Picasso.Builder(this).downloader(okHttpDownloader).build();
        picasso.load(imgCodeUrl).into(picIv);

        picIv.setOnClickListener(this);
        back1 = (Button) findViewById(R.id.back1);
        back1.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        pGetCodeBtn.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back1:
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Runs the shell command that injects key code 4, the Back key, which ends
                    // this screen the same way the hardware Back key would; a failure to start the
                    // command is only printed.
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.picIv:
                //重新获取图形验证码，仍用 clientA1 及其 cookie
                new Picasso.Builder(this).downloader(new OkHttpDownloader(clientA1)).build().load(imgCodeUrl).into(picIv);
                break;
            case R.id.pGetCodeBtn:

                // Read on the UI thread; the worker thread below only uses these copies.
                phoneStr = pPhoneEt.getText().toString();
                imgCodeStr = pimgCodeEt.getText().toString();
                Log.i("replace1", "phone = " + phoneStr);
                Log.i("replace1", "imgcode = " + imgCodeStr);
                Log.i("replace url", sendCodeUrl);

                // Posts phone and imgcode as a form; the reply body is only logged, so nothing on
                // screen changes on success.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestBody requestBody = new FormEncodingBuilder()
                                .add("phone", phoneStr)
                                .add("imgcode", imgCodeStr)
                                .build();
                        Request request = new Request.Builder()
                                .url(sendCodeUrl)
                                .post(requestBody)
                                .build();
                        try {
                            Response response = clientA1.newCall(request).execute();

                            // A non-2xx reply is dropped without notice.
                            if (response.isSuccessful()) {
                                Log.d("getCodeBtn", response.body().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Only I/O failures reach here and show the network error toast; there
                            // is no retry.
                            ToastUtils.showOnUiThread(ReplaceA1.this, "网络错误", Toast.LENGTH_SHORT);
                        }
                    }
                });
                thread.start();
                break;
            case R.id.pNextReplace:
                // The phone number is read again here, so an edit made after the code was sent is
                // the one verified.
                phoneStr = pPhoneEt.getText().toString();
                codeStr = pCodeEt.getText().toString();
                Thread thread2 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestBody requestBody = new FormEncodingBuilder()
                                .add("phone", phoneStr)
                                .add("code", codeStr)
                                .build();
                        Request request = new Request.Builder()
                                .url(verifyCodeUrl)
                                .post(requestBody)
                                .build();
                        try {
                            // Uses clientA1 so the verify call carries the same cookies as the
                            // captcha and send calls.
                            Response response = clientA1.newCall(request).execute();
                            // A non-2xx reply skips parsing entirely, and the user gets no
                            // message.
                            if (response.isSuccessful()) {
                                Gson gson = new Gson();
                                // The JSON body is mapped onto Status; any value other than 1 is
                                // only logged.
                                status = gson.fromJson(response.body().string(), Status.class);
                                isNext = status.getStatus();
                                Log.i("status", "isNext = " + isNext);
                                if (isNext == 1) {
                                    Intent intent = new Intent(ReplaceA1.this, ReplaceA2.class);
                                    // ReplaceA2 reads these back under the same keys "SMScode" and
                                    // "phone".
                                    intent.putExtra("SMScode", codeStr);
                                    intent.putExtra("phone", phoneStr);
                                    startActivity(intent);
                                } else {
                                    Log.i("replace", "error ");
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showOnUiThread(ReplaceA1.this, "网络错误", Toast.LENGTH_SHORT);
                        }
                    }
                });
                thread2.start();
                break;
            default:
                break;
        }
    }

}
