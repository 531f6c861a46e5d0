/*
 * Second step of a password reset: it takes the phone number and SMS code that ReplaceA1 passed as
 * extras, checks that the two new-password fields match, and posts phone, code and newpass to the
 * address built from Url.BASIC_URL and Url.REGISTER_URL through OkHttpUtils. The reply is handed
 * to a UidKeyCallback, and a status of 1 opens LoginA. A separate back button injects the Back
 * key.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.UidKey;
import com.brareto.outuhotel.callback.UidKeyCallback;
import com.brareto.outuhotel.constants.Url;
import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;

public class ReplaceA2 extends Activity {

    @Bind(R.id.password1)
    EditText password1;
    @Bind(R.id.password2)
    EditText password2;
    @Bind(R.id.replaceBtn)
    Button replaceBtn;
    OkHttpClient client;
    /**
     * Only the response callback writes this, so onError logs the last status received, or 0 if
     * there was none.
     */
    private int status;
    String wordStr1;
    String wordStr2;
    String phoneStr;
    String codeStr;
    String RESET_WORD_URL = Url.BASIC_URL + Url.REGISTER_URL;

    LinearLayout replacell;
    private Button back2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_replace2);
        ButterKnife.bind(this);

        replacell = (LinearLayout) findViewById(R.id.replacell);
        // Alpha 50 of 255 makes the background mostly transparent.
        replacell.getBackground().setAlpha(50);

        Intent intent = getIntent();
        // Both extras are null if the activity was started without them, and they are then posted
        // as they are.
        codeStr = intent.getStringExtra("SMScode");
        phoneStr = intent.getStringExtra("phone");

        replaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                client = new OkHttpClient();
                wordStr1 = password1.getText().toString();
                wordStr2 = password2.getText().toString();

                // Exact, case-sensitive comparison; two empty fields are equal and are sent.
                if (wordStr1.equals(wordStr2)) {
                    OkHttpUtils.post()
                            .url(RESET_WORD_URL)
                            .addParams("phone", phoneStr)
                            .addParams("code", codeStr)
                            .addParams("newpass", wordStr1)
                            .build()
                            .execute(new UidKeyCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i("密码重置失败status", "status = " + status);
                                }

                                @Override
                                public void onResponse(UidKey uidKey) {
                                    status = uidKey.getStatus();
                                    Log.i("密码重置status", "status = " + status);
                                    // Any other status is only logged, so the user stays on this
                                    // screen with no message.
                                    if (status == 1) {
                                        Intent intent_login = new Intent(ReplaceA2.this, LoginA.class);
                                        startActivity(intent_login);
                                        Log.i("密码重置成功status", "密码重置成功");
                                    }
                                }
                            });
                } else {
                    // Nothing is sent when the two entries differ.
                    Toast.makeText(ReplaceA2.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back2 = (Button) findViewById(R.id.back2);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Injects key code 4, the Back key, to leave the screen; a failure to start
                    // the shell command is only printed.
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
