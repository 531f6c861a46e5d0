/*
 * Shows an order's hotel, room, dates and amount. When the virtual-currency button is tapped, it
 * forwards the order to VirtualCurPayA. The price extra may arrive with or without a leading ¥, so
 * each use strips it. getAmount does this for the number that is shown and passed on, and a plain
 * replace does it for the price string.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;

/**
 * 选择支付方式：显示订单的酒店、房型、日期和金额，虚拟货币支付进入 VirtualCurPayA。
 * Extras in (FillInBillA, OrderAdapter): orderID, hotelID, hotelName, indate, outdate, night,
 * roomType, price ("¥" prefix from the order list, none from FillInBillA), type.
 * Extras out: amountToPay (double), holtelName, orderID, price (no "¥", as PayDoneA shows it), type, hotelID.
 */
public class ChoosePayA extends Activity implements View.OnClickListener {
    /**
     * Read once in onCreate so that onClick can pass them on unchanged.
     */
    private String orderID, hotelID, hotelName, priceStr, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_pay);
        Intent intent = getIntent();
        orderID = intent.getStringExtra("orderID");
        hotelID = intent.getStringExtra("hotelID");
        hotelName = intent.getStringExtra("hotelName");
        priceStr = intent.getStringExtra("price");
        type = intent.getStringExtra("type");
        Log.i("ChoosePayA", "orderID = " + orderID + " type = " + type);

        ((TextView) findViewById(R.id.tv_choose_pay_hotel)).setText(hotelName);
        ((TextView) findViewById(R.id.tv_choose_pay_room)).setText(intent.getStringExtra("roomType"));
        ((TextView) findViewById(R.id.tv_choose_pay_date)).setText(intent.getStringExtra("indate") + " 至 "
                + intent.getStringExtra("outdate") + "  " + intent.getStringExtra("night"));
        ((TextView) findViewById(R.id.tv_choose_pay_price)).setText("¥" + getAmount());
        ((ImageView) findViewById(R.id.iv_choose_pay_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_choose_pay_virtual)).setOnClickListener(this);
    }

    /**
     * 金额去掉“¥”后转为 double，转不了为 0
     */
    private double getAmount() {
        try {
            // For example, "¥ 128.5" becomes " 128.5" after replace, "128.5" after trim, and then
            // 128.5. A null price throws inside the try and also gives 0.
            return Double.parseDouble(priceStr.replace("¥", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_pay_back:
                finish();
                break;
            case R.id.btn_choose_pay_virtual:
                Intent intent = new Intent(this, VirtualCurPayA.class);
                intent.putExtra("amountToPay", getAmount());
                intent.putExtra("holtelName", hotelName);
                intent.putExtra("orderID", orderID);
                // Unlike getAmount, only the ¥ is removed here; surrounding spaces stay.
                intent.putExtra("price", priceStr.replace("¥", ""));
                intent.putExtra("type", type);
                intent.putExtra("hotelID", hotelID);
                // This screen is not finished, so Back from the payment screen returns here.
                startActivity(intent);
                break;
        }
    }
}
