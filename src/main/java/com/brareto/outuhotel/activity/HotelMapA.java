/*
 * Reads the city and address extras and shows them as one address line; the back arrow closes the
 * screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;

/**
 * 酒店地图：显示 HotelInfoA 传来的城市（"cityName"）和地址（"address"）；地图区域为占位。
 */
public class HotelMapA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_map);
        String cityName = getIntent().getStringExtra("cityName");
        String address = getIntent().getStringExtra("address");
        ((TextView) findViewById(R.id.tv_hotel_map_address)).setText("地址：" + (cityName == null ? "" : cityName + " ") + address);
        ((ImageView) findViewById(R.id.iv_hotel_map_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
