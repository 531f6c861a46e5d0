/*
 * Screen where a signed-in user changes their password. onCreate inflates the layout and binds the
 * views, then limits the two new-password fields to 20 ASCII letters or digits and routes the save
 * and back buttons to onClick. Saving reads the stored uid and key from shared preferences, checks
 * the entries locally and posts uid, old password and new password. A status of 1 in the JSON
 * reply stores the returned uid and key, sets RESULT_OK and closes the screen. The toast field is
 * reassigned by each MaxTextLengthFilter that is built, so both filters show the one made last.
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
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.EditPassStatus;
import com.brareto.outuhotel.bean.UidKey;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChangePassA extends Activity implements View.OnClickListener {
    private UidKey uidKey;
    private String uid;
    private String key;
    private EditPassStatus editPassBean;
    private int status;
    private OkHttpClient client;
    /**
     * Built from the two Url constants when the class loads; being static, it is shared by every
     * instance.
     */
    private static String EDIT_PASSWORD_URL = Url.BASIC_URL + Url.EDIT_PASSWORD;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private Toast toast = null;
    @Bind(R.id.password11)
    EditText oldPasswordEt;
    @Bind(R.id.password22)
    EditText newPasswordEt;
    @Bind(R.id.password33)
    EditText confirmPasswordEt;
    @Bind(R.id.savePassBtn)
    Button savePassBtn;
    @Bind(R.id.iv_changepass_back)
    ImageView iv_changepass_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pass);
        // This must come before setPasswordEtRule and setOnClickListener, which dereference the
        // bound fields; calling them first would throw NullPointerException.
        ButterKnife.bind(this);

        setPasswordEtRule();
        setOnClickListener();

    }

    private void setOnClickListener() {
        savePassBtn.setOnClickListener(this);
        iv_changepass_back.setOnClickListener(this);
    }

    /**
     * Only the two new-password fields get the length cap, the masking and the letter/digit rule.
     * The old-password field oldPasswordEt is left as typed.
     */
    private void setPasswordEtRule() {
        //检测两个密码的位数输入
        //最多能输入20位数字和字母

        newPasswordEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(21)});
        // As on the line above, 21 becomes a cap of 20 because MaxTextLengthFilter subtracts one.
        // setFilters replaces any filters from the layout, including one from a maxLength
        // attribute.
        confirmPasswordEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(21)});

        // Only the display is masked; the stored text is untouched, so getText in onClick still
        // returns the plain characters.
        newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    // The first disallowed character is deleted; the deletion runs this again for the rest.
                    for (int i = 0; i < temp.length(); i++) {
                        int ch = temp.charAt(i);
                        // 48–57, 65–90 and 97–122 are the ASCII codes of 0–9, A–Z and a–z, so
                        // spaces, punctuation and non-Latin letters are removed. For example,
                        // typing "ab#1" leaves "ab1".
                        if (!((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122))) {
                            s.delete(i, i + 1);
                            break;
                        }
                    }
                } catch (Exception e) {
                }

            }
        });

        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    // The first disallowed character is deleted; the deletion runs this again for the rest.
                    for (int i = 0; i < temp.length(); i++) {
                        int ch = temp.charAt(i);
                        // Same rule as the new-password watcher, so both fields accept the same
                        // characters and their contents can be compared in onClick.
                        if (!((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122))) {
                            s.delete(i, i + 1);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changepass_back:
                finish();
                break;

            case R.id.savePassBtn:
                oldPassword = oldPasswordEt.getText().toString();
                newPassword = newPasswordEt.getText().toString();
                confirmPassword = confirmPasswordEt.getText().toString();
                // uid and key are read from the "uidkey" preferences on each click, so a pair
                // written after an earlier success is picked up; the empty string is the fallback
                // when nothing is stored.
                uid = MySP.getStringShare(this, "uidkey", "uid", "");
                key = MySP.getStringShare(this, "uidkey", "key", "");
                Log.i("changepassword", "uid = " + uid);
                // Checks run in this order: match, then length, then difference from the old
                // password, and each one returns with its own toast. For example, "abc12" in both
                // fields passes the match but stops at the length check, since 5 < 6.
                if (newPassword.equals(confirmPassword)) {
                    if (newPassword.length()<6){
                        Toast.makeText(this,"密码长度最少6位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (newPassword.equals(oldPassword)) {
                        Toast.makeText(this, "新密码不能与原密码相同", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The form fields are uid, key and newpass; the key field carries the old
                    // password typed on screen, not the key read from preferences.
                    OkHttpUtils
                            .post()
                            .url(EDIT_PASSWORD_URL)
                            .addParams("uid", uid)
                            .addParams("key", oldPassword)
                            .addParams("newpass", newPassword)
                            .build()
                            .execute(new StringCallback() {
                                // Request errors show a toast and the screen stays open.
                                @Override
                                public void onError(Call call, Exception e) {
                                    Toast.makeText(ChangePassA.this, "网络错误", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response) {

                                    // Gson maps the reply onto EditPassStatus, and the status read
                                    // from it is held in a local that shadows the activity's
                                    // status field.
                                    editPassBean = new Gson().fromJson(response, EditPassStatus.class);
                                    int status = editPassBean.getStatus();
                                    switch (status) {
                                        case 1://成功
                                            EditPassStatus.DataBean dataBean = editPassBean.getData();

                                            // On success the returned uid and key overwrite the
                                            // local fields and the "uidkey" preferences, so the
                                            // next read of those preferences gets the new pair.
                                            if (uid != null && key != null) {
                                                uid = dataBean.getUid();
                                                key = dataBean.getKey();

                                                MySP.putStringShare(ChangePassA.this, "uidkey", "uid", uid);
                                                MySP.putStringShare(ChangePassA.this, "uidkey", "key", key);
                                            }

                                            Toast.makeText(ChangePassA.this, "修改成功", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent();
                                            // RESULT_OK with an empty Intent tells the calling
                                            // activity that the change went through; no data is
                                            // passed back.
                                            setResult(RESULT_OK, intent);
                                            finish();

                                            break;
                                        // Status -2 keeps the screen open for another try; a
                                        // status other than 1 or -2 shows no message.
                                        case -2://密码错误
                                            Toast.makeText(ChangePassA.this, "原密码不正确", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                            });

                } else {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                }


                break;

        }
    }


    /**
     * Input filter that caps a field at one less than the number passed in. It shortens typed or
     * pasted text to what fits and shows the outer toast whenever it has to cut.
     */
    private class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max - 1;
            toast = Toast.makeText(ChangePassA.this, "密码不能超过20位", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 600);


        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // keep is the room left: the cap minus the characters that stay once the replaced
            // range dend-dstart is removed. With a cap of 20, 18 characters present and 5 typed at
            // the end, keep is 2, so the toast shows and only the first 2 new characters are kept.
            // With 20 present, keep is 0 and the input is dropped.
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
