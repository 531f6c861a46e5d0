/*
 * Status screen for a cancelled order: it sets the heading texts, hides the payment-total row of
 * the shared order-detail fragment, and offers a re-book button that opens the hotel detail
 * screen. The hotel id comes from the intent, or from preferences when the intent has none, and is
 * held in a field for the click handler. getSpecifiedDayAfter is a standalone date helper that
 * does not touch the screen.
 */
package com.brareto.outuhotel.activity.order_status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.fragment.OrderInfoFragFull;
import com.brareto.outuhotel.utils.MySP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 已取消：重新预订 -> HotelInfoA。
 * Extras: "orderID" (shown by OrderInfoFragFull), "hotelID" (without it, the one saved by F_all).
 */
public class CancelDoneA extends FragmentActivity {
    private TextView statusTv;
    private TextView expressionTv;
    private String hotelID;

    /**
     * 给定日期（yyyy-MM-dd）的后一天，格式相同；无法解析时原样返回。
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        // A new formatter and calendar are made on each call, both working in the default locale
        // and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(specifiedDay));
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that cannot be parsed is returned unchanged, so callers get their original
            // string back instead of an exception.
            return specifiedDay;
        }
        // Calendar.add carries over month and year ends, so the last day of a month yields the
        // first day of the next, and the last day of December yields the first of January.
        c.add(Calendar.DATE, 1);
        return sdf.format(c.getTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancel_done);
        statusTv = (TextView) findViewById(R.id.status);
        expressionTv = (TextView) findViewById(R.id.expression);
        // Hides the total-payment row through the static reference held by OrderInfoFragFull; each
        // status screen sets this row's visibility for itself.
        OrderInfoFragFull.rl_pay_total_detail.setVisibility(View.GONE);
        statusTv.setText("已取消");
        expressionTv.setText("您的订单已取消,您可以重新预订");

        hotelID = getIntent().getStringExtra("hotelID");
        // Falls back to the id stored under "hotelID"; when none is stored, the result is the
        // empty string.
        if (hotelID == null) {
            hotelID = MySP.getStringShare(this, "hotelID", "hotelID", "");
        }
        ((ImageView) findViewById(R.id.iv_back_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.reorderBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancelDoneA.this, HotelInfoA.class);
                // Whatever onCreate settled on is passed on, including the empty-string fallback.
                intent.putExtra("hotelID", hotelID);
                // The city is read from the "hotelInfo" preferences, with the choose-a-city prompt
                // as the default.
                intent.putExtra("cityName", MySP.getStringShare(CancelDoneA.this, "hotelInfo", "cityName", "请选择城市"));
                startActivity(intent);
            }
        });
    }
}
