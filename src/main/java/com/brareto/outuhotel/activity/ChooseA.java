/*
 * Loads the city list from the server and shows it grouped by first letter. A tap saves the city
 * under two MySP keys and closes the screen. The response handler fills cityNames in the same
 * order as the display rows, so the click listener maps a position straight to a name. The current
 * city shown at the top reads the same key that a tap overwrites, with a prompt when none is
 * stored.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.CityListBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择城市：列出 /hotel/getCityList 的城市（按首字母），点一个城市即选中。
 * The choice goes where SearchFrag reads it in onStart/onResume: MySP "hotelInfo" keys
 * "cityName" and "destinationStr".
 */
public class ChooseA extends Activity {
    private static String GET_CITY_LIST_URL = Url.BASIC_URL + Url.GET_CITY_LIST;
    private ListView lvCity;
    private TextView tvCurrentCity;
    /**
     * Parallel to the adapter rows and filled only by the getCityList response.
     */
    private List<String> cityNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose);
        lvCity = (ListView) findViewById(R.id.lv_city);
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        ((ImageView) findViewById(R.id.iv_choose_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCurrentCity.setText("当前城市：" + MySP.getStringShare(this, "hotelInfo", "cityName", "请选择城市"));
        // Registered before any data exists; no row can be tapped until the response sets an
        // adapter.
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = cityNames.get(position);
                // Both keys get the same name, so picking a city also replaces any earlier
                // destination text.
                MySP.putStringShare(ChooseA.this, "hotelInfo", "cityName", city);
                MySP.putStringShare(ChooseA.this, "hotelInfo", "destinationStr", city);
                finish();
            }
        });
        getCityList();
    }

    private void getCityList() {
        OkHttpUtils.post()
                .url(GET_CITY_LIST_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(ChooseA.this, "获取城市列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("ChooseA", "cityList = " + response);
                        CityListBean bean = new Gson().fromJson(response, CityListBean.class);
                        // A non-1 status and a missing data list end the same way: a failure toast
                        // and no rows.
                        if (bean.getStatus() != 1 || bean.getData() == null) {
                            Toast.makeText(ChooseA.this, "获取城市列表失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 每行“首字母  城市名”，同一字母只在第一行显示
                        List<String> items = new ArrayList<>();
                        String lastLetter = "";
                        for (int i = 0; i < bean.getData().size(); i++) {
                            String letter = bean.getData().get(i).getSortLetter();
                            String name = bean.getData().get(i).getName();
                            cityNames.add(name);
                            // Letters A, A, B give the rows "A   name", "    name", "B   name". A
                            // null letter gets only the indent, and because null then becomes
                            // lastLetter, the next row with a letter shows that letter again.
                            items.add((letter == null || letter.equals(lastLetter) ? "    " : letter + "   ") + name);
                            lastLetter = letter;
                        }
                        lvCity.setAdapter(new ArrayAdapter<>(ChooseA.this, android.R.layout.simple_list_item_1, items));
                    }
                });
    }
}
