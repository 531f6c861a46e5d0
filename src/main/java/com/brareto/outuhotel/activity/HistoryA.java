/*
 * Lists hotels the user has viewed. It reads a stored id string, posts it to the history endpoint,
 * parses the reply with Gson and passes the hotel list to a RecyclerView adapter. Tapping a row
 * opens HotelInfoA for that hotel, and the clear button wipes the stored ids and empties the list.
 * mData is shared by the reply handler, the row click handler and the clear action.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.HistoryRcvAdapter;
import com.brareto.outuhotel.bean.HistoryBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.DividerItemDecoration;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class HistoryA extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvHistoryBack;
    private TextView mTvHistoryKong;
    private RecyclerView mRcvHistory;
    private HistoryRcvAdapter mHistoryRcvAdapter;
    public static String HISTORY_URL= Url.BASIC_URL+ Url.HISTORY_HOTELS;
    private HistoryBean historyList;
    private List<HistoryBean.DataBean> mData;
    /**
     * Stored history id string, sent unchanged as the "ids" parameter.
     */
    private String ids;
    private HistoryBean.DataBean historyData;
    private String uid;
    private String key;

    private void findViews() {
        mIvHistoryBack = (ImageView) findViewById(R.id.iv_history_back);
        mTvHistoryKong = (TextView) findViewById(R.id.tv_history_kong);
        mRcvHistory = (RecyclerView) findViewById(R.id.rcv_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.act_history, null, false);
        setContentView(view);

        getUidKey();
        findViews();
        // The ids are read once at creation, so later changes to the stored value show only when
        // the screen reopens.
        ids = getHotelIds();
        // The adapter must exist before the request, because the reply hands its data to
        // mHistoryRcvAdapter.update.
        setadapter();
        getHistoryList(ids);
        setClickListener();
    }

    private void setClickListener() {//点击事件
        mIvHistoryBack.setOnClickListener(this);
        mTvHistoryKong.setOnClickListener(this);
    }

    private void getUidKey() {
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
    }

    /**
     * 读取历史记录的SP
     */
    private String getHotelIds() {
        return MySP.getStringShare(this, "SharedHotelId", "SharedHotelId_key", "");
    }

    /**
     * 根据ID获取历史列表
     */
    private void getHistoryList(String ids) {
        Log.i("History", "ids" + ids);
        OkHttpUtils
                .post()
                .url(HISTORY_URL)
                .addParams("ids", ids)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("History", "data error");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("History", "response = " + response);
                        if (response != null) {
                            try {
                                // Gson returns null for an empty body, which makes getStatus
                                // throw; that and malformed JSON both land in the catch and show a
                                // failure toast.
                                HistoryBean historyBean = new Gson().fromJson(response, HistoryBean.class);
                                if (historyBean.getStatus() == 1) {
                                    mData = historyBean.getData();


                                    // A null or empty list leaves the adapter unchanged, so rows
                                    // already shown remain.
                                    if (mData != null && mData.size() > 0) {
                                        mHistoryRcvAdapter.update(mData);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(HistoryA.this, "获取浏览历史失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * adapter
     */
    private void setadapter() {
        mRcvHistory.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data and is filled later through update.
        mHistoryRcvAdapter = new HistoryRcvAdapter(this, null);
        mRcvHistory.setAdapter(mHistoryRcvAdapter);
        //设置分割线
        mRcvHistory.addItemDecoration(new DividerItemDecoration
                (this, LinearLayoutManager.VERTICAL));

        //添加设置点击事件，跳转到酒店页
        mHistoryRcvAdapter.setOnItemClickListener(new HistoryRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HistoryA.this, HotelInfoA.class);
                // position indexes mData, the same list handed to the adapter, so a row maps to
                // its hotel id.
                intent.putExtra("hotelID", mData.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history_back:
                Log.i("History", "浏览历史页面返回按钮被点击");
                finish();
                break;
            case R.id.tv_history_kong:
                Log.i("History", "浏览历史页面清空按钮被点击");
                // Clears the stored history ids and passes null to the adapter to empty the
                // visible list.
                MySP.clearSP(this, "SharedHotelId");
                mData = null;
                mHistoryRcvAdapter.update(mData);
                break;
            default:
                break;
        }
    }
}
