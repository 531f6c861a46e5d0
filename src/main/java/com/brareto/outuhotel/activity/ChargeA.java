/*
 * Tops up the wallet. The typed amount must parse to a positive number, and is then posted
 * together with the stored uid and key. A success status opens the payment-done screen and closes
 * this one. The trimmed text, not the parsed double, is what gets sent and passed on as price, so
 * the server and PayDoneA see the string exactly as typed.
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

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 余额充值：输入金额，POST CHARGE_WALLET（uid, key, money）。
 * status 1 opens PayDoneA with "type"="ChargeA" and "price"=the amount; any other status means
 * the top-up was not paid.
 */
public class ChargeA extends Activity implements View.OnClickListener {
    /**
     * Full endpoint, built once from the base URL and the charge path.
     */
    private static String CHARGE_WALLET_URL = Url.BASIC_URL + Url.CHARGE_WALLET;
    private EditText etChargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charge);
        etChargeMoney = (EditText) findViewById(R.id.et_charge_money);
        ((ImageView) findViewById(R.id.iv_charge_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_charge)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_charge_back:
                finish();
                break;
            case R.id.btn_charge:
                // Declared final because the response callback reads it after onClick has
                // returned.
                final String money = etChargeMoney.getText().toString().trim();
                // Empty or non-numeric text leaves amount at 0, so it gets the same prompt as zero
                // or a negative entry. For example, "abc" fails to parse, amount stays 0, and the
                // toast is shown.
                double amount = 0;
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (amount <= 0) {
                    Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Credentials come from the MySP file "uidkey"; if nothing is stored, empty
                // strings are sent.
                OkHttpUtils.post()
                        .url(CHARGE_WALLET_URL)
                        .addParams("uid", MySP.getStringShare(this, "uidkey", "uid", ""))
                        .addParams("key", MySP.getStringShare(this, "uidkey", "key", ""))
                        .addParams("money", money)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(ChargeA.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("ChargeA", "response = " + response);
                                try {
                                    // A reply that is not JSON, or that has no numeric status,
                                    // throws JSONException and is only logged, so the user sees no
                                    // message.
                                    if (new JSONObject(response).getInt("status") == 1) {
                                        Intent intent = new Intent(ChargeA.this, PayDoneA.class);
                                        intent.putExtra("type", "ChargeA");
                                        intent.putExtra("price", money);
                                        startActivity(intent);
                                        // Closing here means Back from PayDoneA does not return to
                                        // the charge form.
                                        finish();
                                    } else {
                                        Toast.makeText(ChargeA.this, "充值未完成", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
    }
}
