/*
 * Lets the user pick a landmark in a city or type a free keyword, and returns the choice to the
 * caller as an activity result. The landmark lists from HotelInit.getLandmark are flattened, in a
 * fixed category order, through add() into four parallel lists that share one index: ids, names,
 * types and the display strings shown in the ListView. A row tap reads the three data lists at the
 * tapped position, so they must stay aligned with the adapter's items. The keyword button does not
 * use these lists.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HotelLandmarkBaen;
import com.brareto.outuhotel.inteface.HotelLandmarkCallBack;
import com.brareto.outuhotel.utils.HotelInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置/关键字：列出城市（extra "city"）的地标，或输入关键字。
 * Result RESULT_OK: a landmark gives "ID" (landmark id), "NAME" (its name) and "type" (its
 * category); a keyword gives "keyword" and "NAME" (the same text), "ID" "" and "type" "keyword".
 */
public class PositionA extends Activity {
    private ListView lvPosition;
    private EditText etKeyword;
    /**
     * Parallel lists: entry i of ids, names, types and items all describe the same row, and add()
     * is the only place that appends to them.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    /**
     * Display text for each row, for example "[景点]  " followed by the landmark name; this list
     * backs the adapter.
     */
    private List<String> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_position);
        lvPosition = (ListView) findViewById(R.id.lv_position);
        etKeyword = (EditText) findViewById(R.id.et_position_keyword);
        ((ImageView) findViewById(R.id.iv_position_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_position_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // prompt instead of finishing.
                String keyword = etKeyword.getText().toString().trim();
                if (keyword.equals("")) {
                    Toast.makeText(PositionA.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // A keyword result has an empty ID and the type "keyword", so the caller can tell
                // it apart from a landmark by its type.
                intent.putExtra("ID", "");
                intent.putExtra("NAME", keyword);
                intent.putExtra("type", "keyword");
                intent.putExtra("keyword", keyword);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes items, which add() keeps aligned with ids, names and types, so
                // these lookups match the tapped row.
                intent.putExtra("ID", ids.get(position));
                intent.putExtra("NAME", names.get(position));
                intent.putExtra("type", types.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        String city = getIntent().getStringExtra("city");
        // A missing city is sent as an empty string rather than null.
        HotelInit.getLandmark(city == null ? "" : city, new HotelLandmarkCallBack() {
            @Override
            protected void onError(String message) {
                Toast.makeText(PositionA.this, "暂无该城市的地标", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onResponse(List<HotelLandmarkBaen.DataBean.AreaListBean> areaList,
                                      List<HotelLandmarkBaen.DataBean.AttractionListBean> attractionList,
                                      List<HotelLandmarkBaen.DataBean.CbdListBean> cbdList,
                                      List<HotelLandmarkBaen.DataBean.CollegeListBean> college,
                                      List<HotelLandmarkBaen.DataBean.StationListBean> station) {
                // The order of these loops fixes the row order: attractions, business districts,
                // districts, stations and airports, then colleges. A null category is skipped.
                if (attractionList != null) for (HotelLandmarkBaen.DataBean.AttractionListBean b : attractionList) add("景点", b.getId(), b.getName());
                if (cbdList != null) for (HotelLandmarkBaen.DataBean.CbdListBean b : cbdList) add("商圈", b.getId(), b.getName());
                if (areaList != null) for (HotelLandmarkBaen.DataBean.AreaListBean b : areaList) add("行政区", b.getId(), b.getName());
                if (station != null) for (HotelLandmarkBaen.DataBean.StationListBean b : station) add("机场车站", b.getId(), b.getName());
                if (college != null) for (HotelLandmarkBaen.DataBean.CollegeListBean b : college) add("高校", b.getId(), b.getName());
                // The adapter is set once, after every row has been appended; on error no adapter
                // is set and the list stays empty.
                lvPosition.setAdapter(new ArrayAdapter<>(PositionA.this, android.R.layout.simple_list_item_1, items));
            }
        });
    }

    /**
     * The type label becomes the "type" extra of a chosen landmark and the bracketed prefix of its
     * display text.
     */
    private void add(String type, String id, String name) {
        types.add(type);
        ids.add(id);
        names.add(name);
        items.add("[" + type + "]  " + name);
    }
}
