/*
 * Collects a refund reason and an optional remark for one order and submits them. The user picks
 * one of three fixed reason rows, and setSelectReason swaps the row icons to show the pick. The
 * remark box is capped at 300 characters by MaxTextLengthFilter. submit posts uid, key, order id,
 * reason text and remark to APPLY_REFUND_URL. It then maps the returned status to a toast, a
 * dialog or the RefundDoneA screen.
 */
package com.brareto.outuhotel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class RefundRequestA extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivRefundRequestBack;
    /**
     * reasonRows, imageClick and mContentReasons share indices 0 to 2. Index i is row rl_reason(i+1).
     */
    private RelativeLayout reasonRows[] = new RelativeLayout[3];
    private ImageView imageClick[] = new ImageView[3];
    /**
     * Row whose icon currently shows the selected drawable, or -1 before any pick. It is kept so
     * that only this icon needs resetting on the next pick.
     */
    private int lastSelectPosition = -1;
    /**
     * Index of the picked reason, -1 until a row is tapped; submit reads it.
     */
    private int selectPostion = -1;
    private EditText etAddAdvice;
    private Button btnSubmitReason;
    /**
     * Created by MaxTextLengthFilter's constructor and reused, so repeated overflows show the same
     * toast.
     */
    private Toast toast;
    private String uid;
    private String key;
    private String orderID;
    private static String APPLY_REFUND_URL = Url.BASIC_URL + Url.REFUND_ORDER;
    private Context mContext;
    private String[] mContentReasons = {"临时改变行程", "想更换其他酒店", "不小心下错单"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refund_request);
        getUidKey();
        getOrderID();
        initView();
        setOnClickListener();
    }

    private void getOrderID() {
        orderID = getIntent().getStringExtra("orderID");
    }

    private void getUidKey() {
        // Both values are read from the "uidkey" store, with "1" passed as the fallback for a
        // missing entry.
        uid = MySP.getStringShare(this, "uidkey", "uid", "1");
        key = MySP.getStringShare(this, "uidkey", "key", "1");
    }

    private void setOnClickListener() {
        ivRefundRequestBack.setOnClickListener(this);
        reasonRows[0].setOnClickListener(this);
        reasonRows[1].setOnClickListener(this);
        reasonRows[2].setOnClickListener(this);
        btnSubmitReason.setOnClickListener(this);

    }

    private void initView() {
        ivRefundRequestBack = (ImageView) findViewById(R.id.iv_refund_request_back);
        reasonRows[0] = (RelativeLayout) findViewById(R.id.rl_reason1);
        reasonRows[1] = (RelativeLayout) findViewById(R.id.rl_reason2);
        reasonRows[2] = (RelativeLayout) findViewById(R.id.rl_reason3);
        etAddAdvice = (EditText) findViewById(R.id.et_add_advice);
        imageClick[0] = (ImageView) findViewById(R.id.image_click0);
        imageClick[1] = (ImageView) findViewById(R.id.image_click1);
        imageClick[2] = (ImageView) findViewById(R.id.image_click2);
        // The 301 passed here becomes a limit of 300 characters inside the filter.
        etAddAdvice.setFilters(new InputFilter[]{new MaxTextLengthFilter(301)});
        btnSubmitReason = (Button) findViewById(R.id.btn_submit_refund_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refund_request_back:
                finish();
                break;
            case R.id.rl_reason1:
                selectPostion = 0;
                setSelectReason(selectPostion);
                break;
            case R.id.rl_reason2:
                selectPostion = 1;
                setSelectReason(selectPostion);
                break;
            case R.id.rl_reason3:
                selectPostion = 2;
                setSelectReason(selectPostion);
                break;
            case R.id.btn_submit_refund_reason:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {

        String refundReason;
        // With no row tapped the reason is empty, and submit stops at a toast without sending a
        // request.
        if (selectPostion == -1)
        {
            refundReason = "";
        }
        else
        {
            refundReason = mContentReasons[selectPostion];
        }
        String remark = etAddAdvice.getText().toString();

        if (refundReason.equals(""))
        {
            Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // A remark that is blank or only spaces is sent as "".
            if (remark == null || remark.trim().isEmpty())
            {
                remark = "";
            }

            Log.i("RefundRequestA", "reson = " + refundReason);
            Log.i("RefundRequestA", "order_id = " + orderID);
            Log.i("RefundRequestA", "remark = " + remark);
            Log.i("RefundRequestA", "uid = " + uid);
            OkHttpUtils.post().url(APPLY_REFUND_URL)
                    .addParams("uid", uid)
                    .addParams("key", key)
                    .addParams("order_id", orderID)
                    .addParams("reason", refundReason)
                    .addParams("remark", remark)
                    .build().execute(new StatusCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(RefundRequestA.this, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Status response) {
                    Log.i("RefundRequestA", "response = " + response.getStatus());
                    int status = response.getStatus();
                    // Status 1 opens RefundDoneA with the order id. -2, -7 and -8 each show their
                    // own toast. -6 shows a non-cancelable dialog whose button closes this screen.
                    // Any other value shows a generic server-error toast.
                    if (status == 1) {
                        Toast.makeText(RefundRequestA.this, "申请退款成功", Toast.LENGTH_SHORT).show();
                        Intent intent_refundDone = new Intent(RefundRequestA.this, RefundDoneA.class);
                        intent_refundDone.putExtra("orderID",orderID);
                        startActivity(intent_refundDone);
                    } else if (status == -2) {
                        Toast.makeText(RefundRequestA.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    } else if (status == -6) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RefundRequestA.this);
                        builder.setTitle("温馨提示").setIcon(R.mipmap.ic_qiyigou)
                                .setMessage("超过退款时间，请与酒店方联系")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false);
                        builder.show();
                    } else if (status == -7) {
                        Toast.makeText(RefundRequestA.this, "请勿重复提交退款申请", Toast.LENGTH_SHORT).show();
                    } else if (status == -8) {
                        Toast.makeText(RefundRequestA.this, "退款至余额失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RefundRequestA.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }

    private void setSelectReason(int selectPosition) {
        // Skipped on the first pick, when there is no earlier icon to reset.
        if (lastSelectPosition != -1)
            imageClick[lastSelectPosition].setImageResource(R.drawable.refund_reason_normal);
        imageClick[selectPosition].setImageResource(R.drawable.refund_reason_selected);
        lastSelectPosition = selectPosition;
    }

    /**
     * Caps the total text length by trimming input that would pass the limit, and shows the shared
     * toast when it trims.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            // Stores max - 1, so MaxTextLengthFilter(301) allows 300 characters.
            mMaxLength = max - 1;
            toast = Toast.makeText(RefundRequestA.this, "最多输入300字", Toast.LENGTH_SHORT);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. With 295 characters in
            // dest and a 10-character paste at the end (dstart == dend), keep = 300 - 295 = 5.
            // Since 5 < 10, the toast shows and only the first 5 characters are inserted.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start)) {
                toast.show();
            }

            // keep <= 0 blocks the insert entirely. Returning null accepts the source unchanged
            // when it fits.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
