/*
 * Lists the hotels held in SearchListATest.hotelEntities, one row each with name, address and
 * coordinates, and opens the hotel detail screen for a tapped row. It reads that shared static
 * list directly instead of receiving data through its intent; when the list is null, no rows are
 * shown.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Hotel;
import com.brareto.outuhotel.utils.MySP;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图模式：查到的酒店（SearchListATest.hotelEntities）按名称和位置列出；地图区域为占位。
 * 点一家酒店打开 HotelInfoA（extras "hotelID", "cityName"），与列表页相同。
 */
public class SearchListMapA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_list_map);
        ((ImageView) findViewById(R.id.iv_search_map_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shared static list read directly. When it is null the adapter gets no items, so no click
        // can reach the lookup below.
        final List<Hotel.DataEntity.ListEntity> hotels = SearchListATest.hotelEntities;
        List<String> items = new ArrayList<>();
        if (hotels != null) {
            for (Hotel.DataEntity.ListEntity hotel : hotels) {
                // Each row has three lines: the name, the address, then "latitude, longitude".
                items.add(hotel.getName() + "\n" + hotel.getAddress() + "\n" + hotel.getLatitude() + ", " + hotel.getLongitude());
            }
        }
        ListView lvHotel = (ListView) findViewById(R.id.lv_search_map);
        lvHotel.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchListMapA.this, HotelInfoA.class);
                // position lines up with hotels because items was built from that list in the same
                // order.
                intent.putExtra("hotelID", hotels.get(position).getId());
                // The city comes from the "hotelInfo" preferences and defaults to the
                // choose-a-city prompt when none is saved.
                intent.putExtra("cityName", MySP.getStringShare(SearchListMapA.this, "hotelInfo", "cityName", "请选择城市"));
                startActivity(intent);
            }
        });
    }
}
