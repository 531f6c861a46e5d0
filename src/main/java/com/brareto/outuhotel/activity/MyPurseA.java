/*
 * Wallet screen that shows the user's balance and opens the related screens. onCreate inflates the
 * layout, binds the views and registers this activity as the click listener for every row and the
 * back arrow. onStart then posts the stored uid and key to the balance endpoint each time the
 * screen becomes visible. A successful reply is parsed with Gson into Balance, updates the amount
 * text and is kept in balanceStr, which the withdrawal row hands to the next screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Balance;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * [ 我的钱包 ] 页面
 *
 * */

public class MyPurseA extends Activity implements View.OnClickListener{

    @Bind(R.id.iv_purse_back) ImageView iv_purse_back;
    @Bind(R.id.details) RelativeLayout details;
    @Bind(R.id.chargeMoneyRl) RelativeLayout chargeMoneyRl;
    @Bind(R.id.myCashRl) RelativeLayout myCashRl;
    @Bind(R.id.rl_take_money) RelativeLayout rl_take_money;
    @Bind(R.id.money) TextView money;

    /**
     * Full balance endpoint, built from the base address plus the balance path.
     */
    private static String GET_BALANCE_URL = Url.BASIC_URL+ Url.GET_BALANCE;
    private Balance balance;
    /**
     * Balance text from the last successful reply; null until one arrives.
     */
    String balanceStr;
    String uid;
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mypurse);
        // Must run before setOnClickListener, which dereferences the bound fields and would fail
        // on nulls otherwise.
        ButterKnife.bind(this);

        setOnClickListener();
    }

    private void setOnClickListener() {
        chargeMoneyRl.setOnClickListener(this);
        details.setOnClickListener(this);
        myCashRl.setOnClickListener(this);

        rl_take_money.setOnClickListener(this);
        iv_purse_back.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes the amount each time the user comes
        // back, for example from the charge or withdrawal screen.
        getBalance();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_purse_back:
                finish();
                break;
            case R.id.chargeMoneyRl:
                Intent intent_charge = new Intent(MyPurseA.this, ChargeA.class);
                startActivity(intent_charge);
                break;
            case R.id.details:
                Intent intent_income = new Intent(MyPurseA.this, IncomeDetail.class);
                startActivity(intent_income);
                break;
            case R.id.myCashRl:
                Intent intent_cash = new Intent(MyPurseA.this, CashTicketA.class);
                startActivity(intent_cash);
                break;
            case R.id.rl_take_money:
                Intent intent_take_money = new Intent(MyPurseA.this, TakeMoneyA.class);
                // Passes whatever balance is known at tap time, which is null if no successful
                // reply has come back yet.
                intent_take_money.putExtra("balance", balanceStr);
                startActivity(intent_take_money);
                break;
            default:
                break;
        }
    }

    public void getBalance(){

        // Both values fall back to "1" when nothing is stored under the uidkey preferences.
        uid = MySP.getStringShare(MyPurseA.this, "uidkey", "uid","1");
        key = MySP.getStringShare(MyPurseA.this,"uidkey", "key", "1");

        OkHttpUtils
                .post()
                .url(GET_BALANCE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored: the amount text keeps its previous value and
                    // balanceStr is unchanged.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {

                        balance = new Gson().fromJson(response, Balance.class);

                        int status = balance.getStatus();
                        // Status 1 marks success; a balance of 100.00, for example, is shown as
                        // ¥100.00, while any other status only shows a short toast.
                        if(status == 1){

                            balanceStr = balance.getData().getBalance();
                            money.setText("¥"+balanceStr);

                            Log.i("MyPurse", "balance = "+ balanceStr);
                        }else{
                            Toast.makeText(MyPurseA.this, "获得余额失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
