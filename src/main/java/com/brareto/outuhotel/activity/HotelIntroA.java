/*
 * Shows a hotel's introduction text and its facilities in two grids. onCreate inflates the layout
 * and reads the stored uid from shared preferences. It reads the hotel id, stay dates and
 * introduction text from the launching intent's extras, binds the views, then posts id, dates and
 * uid to the hotel-info endpoint. The response callback parses the JSON with Gson, sorts each
 * facility child into a basic or a service list by its parent_id, gives each grid an
 * IntroFacilityAdapter and sets the introduction view. The back image finishes the activity.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.IntroFacilityAdapter;
import com.brareto.outuhotel.bean.HotelInfoBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HotelIntroA extends Activity implements View.OnClickListener{

    /**
     * Built once per instance by joining the base address and hotel-info path constants.
     */
    public String GET_HOTEL_INFO_URL = Url.BASIC_URL + Url.GET_HOTEL_INFO;
    private TextView introTv;
    private TextView tv_intro_name1;
    private TextView tv_intro_name2;
    private ImageView iv_hotel_detail_back;
    /**
     * Comes from the intent extra "introduction"; this is the text the introduction view shows,
     * not the parsed response field.
     */
    private String introStr;

    //接收数据
    private String hotelID;
    private String inday;
    private String outday;

    private String uid;
    private String key;
    private HotelInfoBean.DataEntity dataEntity;
    private String introduction;
    private HotelInfoBean infoBean;
    private GridView gv_facility_basic;
    private GridView gv_facility_service;
    private List<HotelInfoBean.DataEntity.FacilitiesEntity> facilitiesEntities;
    private List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> childEntities;
    /**
     * Filled only inside the response callback; both lists are created in onCreate before the
     * request and never cleared.
     */
    private List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> childBasicList;
    private List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> childServiceList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotelintro);
        // The lists must exist before getData, because the response callback appends to them.
        childBasicList = new ArrayList<>();
        childServiceList = new ArrayList<>();
        // Order matters: the extras and uid are read before getData sends them as parameters, and
        // initView runs before the request so the callback finds the grids and text view bound.
        getIntentFromHotelInfoA();
        initView();
        getData();
        setOnClickListener();
    }

    /**
     * Sends one POST with form parameters id, from_date, to_date and uid, then fills the screen
     * from the response.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url(GET_HOTEL_INFO_URL)
                .addParams("id", hotelID)
                .addParams("from_date",inday)
                .addParams("to_date",outday)
                .addParams("uid",uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only shows a toast; the grids keep no adapter and the
                        // introduction stays empty.
                        Toast.makeText(HotelIntroA.this,"获取详情失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("HIntroA","hotelIntro ="+response);
                        Gson gson = new Gson();
                        infoBean = gson.fromJson(response, HotelInfoBean.class);
                        // Only status 1 fills the screen; any other status shows the same toast as
                        // a failed request.
                        if (infoBean.getStatus()==1){
                            dataEntity = infoBean.getData();
                            facilitiesEntities = dataEntity.getFacilities();
                            // With an empty facilities list no grid gets an adapter, but the
                            // introduction text is still set below.
                            if (facilitiesEntities.size()!=0){
                                Log.i("HIntroA---facility---", "fEntities = "+String.valueOf(facilitiesEntities));
                                // Example: facilities [A with children of parent_id "1" and "2", B
                                // with one child of "1"] gives two basic items and one service
                                // item; children with any other parent_id are dropped.
                                for (int i =0;i<facilitiesEntities.size();i++){
                                    childEntities = facilitiesEntities.get(i).getChild();
                                    for (int j =0;j<childEntities.size();j++){
                                        String parent_id = childEntities.get(j).getParent_id();
                                        if (parent_id.equals("1")){
                                            Log.i("HInfoA---facility---", "parent_id = "+parent_id + " childEntities = "+childEntities.get(j).getImage());
                                            childBasicList.add(childEntities.get(j));
                                        }else if (parent_id.equals("2")){
                                            Log.i("HInfoA---facility---", "parent_id = "+parent_id + " childEntities = "+childEntities.get(j).getImage());
                                            childServiceList.add(childEntities.get(j));
                                        }
                                    }
                                }
                                Log.i("HInfoA---facility---", " childBasicList = "+String.valueOf(childBasicList));
                                Log.i("HInfoA---facility---", " childServiceList = "+String.valueOf(childServiceList));
                                // Each adapter gets the activity's own list, so it shows exactly
                                // the items collected in the loop above.
                                gv_facility_basic.setAdapter(new IntroFacilityAdapter(HotelIntroA.this,childBasicList));
                                gv_facility_service.setAdapter(new IntroFacilityAdapter(HotelIntroA.this,childServiceList));

                            }
                            introduction = dataEntity.getIntroduction();
                            // Two ideographic spaces are prefixed as a first-line indent.
                            introTv.setText("　　"+introStr);
                        }else {
                            Toast.makeText(HotelIntroA.this,"获取详情失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getIntentFromHotelInfoA() {
        // If nothing is stored under "uidkey", uid and key both fall back to "1".
        uid = MySP.getStringShare(this, "uidkey", "uid", "1");
        key = MySP.getStringShare(this, "uidkey", "key", "1");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, and these reads would then
        // throw, so the launcher has to supply the bundle.
        introStr = bundle.getString("introduction");
        hotelID = bundle.getString("id");
        inday = bundle.getString("from_date");
        outday = bundle.getString("to_date");
    }

    private void setOnClickListener() {
        iv_hotel_detail_back.setOnClickListener(this);
    }

    private void initView() {
        introTv = ((TextView) findViewById(R.id.introTv));
        tv_intro_name1 = ((TextView) findViewById(R.id.tv_intro_name1));
        tv_intro_name2 = ((TextView) findViewById(R.id.tv_intro_name2));
        iv_hotel_detail_back = ((ImageView) findViewById(R.id.iv_hotel_detail_back));
        gv_facility_basic = ((GridView) findViewById(R.id.gv_facility_basic));
        gv_facility_service = ((GridView) findViewById(R.id.gv_facility_service));
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered in setOnClickListener, so this is the only id handled.
        switch (v.getId()) {
            case R.id.iv_hotel_detail_back://返回
                finish();
                break;
        }
    }

}
