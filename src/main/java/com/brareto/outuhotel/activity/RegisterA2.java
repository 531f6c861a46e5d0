/*
 * Second registration screen: it collects a nickname and a password typed twice, then registers
 * using the phone and SMS code that RegisterA1 saved under "UserInfo". Both password fields are
 * capped at 20 characters by MaxTextLengthFilter, masked, and limited by TextWatchers to ASCII
 * letters and digits. A click checks length and equality, saves the nickname under "personInfo",
 * and posts the form with OkHttp on a worker thread. Status 1 saves uid and key under "uidkey" and
 * opens LoginA; other outcomes show a toast.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Register;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.ToastUtils;
import com.brareto.outuhotel.utils.VolleySingleton;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class RegisterA2 extends Activity implements View.OnClickListener{

    @Bind(R.id.rLoginBtn)
    Button rLoginBtn;

    @Bind(R.id.passwordEt1)
    EditText passwordEt1;

    @Bind(R.id.passwordEt2)
    EditText passwordEt2;

    @Bind(R.id.nickEt)
    EditText nickEt;

    String password1;
    String password2;
    String nickNameStr;
    String phoneStr;
    String codeStr;

    /**
     * register, status, uid and key are written by the worker thread in onClick.
     */
    private Register register;
    private int status;  // 状态信息
    private String uid;
    private String key;


    LinearLayout registerll;
    public VolleySingleton volleySingleton;

    /**
     * Created anew inside each registration thread.
     */
    public OkHttpClient clientA2;

    String regisUrl = Url.BASIC_URL + Url.REGISTER_URL;
    /**
     * Assigned by both filter constructors and by onClick's validation branches; the filters show
     * whatever this field holds at that moment.
     */
    private Toast toast = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_regis2);

        // Must run before setPasswordEtRule and setOnClickListener, which use the bound fields.
        ButterKnife.bind(this);
        //初始化注册界面
        initRegisterLl();
        //设置密码输入框的规则
        setPasswordEtRule();

        setOnClickListener();
    }

    private void setPasswordEtRule() {
        //限制密码最多为20位
        passwordEt1.setFilters(new InputFilter[] { new MaxTextLengthFilter(21)});
        // 21 gives a maximum of 20 characters, because the filter subtracts one.
        passwordEt2.setFilters(new InputFilter[] { new MaxTextLengthFilter(21)});
        // 密码输入框中的文字显示为点（小圆点）
        passwordEt1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Masks the typed characters in both fields.
        passwordEt2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //密码输入框中限制只能输入数字加字符
        passwordEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Allowed codes are 48-57 ('0'-'9'), 65-90 ('A'-'Z') and 97-122 ('a'-'z'). For
                // example, "ab#c" has '#' removed at index 2, leaving "abc", which the rerun
                // leaves unchanged. Any exception here is ignored.
                try {
                    String temp = s.toString();
                    // The first disallowed character is deleted; the deletion runs this again for the rest.
                    for (int i = 0; i < temp.length(); i++) {
                        int ch = temp.charAt(i);
                        if ((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90)
                                || (ch >= 97 && ch <= 122)) {

                        } else {
                            s.delete(i, i + 1);
                            break;
                        }
                    }

                } catch (Exception e) {
                }
            }
        });

        // Same rule as the first field, applied to the confirmation field.
        passwordEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    // The first disallowed character is deleted; the deletion runs this again for the rest.
                    for (int i = 0; i < temp.length(); i++) {
                        int ch = temp.charAt(i);
                        if ((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90)
                                || (ch >= 97 && ch <= 122)) {

                        } else {
                            s.delete(i, i + 1);
                            break;
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    //初始化注册界面
    private void initRegisterLl() {
        registerll = (LinearLayout) findViewById(R.id.registerll);
        // Sets the background's alpha to 50 out of 255.
        registerll.getBackground().setAlpha(50);
    }

    //按键设置
    private void setOnClickListener() {
        rLoginBtn.setOnClickListener(this);
    }

    // 注册
    @Override
    public void onClick(View v) {

        // Only rLoginBtn is registered with this listener.
        if (v == rLoginBtn){

            password1 = passwordEt1.getText().toString();
            password2 = passwordEt2.getText().toString();
            nickNameStr = nickEt.getText().toString();

            // Either password shorter than 6 stops here; for example, "abc12" has 5 characters.
            if(password1.length() < 6 || password2.length() < 6){
                toast = Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 600);
                toast.show();
            }else {
                // Checked only after both passwords pass the length test.
                if (password1.equals(password2)){

                    // The nickname is stored before the request, even if it is empty and even if
                    // registration later fails.
                    MySP.putStringShare(this,"personInfo","nickname",nickNameStr);

                    // Reads what RegisterA1 stored; a missing value is sent as an empty string.
                    phoneStr = MySP.getStringShare(this,"UserInfo","phone","");
                    codeStr = MySP.getStringShare(this, "UserInfo", "code","");

                    // execute blocks, so the request runs off the main thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clientA2 = new OkHttpClient();
                            // password2 goes as newpass; it equals password1 at this point.
                            RequestBody formBody = new FormEncodingBuilder()
                                    .add("phone", phoneStr)
                                    .add("code",codeStr)
                                    .add("newpass",password2)
                                    .add("nickname",nickNameStr)
                                    .add("channel", "2")
                                    .build();

                            Log.i("phone","phone = " + phoneStr);
                            Log.i("code","code = " + codeStr);
                            Log.i("nickname","nickname = " + nickNameStr);

                            Request request = new Request.Builder()
                                    .url(regisUrl)
                                    .post(formBody)
                                    .build();

                            try {
                                // Blocking call on this worker thread.
                                Response response = clientA2.newCall(request).execute();
                                if (response.isSuccessful()) {

                                    Gson gson = new Gson();
                                    // The body is parsed into Register; status, uid and key come
                                    // from it.
                                    register = gson.fromJson(response.body().string(),Register.class);
                                    status = register.getStatus();

                                    // On status 1 the uid and key are kept under "uidkey". Other
                                    // statuses show a failure.
                                    if(status == 1){
                                        uid = register.getData().getUid();
                                        key = register.getData().getKey();

                                        MySP.putStringShare(RegisterA2.this,"uidkey","uid",uid);
                                        MySP.putStringShare(RegisterA2.this,"uidkey","key",key);

                                        Log.i("uid", "uid = " + uid);
                                        // LoginA is opened from the worker thread, and this screen
                                        // stays in the back stack.
                                        Intent intent_login = new Intent(RegisterA2.this, LoginA.class);
                                        startActivity(intent_login);
                                    }else{
                                        Log.i("status","status = " + status);
                                        ToastUtils.showOnUiThread(RegisterA2.this, "注册失败", Toast.LENGTH_SHORT);
                                    }
                                }else {
                                    // Toast 须在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(RegisterA2.this, "网络错误",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                // An I/O failure in the call or in reading the body shows the same
                                // network error as a non-2xx response.
                                e.printStackTrace();
                                ToastUtils.showOnUiThread(RegisterA2.this, "网络错误", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    thread.start();
                }else {
                    toast = Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 600);
                    toast.show();

                }
            }

        }

    }


    //----------------------------------自定义Filter-----------------------------------------
    private class MaxTextLengthFilter implements InputFilter
    {
        private int mMaxLength;

        public MaxTextLengthFilter(int max)
        {
            // 21 gives 20 characters.
            mMaxLength = max - 1;
            toast = Toast.makeText(RegisterA2.this, "密码不能超过20位", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 600);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Room left after removing the replaced range. For example, with 20 characters present
            // and one typed, keep = 20 - 20 = 0, so the input is dropped and the toast shows.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start))
            {
                toast.show();
            }
            if (keep <= 0)
            {
                return "";
            }
            else if (keep >= end - start)
            {
                // null accepts the input as typed.
                return null; // keep original
            }
            else
            {
                // Keeps only as many characters as fit.
                return source.subSequence(start, start + keep);
            }
        }

    }
}
