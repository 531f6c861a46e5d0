/*
 * Lets the user pick one price range and one star level as a filter, then returns both to the
 * calling screen. Price options are built locally as three parallel lists of labels, lower bounds
 * and upper bounds. Star options are fetched by a POST to GET_STAR_URL and shown once the response
 * arrives. Tapping a grid cell marks it through that grid's adapter and copies the chosen values
 * into fields. The confirm button and the back key both call finishActivity, which packs those
 * fields into a RESULT_OK intent and closes the screen.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.PriceStarAdapter;
import com.brareto.outuhotel.bean.BrandAndType;
import com.brareto.outuhotel.constants.Url;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PriceA extends Activity
{
    private GridView priceGrid;
    private GridView starGrid;
    private Button sureBtn;
    private PriceStarAdapter priceAdapter;
    private PriceStarAdapter starAdapter;
    /**
     * Price labels. minPriceList and maxPriceList hold the bounds for the same index, so all three
     * lists must keep the same length and order.
     */
    private ArrayList<String> priceList;
    private ArrayList<String> minPriceList;
    private ArrayList<String> maxPriceList;
    private String minPriceStr;
    private String maxPriceStr;
    /**
     * Integer forms of minPriceStr and maxPriceStr, parsed again on each price tap.
     */
    private int minPrice;
    private int maxPrice;
    private ArrayList<String> starList;
    private String priceStr;
    private String starStr;
    /**
     * Server id of the picked star level. It is the empty string when the leading unrestricted
     * entry is picked.
     */
    private String starID;
    private List<BrandAndType.DataEntity> starListBean;
    /**
     * Star ids kept in step with starList, one per label, starting with the "" placeholder.
     */
    private ArrayList<String> starIDList;
    private BrandAndType starBean;
    private String GET_STAR_URL = Url.BASIC_URL + Url.GET_STAR;
    private static int PRICE_RESULT = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price);
        // Must run before the adapters are built, because priceList is created here and the star
        // request is started here.
        initData();
        priceGrid = (GridView)findViewById(R.id.priceGrid);
        starGrid = (GridView)findViewById(R.id.starGrid);
        sureBtn = (Button)findViewById(R.id.sureBtn);
        priceAdapter = new PriceStarAdapter(this, priceList);
        priceGrid.setAdapter(priceAdapter);
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 gives the label "¥200-300", min "200" and max "300". Position 0 gives
                // min "0" and max "2147483647", so parsing succeeds for every entry in these
                // lists.
                priceAdapter.setCheckItem(position);
                priceStr = priceList.get(position);
                minPriceStr = minPriceList.get(position);
                maxPriceStr = maxPriceList.get(position);
                minPrice = Integer.parseInt(minPriceStr);
                maxPrice = Integer.parseInt(maxPriceStr);
            }
        });
        starGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // starAdapter is set whenever this runs, because the star grid has cells only
                // after onResponse attached the adapter.
                starAdapter.setCheckItem(position);
                starStr = starList.get(position);
                starID = starIDList.get(position);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void initData()
    {
        priceList = new ArrayList<>();
        starList = new ArrayList<>();
        starIDList = new ArrayList<>();
        // The order here must match minPriceList and maxPriceList, since a tap reads all three
        // lists at the same position.
        priceList.add("不限");
        priceList.add("¥200以下");
        priceList.add("¥200-300");
        priceList.add("¥300-400");
        priceList.add("¥400-600");
        priceList.add("¥600-800");
        priceList.add("¥800-1000");
        priceList.add("¥1000以上");

        minPriceList = new ArrayList<>();
        minPriceList.add("0");
        minPriceList.add("0");
        minPriceList.add("200");
        minPriceList.add("300");
        minPriceList.add("400");
        minPriceList.add("600");
        minPriceList.add("800");
        minPriceList.add("1000");

        maxPriceList = new ArrayList<>();
        // The first (unrestricted) and last (open-ended) ranges both use Integer.MAX_VALUE as
        // their upper bound.
        maxPriceList.add(String.valueOf(Integer.MAX_VALUE));
        maxPriceList.add("200");
        maxPriceList.add("300");
        maxPriceList.add("400");
        maxPriceList.add("600");
        maxPriceList.add("800");
        maxPriceList.add("1000");
        maxPriceList.add(String.valueOf(Integer.MAX_VALUE));



        getStar();
    }

    public void getStar()
    {
        OkHttpUtils.post().url(GET_STAR_URL).build().
                execute(new StringCallback() {
                    // On an error the star grid keeps no adapter and no star can be picked, so the
                    // user is told.
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(PriceA.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        starBean = new Gson().fromJson(response, BrandAndType.class);
                        int status = starBean.getStatus();
                        // The unrestricted label and its "" id are added before the status check,
                        // so they always lead both lists. When the status is not 1 they are still
                        // added, but no adapter is attached.
                        starList.add("不限");
                        starIDList.add("");
                        Log.i("Price A", "response = " + response);
                        if (status == 1)
                        {
                            starListBean = starBean.getData();
                            for (int i = 0; i < starListBean.size(); i ++)
                            {
                                starList.add(starListBean.get(i).getName());
                                starIDList.add(starListBean.get(i).getId());
                            }
                            // The adapter is created only after the loop, so the grid receives the
                            // complete list at once.
                            starAdapter = new PriceStarAdapter(PriceA.this, starList);
                            starGrid.setAdapter(starAdapter);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns the current picks the same way the confirm button does. false is then
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishActivity();
        }
        return false;
    }
    /**
     * Any value not yet picked goes into the intent as a null extra; for example, starID stays
     * null if no star cell was tapped.
     */
    public void finishActivity()
    {
        Intent intent_back = new Intent();
        intent_back.putExtra("price", priceStr);
        intent_back.putExtra("star", starStr);
        intent_back.putExtra("starID", starID);
        intent_back.putExtra("minprice", minPriceStr);
        intent_back.putExtra("maxprice", maxPriceStr);
        Log.i("PriceA", "minprice = " + minPriceStr);
        Log.i("PriceA", "maxprice = " + maxPriceStr);
        Log.i("PriceA", "price = " + priceStr);
        Log.i("PriceA", "star = " + starStr);
        setResult(RESULT_OK, intent_back);
        finish();

    }
}
