/*
 * Takes free-text feedback and posts it with the stored uid and key when the button is tapped. A
 * reply with status 1 shows a confirmation toast and closes the screen, while any other status, or
 * a request error, leaves it open with no message.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class FeedBackA extends Activity {

    private EditText feedBackEt;
    private Button handInBtn;
    public String suggestionStr;
    public String uid;
    public String key;
    /**
     * Feedback endpoint; one post is made for each tap of the button.
     */
    public String ADD_FEEDBACK_URL = Url.BASIC_URL + Url.ADD_FEEDBACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);

        feedBackEt = (EditText) findViewById(R.id.feedBackEt);
        handInBtn = (Button) findViewById(R.id.handInBtn);
        handInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFeedback();
            }
        });
    }

    public void addFeedback() {
        // The text is read when the button is tapped and sent as is, even if it is empty.
        suggestionStr =  feedBackEt.getText().toString();
        // Credentials are read on each submit, so the current stored values are used.
        uid = MySP.getStringShare(FeedBackA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(FeedBackA.this, "uidkey", "key", "");

        OkHttpUtils
                .post()
                .url(ADD_FEEDBACK_URL)
                .addParams("uid", uid)
                .addParams("key",key)
                .addParams("feedback",suggestionStr)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Status response) {
                       // Only status 1 counts as success; the typed text stays in place on any
                       // other result.
                       if (response.getStatus()==1){
                           Toast.makeText(FeedBackA.this, "意见提交成功", Toast.LENGTH_SHORT).show();
                           FeedBackA.this.finish();
                       }
                    }
                });
    }
}
