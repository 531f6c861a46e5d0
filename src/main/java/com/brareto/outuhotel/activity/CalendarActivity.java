/*
 * Lets the user pick a stay range from a 90-day list that starts today. The first tap sets the
 * check-in date, and a later tap sets check-out. The pair is saved to MySP, and then the screen
 * closes. onCreate fills two parallel lists: dates holds plain yyyy-MM-dd strings for comparing
 * and saving, and the display rows add the weekday and a marker for today. A row position
 * therefore indexes both lists. inday holds the pending check-in between taps.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.utils.MySP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择入住、离店日期：列出从今天起的90天，先点入住日期，再点离店日期。
 * The dates go to MySP file "date", keys "dateIn"/"dateOut" (yyyy-MM-dd), which SearchFrag and
 * HotelInfoA read again when they start (both start it with plain startActivity).
 */
public class CalendarActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final int DAYS = 90;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1, so it maps to index 0 and Saturday
     * (7) to index 6.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Same order and length as the adapter rows, so a click position reads its date directly.
     */
    private List<String> dates = new ArrayList<>();
    private TextView tvCalendarTip;
    /**
     * Pending check-in date; null until the first tap, so the first tap always takes the check-in
     * branch.
     */
    private String inday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calendar);
        tvCalendarTip = (TextView) findViewById(R.id.tv_calendar_tip);
        ListView lvCalendar = (ListView) findViewById(R.id.lv_calendar);
        ((ImageView) findViewById(R.id.iv_calendar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        List<String> items = new ArrayList<>();
        // Each pass formats the current day and then moves forward one day. Calendar.add rolls
        // over month and year ends, so the 90 rows stay consecutive.
        for (int i = 0; i < DAYS; i++) {
            String day = sdf.format(calendar.getTime());
            dates.add(day);
            items.add(day + "  " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1] + (i == 0 ? "  今天" : ""));
            calendar.add(Calendar.DATE, 1);
        }
        lvCalendar.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lvCalendar.setOnItemClickListener(this);
        tvCalendarTip.setText("当前：" + MySP.getStringShare(this, "date", "dateIn", "") + " 至 "
                + MySP.getStringShare(this, "date", "dateOut", "") + "\n请选择入住日期");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // yyyy-MM-dd strings are fixed width with the largest unit first, so compareTo orders them
        // the same way as the dates themselves.
        String day = dates.get(position);
        // 还没选入住日期，或点的日期不晚于入住日期，都当作重新选入住日期
        if (inday == null || day.compareTo(inday) <= 0) {
            inday = day;
            tvCalendarTip.setText("入住：" + inday + "\n请选择离店日期");
            return;
        }
        // Reached only when day is strictly later than inday, so a saved stay is always at least
        // one night.
        MySP.putStringShare(this, "date", "dateIn", inday);
        MySP.putStringShare(this, "date", "dateOut", day);
        finish();
    }
}
