/*
 * Shows the signed-in user's favourite hotels. onCreate reads uid and key from shared preferences,
 * finds the views, starts the list request and then builds the adapter. The request runs
 * asynchronously, so its reply arrives after setAdapter has created mCollectionRcvAdapter. Each
 * successful reply is parsed with Gson and pushed into the adapter. onResume sends the request
 * again, so returning to this screen reloads the list. Tapping a row opens HotelInfoA for that
 * row's hotel id, and the back image finishes the activity.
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
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.CollectionRcvAdapter;
import com.brareto.outuhotel.bean.CollectionBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.DividerItemDecoration;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CollectionA extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivCollectBack;
    private RecyclerView mRcvCollection;

    /*
     * 收藏列表url
     * */

    private static String COLLECTION_URL = Url.BASIC_URL + Url.COLLECT_LIST;
    /**
     * Read once in getUidKey and sent as post parameters with every list request.
     */
    private String uid, key;
    private CollectionRcvAdapter mCollectionRcvAdapter;
    /**
     * Holds the list from the last successful reply and is handed to the adapter. The click
     * handler indexes it by row position to find the hotel id, so it must stay the same list the
     * adapter shows. It is null until the first reply arrives.
     */
    private List<CollectionBean.DataBean.ListBean> mData;
    private CollectionBean collectionBean;
    private CollectionBean.DataBean collectionData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's layout params come from the
        // activity window when setContentView attaches it.
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.act_collection, null, false);
        setContentView(view);
        // Must run before getCollectionList, or uid and key would still be null when the post
        // parameters are added.
        getUidKey();
        initView();
        getCollectionList();//获取收藏列表数据
        // Must follow initView, because it uses mRcvCollection.
        setAdapter();//设置适配器
        setClickListener();//设置隐形的点击事件
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCollectionList();//获取收藏列表数据
    }

    /*
     * 设置适配器
     * */

    private void setAdapter() {
        mRcvCollection.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only after update is called from the
        // response callback.
        mCollectionRcvAdapter = new CollectionRcvAdapter(this, null);
        mRcvCollection.setAdapter(mCollectionRcvAdapter);
        //设置分隔线（纵向列表）
        mRcvCollection.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mCollectionRcvAdapter.setOnItemClickListener(new CollectionRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CollectionA.this,HotelInfoA.class);
                // The position comes from the adapter row, so mData must still match the rows on
                // screen; the id goes out under the "hotelID" extra.
                intent.putExtra("hotelID",mData.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /*
     * 获取用户收藏的酒店列表
     * */

    private void getCollectionList() {
        // Only whether a key exists is logged, never its value.
        Log.i("CollectionA", "getCollectionList url = " + COLLECTION_URL);
        Log.i("CollectionA", "getCollectionList uid = " + uid);
        Log.i("CollectionA", "getCollectionList key set = " + (key != null));
        OkHttpUtils.post()
                .url(COLLECTION_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure is only logged, so the list keeps its previous
                        // contents and the user sees no message.
                        Log.i("CollectionA", "data error");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("CollectionA", "response = " + response);
                        if (response != null) {
                            // Any exception from parsing or from missing fields shows a toast, and a
                            // malformed response leaves the list unchanged.
                            try {
                                collectionBean = new Gson().fromJson(response, CollectionBean.class);
                                // Only status 1 counts as success. Any other status leaves the
                                // list as it was and shows no toast.
                                if (collectionBean.getStatus() == 1) {
                                    collectionData = collectionBean.getData();
                                    mData = collectionData.getList();

                                    // An empty list is pushed too, so a removed favourite's row goes.
                                    mCollectionRcvAdapter.update(mData);
                                }
                            } catch (Exception e) {
                                Toast.makeText(CollectionA.this, "获取收藏列表失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    //从本地SP读取用户的uid和key
    private void getUidKey() {
        // Both values fall back to "1" when nothing has been stored under the "uidkey"
        // preferences.
        uid = MySP.getStringShare(this, "uidkey", "uid", "1");
        key = MySP.getStringShare(this, "uidkey", "key", "1");
    }

    //设置隐形的点击事件
    private void setClickListener() {
        ivCollectBack.setOnClickListener(this);
    }

    private void initView() {
        ivCollectBack = (ImageView) findViewById(R.id.iv_collect_back);
        mRcvCollection = (RecyclerView) findViewById(R.id.rcv_collection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect_back:
                Log.i("CollectionA","我的收藏返回按钮被点击");
                finish();
                break;
        }
    }

}
