/*
 * Walks the user down a three-level region table (province, then city, then area), all picked from
 * the same ListView. Each entry of R.array.act_regions is read as province|city|area1,area2,…, one
 * entry per province–city pair. showList rebuilds the rows from province and city, where null
 * means that level is still open. The back arrow and the system Back both go through
 * onBackPressed, which clears one level at a time before leaving.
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
import android.widget.TextView;

import com.brareto.outuhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区：依次点省、市、区（地区表在 R.array.act_regions）。
 * Result RESULT_OK: "province", "city", "area" and "result" (the three joined with spaces, shown
 * by MoreAddressA). Leaving without a choice returns RESULT_CANCELED.
 */
public class ChooseProvinceA extends Activity implements AdapterView.OnItemClickListener {
    private String[] regions;
    private ListView lvRegion;
    private TextView tvRegionTip;
    /**
     * Rows currently shown; onItemClick reads the tapped value from here, so it must match the
     * adapter.
     */
    private List<String> items = new ArrayList<>();
    private String province, city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_province);
        regions = getResources().getStringArray(R.array.act_regions);
        lvRegion = (ListView) findViewById(R.id.lv_region);
        tvRegionTip = (TextView) findViewById(R.id.tv_region_tip);
        lvRegion.setOnItemClickListener(this);
        ((ImageView) findViewById(R.id.iv_province_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showList();
    }

    /**
     * 按当前已选的省、市列出下一级
     */
    private void showList() {
        items.clear();
        for (String region : regions) {
            String[] parts = region.split("\\|");
            if (province == null) {
                // Every city entry repeats its province, so repeats are skipped; provinces keep
                // the order in which they first appear.
                if (!items.contains(parts[0])) items.add(parts[0]);
            } else if (city == null) {
                if (parts[0].equals(province)) items.add(parts[1]);
            } else if (parts[0].equals(province) && parts[1].equals(city)) {
                // Only the entry for the chosen province and city is expanded; its third field is
                // split on commas into areas.
                for (String area : parts[2].split(",")) items.add(area);
            }
        }
        tvRegionTip.setText(province == null ? "请选择省份" : city == null ? province + "  请选择城市" : province + " " + city + "  请选择区县");
        lvRegion.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String choice = items.get(position);
        if (province == null) {
            province = choice;
            showList();
        } else if (city == null) {
            city = choice;
            showList();
        } else {
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("area", choice);
            // For example, picking 广东省, 广州市 and 天河区 gives "广东省 广州市 天河区".
            intent.putExtra("result", province + " " + city + " " + choice);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 返回上一级；在省一级时退出
        if (city != null) {
            city = null;
            showList();
        } else if (province != null) {
            province = null;
            showList();
        } else {
            super.onBackPressed();
        }
    }
}
