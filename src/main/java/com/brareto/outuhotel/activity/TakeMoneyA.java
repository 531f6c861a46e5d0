/*
 * Lets the user ask to withdraw part of their balance to an Alipay account or a bank card.
 * onCreate reads the stored uid and key and the balance passed in by the caller, binds the views,
 * then guards the amount field in two layers: CashierInputFilter vets each edit before it lands,
 * and a TextWatcher caps the finished number at the balance. The withdrawal method is held in
 * takeStyle and toggled by the two option rows. Confirm posts the amount with uid, key and a
 * remarks string built from the method, name and account, and the returned status decides the next
 * step.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Balance;
import com.brareto.outuhotel.bean.StatusBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class TakeMoneyA extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_take_money_back;
    private EditText et_take_money_num;//提现金额
    private EditText et_take_money_name;//提现账户姓名
    private EditText et_take_money_bank_num;//提现账号
    private TextView tv_total_money_num;//当前余额

    private RelativeLayout rl_take_money_style_alipay;
    private RelativeLayout rl_take_money_style_bank;
    private ImageView iv_style_alipay;
    private ImageView iv_style_bank;
    private TextView tv_take_money_confirm;


    private String uid;
    private String key;
    private Balance balance;
    private String balanceStr;
    private String money;//提现金额
    private String userName;
    private String userAccountNum;
    /**
     * Starts as the Alipay label so it matches the tick that initView puts on the Alipay row;
     * onClick keeps the label and the two icons in step.
     */
    private String takeStyle = "支付宝";
    private static String TAKE_MONEY_URL = Url.BASIC_URL+"/user/toCash";
    private static String GET_BALANCE_URL = Url.BASIC_URL+Url.GET_BALANCE;

    private String totalMoney;//当前余额
    /**
     * Numeric copy of the balance from the launching Intent; the amount watcher uses it as the
     * upper limit, and nothing in this screen refreshes it.
     */
    private Double totalMoneyDouble;//double型余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_take_money);

        // Order matters: the balance must be read before initView shows it, and initView must bind
        // et_take_money_num before the filter and watcher are attached to it.
        getUidKey();
        getBalanceFromMyPurse();
        initView();
