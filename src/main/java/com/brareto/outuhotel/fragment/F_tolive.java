/*
 * Shows the user's orders awaiting check-in (status 2 in the request) as a paged list. onResume
 * clears the shared list, notifies the adapter, shows a loading dialog and fetches page 1; a pull
 * from the bottom fetches the next page only while it does not pass totalPage. Each status-1
 * response appends its rows to listEntities, which the OrderAdapter was built on, toggles between
 * the list and the empty-state layout, and rebinds the click listener that opens ToLiveA for the
 * chosen order.
 */
package com.brareto.outuhotel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.LightOpenActivity;
import com.brareto.outuhotel.activity.order_status.ToLiveA;
import com.brareto.outuhotel.adapter.OrderAdapter;
import com.brareto.outuhotel.bean.OrderList;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.JsonUtils;
import com.brareto.outuhotel.utils.MySP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的订单
 * 待入住
 * */

public class F_tolive extends Fragment {

    private PullToRefreshListView liveList;
    private OrderAdapter liveAdapter;
    private RelativeLayout rl_show_tolive;
    /**
     * Replaced on each onResume; every response path and every failure of any request dismisses
     * the current one.
     */
    private Dialog loadingDialog;
    //请求
    public static String GET_ORDER_LIST_URL = Url.BASIC_URL + Url.GET_ORDER_LIST;
    public OrderList orderList;
    /**
     * Shared with liveAdapter from setAdapter onward; onResume empties it and each status-1
     * response appends to it, so it holds the loaded pages in arrival order.
     */
    public List<OrderList.DataEntity.ListEntity> listEntities = new ArrayList<>();

    public String uid;
    public String key;

    //初始加载第一页
    private int currentPage = 1;
    /**
     * The last total_page from a response with data; it is 0 before the first one, so a pull
     * before any response sends nothing.
     */
    private int totalPage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_live = inflater.inflate(R.layout.f_tolive, null, false);
        //初始化
        initView(view_live);

        //listView的适配器
        setAdapter();

        // Bottom-only pulling, so the listener loads more rather than reloading.
        liveList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        liveList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Worked case: total_page is 3 and page 3 has loaded; a pull makes currentPage 4,
                // and because 4 > 3 no request goes out, though the spinner still closes after
                // 1000 ms. The counter keeps climbing on later pulls until a response sets it from
                // cur_page.
                currentPage++;
                Log.i("F_tolive","currentPage = "+currentPage);
                if (currentPage <= totalPage) {
                    //异步请求下一页的数据
                    getOrderList(2, currentPage);
                }
                // Fixed 1000 ms delay, whether or not a request was sent or answered.
                liveList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        liveList.onRefreshComplete();
                    }
                },1000);
            }
        });

        return view_live;
    }

    /**
     * Needs liveList, so it runs after initView; the adapter holds listEntities, which responses
     * later fill.
     */
    private void setAdapter() {
        //设置适配器
        liveAdapter = new OrderAdapter(getActivity(),listEntities);
        liveList.setAdapter(liveAdapter);
    }

    private void initView(View view_live) {
        liveList = (PullToRefreshListView) view_live.findViewById(R.id.liveList);
        rl_show_tolive = (RelativeLayout) view_live.findViewById(R.id.rl_show_tolive);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 again on every return (as F_toComment does), so a refunded order leaves the list
        // and a re-created view doesn't append page 1 twice.
        loadingDialog = LightOpenActivity.createLoadingDialog(getActivity(), "正在获取订单信息...");
        loadingDialog.show();
        listEntities.clear();
        // Tells the adapter at once, so the old rows disappear while page 1 loads.
        liveAdapter.notifyDataSetChanged();
        getOrderList(2, 1);
    }

    /**
     * Posts user_id, key, status and p, reading uid and key again from the "uidkey" preferences
     * each time; every call in this class passes status 2.
     */
    public void getOrderList(int status, int page) {
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        //请求
        OkHttpUtils.post()
                .url(GET_ORDER_LIST_URL)
                .addParams("user_id",uid)
                .addParams("key",key)
                .addParams("status",""+status)
                .addParams("p",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // For a pull that asked for p=3, a failure leaves currentPage at 2, so the
                        // next pull asks for page 3 again.
                        currentPage = page - 1;
                        loadingDialog.dismiss();
                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("F_toLive","response = "+response);
                        orderList = JsonUtils.fromJson(response, OrderList.class);

                        // Null data (or an empty or non-JSON body) puts the page back and tells of the
                        // failure.
                        if(orderList!=null && orderList.getData()!=null) {
                            // Applied before the status check, so the counters follow the server
                            // even when status is not 1.
                            currentPage = orderList.getData().getCur_page();
                            totalPage = orderList.getData().getTotal_page();
                            if (orderList.getStatus() == 1) {
                                //获取列表数组
                                listEntities.addAll(orderList.getData().getList());
                                // Tests the whole accumulated list, so an empty later page still
                                // leaves the earlier rows shown.
                                if (listEntities.size() > 0) {
                                    rl_show_tolive.setVisibility(View.GONE);
                                    liveList.setVisibility(View.VISIBLE);
                                    //更新数据
                                    liveAdapter.update(listEntities);
                                } else {
                                    rl_show_tolive.setVisibility(View.VISIBLE);
                                    liveList.setVisibility(View.GONE);
                                }
                                //加载提示框消失
                                loadingDialog.dismiss();
                                //item法监听
                                liveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //跳转到详情，并发送订单ID和hotelID
                                        Log.i("F_toLive", "item click" + position);
                                        Intent intent = new Intent(getActivity(), ToLiveA.class);
                                        // The reported position is one past the index in
                                        // listEntities: position 1 opens entry 0. The list is read
                                        // at click time, so rows from later pages resolve too.
                                        String orderID = listEntities.get(position - 1).getOrder_id();
                                        String hotelID = listEntities.get(position - 1).getHotel_id();
                                        Log.i("F_toLive", "---item---" + "orderID = " + orderID);
                                        Log.i("F_toLive", "---item---" + "hotelID = " + hotelID);
                                        intent.putExtra("orderID", orderID);
                                        intent.putExtra("hotelID", hotelID);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // A status other than 1 adds no rows, although the page counters
                                // have already been taken from this response.
                                loadingDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                                }
                                Log.i("F_all", "status != 1");
                            }
                        } else {
                            currentPage = page - 1;
                            loadingDialog.dismiss();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
