/*
 * Screen for changing the account email. The save handler validates the text with checkEmail, then
 * posts uid, key and email to the edit-info URL. On status 1 the address is stored under 'mail' in
 * the personInfo preferences and returned to the caller in a 'mail' extra with RESULT_OK. Network
 * errors and any other status show one generic upload-failure toast, and an address that fails the
 * check is never sent.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
* Desc: 修改个人信息-修改邮箱
*/
public class ChangeMailA extends Activity {

    @Bind(R.id.mailEt) EditText mailEt;
    @Bind(R.id.saveMailBtn) Button saveMailBtn;
    @Bind(R.id.iv_changemail_back) ImageView iv_changemail_back;

    private PersonInfo personInfo;

    private String mailStr;

    /**
     * Loaded once by getUidKey in onCreate, defaulting to empty strings, and reused for every
     * save.
     */
    private String uid, key;
    private String EDIT_URL = Url.BASIC_URL + Url.EDIT_INFO;

    private int mailResultCode = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_mail);
        ButterKnife.bind(this);

        getUidKey();

        iv_changemail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveMailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time into a field because the callback uses it later. The text is
                // not trimmed, so spaces that checkEmail accepts are uploaded and cached as typed.
                mailStr = mailEt.getText().toString();

                if (checkEmail(mailStr)) {
                    // 上传 uid 和 自己输入的邮箱
                    OkHttpUtils
                            .post()
                            .url(EDIT_URL)
                            .addParams("uid", uid)
                            .addParams("key", key)
                            .addParams("email", mailStr)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i("InfoA", "Data Error" + e);
                                    Toast.makeText(ChangeMailA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    // 使用Gson解析
                                    Gson gson = new Gson();
                                    personInfo = gson.fromJson(response, PersonInfo.class);

                                    // 获取返回状态码
                                    int status = personInfo.getStatus();
                                    Log.i("InfoA", "status = " + status);

                                    // Only status 1 counts as saved; every other code, including a
                                    // login error, gets the same message here.
                                    if (status == 1) {
                                        // 把输入的邮箱 存入缓存
                                        MySP.putStringShare(ChangeMailA.this, "personInfo", "mail", mailStr);

                                        Intent intent = new Intent();
                                        intent.putExtra("mail", mailStr);

                                        // Calling finish after setResult delivers the address to
                                        // the result handler of the screen that started this one.
                                        setResult(RESULT_OK, intent);

                                        finish();
                                    } else {
                                        Toast.makeText(ChangeMailA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(ChangeMailA.this, "请输入有效邮箱", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 获取缓存内的uid Key
    private void getUidKey() {
        uid = MySP.getStringShare(ChangeMailA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(ChangeMailA.this, "uidkey", "key", "");
    }

    // 验证邮箱格式
    public static boolean checkEmail(String email) {
        String regex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        // matches() requires the whole string to fit, and the pattern is compiled again on every
        // call.
        return m.matches();
    }
}
