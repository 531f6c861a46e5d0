/*
 * Screen for changing the nickname. After binding views and loading uid and key, the save handler
 * rejects an empty entry and otherwise posts uid, key and nickname to the edit-info URL. A status
 * of 1 stores the name under 'nickname' in the personInfo preferences, returns it to the caller in
 * a 'nickname' extra with RESULT_OK and closes the screen. A status of -1 asks the user to log in
 * again, and other codes or a network error show an upload-failure toast.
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

import okhttp3.Call;

/**
* Desc: 修改个人信息-修改昵称
*/
public class ChangeNicknameA extends Activity {

    @Bind(R.id.nickNameEt) EditText nickNameEt;
    @Bind(R.id.saveNicknameBtn) Button saveNicknameBtn;
    @Bind(R.id.iv_changenickname_back) ImageView iv_changenickname_back;

    private PersonInfo personInfo;

    /**
     * Set on each tap and read again by the response callback, so the cached and returned value is
     * the text from the most recent tap.
     */
    private String nicknameStr;

    /**
     * Filled once from the uidkey preferences in onCreate, with empty strings as the default, and
     * sent with each request.
     */
    private String uid, key;
    private static String EDIT_URL = Url.BASIC_URL + Url.EDIT_INFO;

    private int nickResult = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_nickname);
        ButterKnife.bind(this);

        getUidKey();

        iv_changenickname_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveNicknameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameStr = nickNameEt.getText().toString();

                // Only the exact empty string is rejected; a name made of spaces passes and is
                // sent as typed.
                if (nicknameStr.equals("")) {
                    Toast.makeText(ChangeNicknameA.this, "昵称不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // 上传 uid 和 自己输入的昵称
                    OkHttpUtils
                            .post()
                            .url(EDIT_URL)
                            .addParams("uid", uid)
                            .addParams("key", key)
                            .addParams("nickname", nicknameStr)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i("---ChangeNicknameA---", "Data Error");
                                    Toast.makeText(ChangeNicknameA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response) {
                                    // 使用Gson解析
                                    Gson gson = new Gson();
                                    // The status field of the parsed reply decides every branch
                                    // below; no other PersonInfo data is read here.
                                    personInfo = gson.fromJson(response, PersonInfo.class);

                                    // 获取返回状态码
                                    int status = personInfo.getStatus();
                                    Log.i("InfoA", "status = " + status);

                                    if (status == 1) {
                                        // 把输入的昵称 存入缓存
                                        MySP.putStringShare(ChangeNicknameA.this, "personInfo", "nickname", nicknameStr);

                                        Intent intent = new Intent();
                                        intent.putExtra("nickname", nicknameStr);
                                        Log.i("changeNickName", "nickname = " + nicknameStr);

                                        // setResult must come before finish so the result reaches
                                        // the screen that started this one.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else if (status == -1) {
                                        Toast.makeText(ChangeNicknameA.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ChangeNicknameA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    // 获取缓存内的uid Key
    private void getUidKey() {
        // Both reads use the 'uidkey' preference file. If nothing is stored, the request goes out
        // with empty uid and key, and the server's reply decides the outcome.
        uid = MySP.getStringShare(ChangeNicknameA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(ChangeNicknameA.this, "uidkey", "key", "");
    }
}
