/*
 * Lets the user enter a real name and an ID number and save them to the server. onCreate binds the
 * views, loads the stored uid and key, and wires the back and save buttons. The save handler
 * validates the input, posts uid, key, realname and idnumber to the edit-info URL, and handles the
 * reply in a callback. On status 1 both values go into the personInfo preferences, and the screen
 * then either opens MyOrderA or returns the number to its caller, as chosen by the 'from' extra;
 * other replies only show a message.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
* Desc: 修改个人信息-修改身份证
*/
public class ChangeIdA extends Activity {

    @Bind(R.id.realName) EditText realName;
    @Bind(R.id.idcardNum) EditText idcardNum;
    @Bind(R.id.saveIdBtn) Button saveIdBtn;
    @Bind(R.id.iv_changeid_back) ImageView iv_changeid_back;

    private PersonInfo personInfo;

    /**
     * Read once in onCreate from the uidkey preferences, defaulting to empty strings, and sent
     * with every save.
     */
    private String uid, key;
    private static String EDIT_URL = Url.BASIC_URL + Url.EDIT_INFO;

    /**
     * Captured when save is tapped and read again by the response callback, so a second tap before
     * the reply arrives replaces what gets cached and returned.
     */
    private String realNameStr, idCardNumStr;

    private int status;
    private int idNumResult = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_id);
        ButterKnife.bind(this);

        getUidKey();

        iv_changeid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameStr = realName.getText().toString();
                idCardNumStr = idcardNum.getText().toString();

                // Checks stop at the first failure: empty name, then empty number, then any length
                // other than 18, so a 17-character number gets the invalid-number message; the
                // digits themselves are judged only by the server's reply.
                if (realNameStr.equals("")) {
                    Toast toast_null = Toast.makeText(ChangeIdA.this, "请输入真实姓名", Toast.LENGTH_SHORT);
                    // Centres the toast, then moves it 600 pixels down from the centre.
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                } else if (idCardNumStr.equals("")) {
                    Toast toast_null = Toast.makeText(ChangeIdA.this, "请输入身份证号", Toast.LENGTH_SHORT);
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                } else if (idCardNumStr.length() != 18) {
                    Toast toast_null = Toast.makeText(ChangeIdA.this, "请输入有效身份证号", Toast.LENGTH_SHORT);
                    toast_null.setGravity(Gravity.CENTER, 0, 600);
                    toast_null.show();
                } else {
                    // 上传 uid、key 和 自己输入的姓名、身份证号
                    OkHttpUtils
                            .post()
                            .url(EDIT_URL)
                            .addParams("uid", uid)
                            .addParams("key", key)
                            .addParams("realname", realNameStr)
                            .addParams("idnumber", idCardNumStr)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    // A network failure is only logged; no message appears and the
                                    // screen stays open.
                                    Log.i("---ChangeIdA---", "Data Error");
                                }

                                @Override
                                public void onResponse(String response) {
                                    // 使用Gson解析
                                    Gson gson = new Gson();
                                    personInfo = gson.fromJson(response, PersonInfo.class);

                                    // 获取返回状态码
                                    status = personInfo.getStatus();

                                    // Cache writes happen only on status 1, so a rejected save
                                    // leaves the stored name and number as they were.
                                    if (status == 1) {
                                        // 把输入的信息 存入缓存
                                        MySP.putStringShare(ChangeIdA.this, "personInfo", "realName", realNameStr);
                                        MySP.putStringShare(ChangeIdA.this, "personInfo", "idCardNum", idCardNumStr);

                                        // 判断是改好身份证还是没身份证跳过来改
                                        if (getIntent().getStringExtra("from").equals("noID")) {
                                            // Taken when 'from' is 'noID': the user moves on to
                                            // MyOrderA and this screen is not finished. equals is
                                            // called on the extra itself, so every launcher must
                                            // pass a 'from' value.
                                            Intent intent = new Intent(ChangeIdA.this, MyOrderA.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("idNum", idCardNumStr);
                                            // The caller reads the new number from the "idNum" extra.
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else {
                                        // -1 asks for a new login, -2 reports the number as
                                        // already bound, -3 asks for both fields, -6 asks for a
                                        // correct number, and any other code shows a generic
                                        // upload failure.
                                        if (status == -1) {
                                            Toast.makeText(ChangeIdA.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                        } else if (status == -2) {
                                            Toast.makeText(ChangeIdA.this, "身份证号已被绑定", Toast.LENGTH_SHORT).show();
                                        } else if (status == -3) {
                                            Toast.makeText(ChangeIdA.this, "请完整填写身份证号和姓名", Toast.LENGTH_SHORT).show();
                                        } else if (status == -6) {
                                            Toast.makeText(ChangeIdA.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ChangeIdA.this, "上传失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    // 获取缓存内的uid Key
    private void getUidKey() {
        uid = MySP.getStringShare(ChangeIdA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(ChangeIdA.this, "uidkey", "key", "");
    }
}
