/*
 * Adds or edits an invoice header. onCreate switches to edit mode when "from" is "F_title",
 * keeping the header id and showing the existing text. onClick reads the input and the stored uid
 * and key and, only when a uid exists, calls updateTitle or moreTitle. A status of 1 shows a toast
 * and closes the screen through back().
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 添加抬头
 */
public class MoreTitleA extends Activity {
    @Bind(R.id.inputNameEt)
    EditText inputNameEt;
    @Bind(R.id.saveTitleBtn)
    Button saveTitleBtn;
    @Bind(R.id.titleTv)
    TextView titleTv;
    private String uid;
    private String key;
    private String nameStr;
    private String titleID;
    private String titleStr;
    /**
     * Only ever set to true, never reset, so once a uid has been found it stays true for the life
     * of this activity.
     */
    private boolean isLOGIN = false;
    /**
     * Set only in onCreate, so the add or edit mode is fixed for the whole screen.
     */
    private boolean fromITEMCLICK = false;
    String MORE_TITLE_URL = Url.BASIC_URL + Url.MORE_TITLE;
    String UPDATE_TITLE_URL = Url.BASIC_URL + Url.UPDATE_TITLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_title);

        ButterKnife.bind(this);

        //判断是从什么地方跳转过来的
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        if (from != null) {
            if (from.equals("F_title")) {
                fromITEMCLICK = true;
                titleTv.setText("编辑发票抬头");
                saveTitleBtn.setText("编辑");
                //得到相应的数据
                titleID = intent.getStringExtra("titleIdSre");
                titleStr = intent.getStringExtra("titleStr");
                Log.i("F_person", "titleID = " + titleID);
                Log.i("F_person", "titleStr = " + titleStr);
                inputNameEt.setText(titleStr);
            }
        }
    }


    @OnClick(R.id.saveTitleBtn)
    public void onClick() {
        // No empty check: an empty input is posted as an empty header.
        nameStr = inputNameEt.getText().toString();
        //得到save
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
        Log.i("F_person", "uid = " + uid);
        Log.i("F_person", "uidLength = " + uid.length());
        // With no stored uid nothing is sent and no message is shown, so the click seems to do
        // nothing.
        if (uid.length() > 0) {
            isLOGIN = true;
        }
        if (isLOGIN) {
            Log.i("F_person", "fromITEMCLICK = " + fromITEMCLICK);
            if (fromITEMCLICK) {
                updateTitle();
            } else {
                moreTitle();
            }
        }
    }

    //修改发票抬头
    private void updateTitle() {
        // Only reached from onClick, which has just loaded uid and key, so these values are
        // current.
        Log.i("F_person", " data titleID = " + titleID);
        Log.i("F_person", " data uid = " + uid);
        Log.i("F_person", " data header = " + nameStr);
        OkHttpUtils
                .post()
                .url(UPDATE_TITLE_URL)
                .addParams("id", titleID)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("header", nameStr)
                .build()
                .execute(new StatusCallback() {
                    // Failures are swallowed; the screen stays open without feedback.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        Log.i("F_person", "update status = " + status);
                        if (status == 1) {
                            Toast.makeText(MoreTitleA.this, "发票抬头编辑成功", Toast.LENGTH_SHORT).show();
                            back();
                        }
                    }
                });
    }

    //添加发票抬头
    private void moreTitle() {
        // Relies on uid, key and nameStr having been set by onClick just before; calling it
        // elsewhere would send stale or null values.
        OkHttpUtils
                .post()
                .url(MORE_TITLE_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("header", nameStr)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        // Any other status leaves the screen open and shows nothing.
                        if (status == 1) {
                            Toast.makeText(MoreTitleA.this, "发票抬头添加成功", Toast.LENGTH_SHORT).show();
                            back();
                        }
                    }
                });
    }

    /**
     * Closes the screen.
     */
    public void back() {
        // Ends the activity, returning to whichever screen started it.
        finish();
    }
}