//        给et设置过滤器
        InputFilter[] inputFilters = {new CashierInputFilter()};
        et_take_money_num.setFilters(inputFilters);

        /**
         * 给输入框设置规则
         */

        setEditTextRules();


        setOnClickListener();

    }

    /**
     *给输入框设置规则
     */
    private void setEditTextRules() {

        et_take_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A lone point (a digit before it deleted) is no amount yet.
                if (!et_take_money_num.getText().toString().equals("") && !et_take_money_num.getText().toString().equals(".")){

                    // Example: with a balance of 50.5, typing 60 replaces the text with "50.5",
                    // puts the cursor at its end and hides it. setText runs this watcher again,
                    // but 50.5 is not above the cap, so it stops after one round.
                    if (Double.parseDouble(et_take_money_num.getText().toString())> totalMoneyDouble){

                        et_take_money_num.setText(String.valueOf(totalMoneyDouble));
                        et_take_money_num.setSelection(String.valueOf(totalMoneyDouble).length());
                        et_take_money_num.setCursorVisible(false);
                    }else {
                        et_take_money_num.setCursorVisible(true);
                    }
                }



            }
        });
    }

    /**
     *获取新的uid和key
     */
    private void getUidKey() {
        // Both values fall back to an empty string when nothing is stored under the "uidkey" file;
        // they are sent as is with every request.
        uid = MySP.getStringShare(TakeMoneyA.this,"uidkey","uid","");
        key = MySP.getStringShare(TakeMoneyA.this,"uidkey","key","");
    }

    /**
     * 取得余额
     */
    private void getBalanceFromMyPurse() {
        // The launching Intent must carry the balance as a numeric string under "balance", or
        // parseDouble below throws and the screen fails to start.
        totalMoney = getIntent().getStringExtra("balance");

        totalMoneyDouble = Double.parseDouble(totalMoney);

    }

    /**
     * onclick
     */
    private void setOnClickListener() {
        iv_take_money_back.setOnClickListener(this);
        rl_take_money_style_alipay.setOnClickListener(this);
        rl_take_money_style_bank.setOnClickListener(this);
        tv_take_money_confirm.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_take_money_back = (ImageView) findViewById(R.id.iv_take_money_back);

        et_take_money_num = (EditText) findViewById(R.id.et_take_money_num);
        et_take_money_name = (EditText) findViewById(R.id.et_take_money_name);
        et_take_money_bank_num = (EditText) findViewById(R.id.et_take_money_bank_num);

        tv_total_money_num = (TextView) findViewById(R.id.tv_total_money_num);
        tv_total_money_num.setText(totalMoney);

        tv_take_money_confirm = (TextView) findViewById(R.id.tv_take_money_confirm);

        rl_take_money_style_alipay = (RelativeLayout) findViewById(R.id.rl_take_money_style_alipay);
        rl_take_money_style_bank = (RelativeLayout) findViewById(R.id.rl_take_money_style_bank);

        iv_style_alipay = (ImageView) findViewById(R.id.iv_style_alipay);
        iv_style_bank = (ImageView) findViewById(R.id.iv_style_bank);

        iv_style_alipay.setImageResource(R.mipmap.tick2);
        iv_style_bank.setImageResource(R.mipmap.circle);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen, the two rows switch the method, and the confirm button
        // sends the request; other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_take_money_back:
                finish();
                break;
            case R.id.rl_take_money_style_alipay:
                takeStyle = "支付宝";
                iv_style_alipay.setImageResource(R.mipmap.tick2);
                iv_style_bank.setImageResource(R.mipmap.circle);
                break;
            case R.id.rl_take_money_style_bank:
                takeStyle = "银行卡";
                iv_style_alipay.setImageResource(R.mipmap.circle);
                iv_style_bank.setImageResource(R.mipmap.tick2);
                break;
            case R.id.tv_take_money_confirm:
                confirmTakeMoney();
                break;
        }
    }

    /**
     * 确认提现
     */
    private void confirmTakeMoney() {

        // The amount is sent exactly as typed. The filter and the watcher are the only limits, so
        // an empty field still reaches the request.
        money = et_take_money_num.getText().toString();
        userName = et_take_money_name.getText().toString();
        userAccountNum = et_take_money_bank_num.getText().toString();


        // The remarks string joins method, name and account with HTML line breaks, e.g. the bank
        // label, then "<br>姓名:" and the name, then "<br>账号:" and the number.
        OkHttpUtils
                .post()
                .url(TAKE_MONEY_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("money", money)
                .addParams("remarks",takeStyle+"<br>姓名:"+userName+"<br>账号:"+userAccountNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure is logged and shown; the screen stays as it was.
                        Log.i("TakeMoneyA---", "onError = " + e);
                        Toast.makeText(TakeMoneyA.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("TakeMoneyA---", "response = " + response);
                        Gson gson = new Gson();

                        StatusBean statusBean = gson.fromJson(response, StatusBean.class);

                        // -2 opens the login screen, -3 shows an insufficient-balance toast, 0
                        // shows a submitted toast and keeps the screen, and 1 closes it. Any other
                        // status does nothing.
                        switch (statusBean.getStatus()){
                            case -2:
                                Intent intent_to_login = new Intent(TakeMoneyA.this,LoginA.class);
                                startActivity(intent_to_login);
                                break;
                            case -3:
                                Toast.makeText(TakeMoneyA.this, "余额账户不足", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(TakeMoneyA.this, "提现申请已提交", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                finish();
                                break;
                        }


                    }
                });

    }

    /**
     * 用于获取最新余额
     */
    private void getBalance() {

        // Fetches the current balance with the same uid and key and shows it prefixed with "¥".
        // Failures are silent, and totalMoneyDouble is not updated, so the input cap stays at the
        // value from the Intent.
        OkHttpUtils
                .post()
                .url(GET_BALANCE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();

                        balance = gson.fromJson(response,Balance.class);
                        if (balance.getStatus() == 1){
                            balanceStr = balance.getData().getBalance();
                            tv_total_money_num.setText("¥" + balanceStr);
                            Log.i("MyPurse", "balance = " + balanceStr);

                        }else {
                            Toast.makeText(TakeMoneyA.this, "获得余额失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 收银过滤器
     */
    public class CashierInputFilter implements InputFilter {
        Pattern mPattern;
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        /**
         * Largest allowed distance from the existing point to the end of the edited range; it
         * limits the amount to two decimal places.
         */
        private static final int POINTER_LENGTH = 2;
        /**
         * Upper bound for the whole amount, compared as a double against the joined text.
         */
        private static final int MAX_VALUE = Integer.MAX_VALUE;

        public CashierInputFilter() {
            // Matches any run of digits and points, including the empty string, so it checks the
            // allowed characters but not how many points appear.
            mPattern = Pattern.compile("([0-9]|\\.)*");
    }

        /**
         *
         * @param start 文本的开始(bgein)位置
         * @param end 文本的结束(end)位置
         * @param dest 文本的样式(Spanned)
         * @param dstart 光标开始位置
         * @param dend 光标结束位置
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();

//            验证删除等按键
            if (TextUtils.isEmpty(sourceText)){
                // An empty source means characters are being removed, so returning "" adds nothing
                // and the deletion goes through.
                return "";
            }
//            验证非数字或者小数点的情况
            Matcher matcher = mPattern.matcher(source);
            // Once the text already holds a point, any other character or any second point is
            // refused.
            if (destText.contains(POINTER)){
                if (!matcher.matches()){
                    return "";
                }else {
                    if (sourceText.contains(POINTER)){
                        return "";
                    }
                }

                //                验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(".");
                // Example: with dest "12.34" and the cursor at the end, index is 2 and dend is 5,
                // so mlength is 3 and the edit is refused by handing back the replaced span
                // unchanged. Typing before the point gives a small or negative length and passes.
                int mlength = dend - index;
                if (mlength>POINTER_LENGTH)
                    return dest.subSequence(dstart, dend);

            }else {
                // Without a point yet, the insert is still limited to digits and points.
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A point cannot be the first character; it is refused only while the field is
                    // empty. Text with more than one point is refused.
                    if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)
                            || sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)){
                          return "";
                    }
                }
            }

            //            验证输入金额的大小
            double sumText = Double.parseDouble(destText + sourceText);
            // Amounts above Integer.MAX_VALUE are refused by keeping the replaced span unchanged.
            if (sumText > MAX_VALUE)
                return dest.subSequence(dstart, dend);

            // Every check passed, so the typed text is inserted unchanged.
            return sourceText;

        }
    }
}
