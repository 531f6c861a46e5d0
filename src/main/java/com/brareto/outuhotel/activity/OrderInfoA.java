/*
 * Screen listing order notices for the signed-in user. onCreate reads uid and key from
 * preferences, looks up the back button and the RecyclerView, and starts a POST to the notice list
 * endpoint with type "1". It then attaches a vertical list adapter that starts with no data. The
 * request only starts the fetch; its callback fills the list later by calling update on that
 * adapter, and only when the reply has status 1 and a non-empty list.
 */
package com.brareto.outuhotel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.OrderInfoAdapter;
import com.brareto.outuhotel.bean.OrderInfoBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderInfoA extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivOrderInfoBack;
    private RecyclerView mRcvOrderInfoList;

    private static String NOTICE_INFO_URL = Url.BASIC_URL + Url.NOTICE_INFO_LIST;
    /**
     * Fixed value sent as the type parameter of the notice request.
     */
    private static String NOTICE_TYPE = "1";

    private OrderInfoAdapter mOrderInfoAdapter;
    private String uid, key;
    private OrderInfoBean orderInfoBean;
    private OrderInfoBean.DataBean.ListBean orderItemBean;
    private List<OrderInfoBean.DataBean.ListBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_order_info);

        // Must run before getOrderInfoData, whose request reads the uid and key fields.
        getUidKey();
        // Views are looked up before the adapter and the click listener are attached to them.
        initView();

        getOrderInfoData();

        setOrderInfoRcvAdapter();
        setOnClickListener();

    }

    private void setOrderInfoRcvAdapter() {

        mRcvOrderInfoList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; rows appear only once the response handler calls update.
        mOrderInfoAdapter = new OrderInfoAdapter(this, null);
        mRcvOrderInfoList.setAdapter(mOrderInfoAdapter);
    }

    private void getOrderInfoData() {
        OkHttpUtils
                .post()
                .url(NOTICE_INFO_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("type", NOTICE_TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request is only logged; the list stays as it was.
                        Log.i("OrderInfoA", "Data Error");
                    }

                    @Override
                    public void onResponse(String response) {

                        if(response != null){
                            Log.i("OrderInfoA", "response = "+ response);

                            orderInfoBean = new Gson().fromJson(response, OrderInfoBean.class);
                            int status = orderInfoBean.getStatus();
                            if(status == 1){
                                dataList = orderInfoBean.getData().getList();
                                // An empty list skips update, so the adapter keeps its current
                                // contents.
                                if(dataList.size()>0){
                                    mOrderInfoAdapter.update(dataList);
                                }
                            }
                        }
                    }
                });
    }

    private void getUidKey() {
        // Empty strings are used when nothing is stored, and they are still sent as request
        // parameters.
        uid = MySP.getStringShare(OrderInfoA.this, "uidkey", "uid","");
        key = MySP.getStringShare(OrderInfoA.this,"uidkey", "key", "");
    }

    private void setOnClickListener() {
        ivOrderInfoBack.setOnClickListener(this);
    }

    private void initView() {
        ivOrderInfoBack = (ImageView)findViewById(R.id.iv_order_info_back);
        mRcvOrderInfoList = (RecyclerView)findViewById(R.id.rcv_order_info_list);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_order_info_back:
                finish();
                break;
            default:
                break;
        }
    }
}
