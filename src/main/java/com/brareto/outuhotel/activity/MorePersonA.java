/*
 * A form for adding or editing a contact. onCreate reads the mode and prefilled values from intent
 * extras. onClick checks that all three fields are filled, then calls moreContact or updateContact
 * according to isADD. Both post the form together with uid and key from shared preferences, and
 * close the screen when the server answers with status 1.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class MorePersonA extends Activity implements View.OnClickListener {

    @Bind(R.id.inputName)
    EditText inputName;
    @Bind(R.id.inputID)
    EditText inputID;
    @Bind(R.id.inputPhone)
    EditText inputPhone;
    @Bind(R.id.saveInfoBtn)
    Button saveInfoBtn;
    //是够"增加联系人"，是则为true，"编辑联系人"或false
    boolean isADD = true;
    /**
     * Not bound by ButterKnife, so it is looked up by hand in onCreate after the layout is set.
     */
    TextView contactTitle;
    String name, idCardNum, phone;
    /**
     * Comes only from the intent and is sent as "id" only by updateContact; in add mode it may be
     * null.
     */
    String contactID;
    String uid, key;
    /**
     * Recomputed on every click, so an earlier valid click does not carry over.
     */
    boolean isCOMPLETE = false;
    String ADD_CONTACT_URL = Url.BASIC_URL + Url.MORE_CONTACT;
    String UPDATE_CONTACT_URL = Url.BASIC_URL + Url.UPDATE_CONTACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_person);

        ButterKnife.bind(this);
        contactTitle = (TextView) findViewById(R.id.contactTitle);

        Intent intent = getIntent();
        // A null or unrecognised "from" leaves isADD true, so the screen stays in add mode; only
        // "F_person" switches to edit.
        String from = intent.getStringExtra("from");
        if (from != null) {
            if (from.equals("F_person")) {
                contactTitle.setText("编辑联系人");
                saveInfoBtn.setText("编辑");
                isADD = false;
            }
        }
        //获得相关信息
        contactID = intent.getStringExtra("personIdStr");
        name = intent.getStringExtra("nameStr");
        idCardNum = intent.getStringExtra("idCardStr");
        phone = intent.getStringExtra("phoneStr");

        inputID.setText(idCardNum);
        inputName.setText(name);
        inputPhone.setText(phone);

        // Registers this activity as the listener; onClick filters on the view, so only the save
        // button acts.
        saveInfoBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == saveInfoBtn) {
            // Overwrites the values taken from the intent, so the requests send what the user
            // typed.
            name = inputName.getText().toString();
            idCardNum = inputID.getText().toString();
            phone = inputPhone.getText().toString();
            // Only empty strings fail: name "A", ID "" and phone "138" gives false and a toast,
            // while a field holding just a space counts as filled.
            if (name.length() != 0 && idCardNum.length() != 0 && phone.length() != 0) {
                isCOMPLETE = true;
            } else {
                isCOMPLETE = false;
            }
            if (isCOMPLETE) {
                if (isADD) {
                    moreContact();
                } else {
                    updateContact();
                }
            } else {
                Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //编辑联系人
    private void updateContact() {
        // Falls back to "" when nothing is stored, and the request is still sent with those empty
        // values.
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
        OkHttpUtils
                .post()
                .url(UPDATE_CONTACT_URL)
                .addParams("id", contactID)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("name", name)
                .addParams("pin", idCardNum)
                .addParams("mobile", phone)
                .build()
                .execute(new StatusCallback() {
                    // Network errors are ignored: no message is shown and the screen stays open.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        Log.i("update", "status = " + status);
                        // Any status other than 1 is only logged, leaving the form open for
                        // another try.
                        if (status == 1) {
                            Toast.makeText(MorePersonA.this, "联系人修改成功", Toast.LENGTH_SHORT).show();
                            // Leaves the screen after the toast.
                            finish();
                        }
                    }
                });
    }

    //添加联系人
    private void moreContact() {
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
        OkHttpUtils
                .post()
                .url(ADD_CONTACT_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("name", name)
                .addParams("pin", idCardNum)
                .addParams("mobile", phone)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        Log.i("add contact", "status = " + status);
                        if (status == 1) {
                            Toast.makeText(MorePersonA.this, "联系人添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }
}
