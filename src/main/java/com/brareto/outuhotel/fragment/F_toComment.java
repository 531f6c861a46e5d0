/*
 * Shows the user's orders awaiting a review (status 5 in the request) as a paged list. onResume
 * clears the shared list, shows a loading dialog and fetches page 1; each pull from the bottom
 * asks for the next page. Every response with status 1 appends its rows to listEntities, the same
 * list the OrderAdapter was built on, switches between the list and the empty-state layout, and
 * rebinds the click listener, which opens ToCommentA for the chosen order. currentPage is moved by
 * the pull, by each response and by each failure.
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
import com.brareto.outuhotel.activity.order_status.ToCommentA;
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
 * 待评论
 * */

public class F_toComment extends Fragment {

    /**
     * Pull-to-refresh list that is pulled only from the bottom, to load more pages.
     */
    private PullToRefreshListView cList;
    private OrderAdapter cAdapter;
    private RelativeLayout rl_show_tocomment;
    /**
     * Replaced by a new dialog on each onResume; every response path and every failure of any
     * request dismisses the current one.
     */
    private Dialog loadingDialog;
    //请求
    public static String GET_ORDER_LIST_URL = Url.BASIC_URL + Url.GET_ORDER_LIST;
    public OrderList orderList;
    /**
     * Shared with cAdapter from setAdapter onward; onResume empties it and each status-1 response
     * appends to it, so it holds the loaded pages in the order they arrived.
     */
    public List<OrderList.DataEntity.ListEntity> listEntities = new ArrayList<>();

    public String uid;
    public String key;

    /**
     * The page last requested, or after a response, the cur_page the server reported (after a
     * failure, the page before the one requested).
     */
    private int currentPage = 1;
    /**
     * Total page count from the last response that carried data; 0 until one arrives.
     */
    private int totalPage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_comment = inflater.inflate(R.layout.f_tocomment,null,false);
        //初始化
        initView(view_comment);

        //listView的适配器
        setAdapter();
        // PULL_FROM_END allows only the bottom pull, so the refresh listener loads more rather
        // than reloading.
        cList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        cList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is bumped before the request: after page 1 has loaded, a pull makes
                // it 2 and requests p=2; if that fails, it goes back to 1 and the next pull asks
                // for page 2 again.
                currentPage++;
                //异步请求下一页的数据
                getOrderList(5,currentPage);
                Log.i("refresh","currentPage = "+currentPage);
                // The spinner closes after a fixed 1000 ms, whether or not the response has
                // arrived.
                cList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cList.onRefreshComplete();
                    }
                },1000);
            }
        });

        return view_comment;
    }

    /**
     * Needs cList, so it runs after initView; the adapter keeps listEntities, which later
     * responses fill.
     */
    private void setAdapter() {
        //设置适配器
        cAdapter = new OrderAdapter(getActivity(),listEntities);
        cList.setAdapter(cAdapter);
    }

    private void initView(View view_comment) {
        cList = (PullToRefreshListView) view_comment.findViewById(R.id.cList);
        rl_show_tocomment = (RelativeLayout) view_comment.findViewById(R.id.rl_show_tocomment);
    }


    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onResume() {
        super.onResume();
        //加载提示框
        loadingDialog = LightOpenActivity.createLoadingDialog(getActivity(), "正在获取订单信息...");
        loadingDialog.show();
        //清空集合
        listEntities.clear();
        getOrderList(5, 1);
    }

    /**
     * Posts user_id, key, status and page p; the callback uses page to restore currentPage on
     * failure. Every call in this class passes status 5.
     */
    public void getOrderList(int status, int page) {
        // Read again on every request, so a changed login is picked up by the next page.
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
                        currentPage = page - 1;
                        loadingDialog.dismiss();
                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("F_toComment","response = "+response);
                        orderList = JsonUtils.fromJson(response, OrderList.class);
                        // Null data (or an empty or non-JSON body) puts the page back and tells of the
                        // failure.
                        if(orderList!=null && orderList.getData()!=null) {
                            // Taken before the status check, so cur_page and total_page update
                            // even when status is not 1.
                            currentPage = orderList.getData().getCur_page();
                            totalPage = orderList.getData().getTotal_page();
                            if (orderList.getStatus() == 1) {
                                //获取列表数组
                                listEntities.addAll(orderList.getData().getList());
                                // Checks the whole accumulated list, not just this page, so an
                                // empty later page keeps the earlier rows visible.
                                if (listEntities.size() > 0) {
                                    rl_show_tocomment.setVisibility(View.GONE);
                                    cList.setVisibility(View.VISIBLE);
                                    //更新数据
                                    cAdapter.update(listEntities);
                                } else {
                                    rl_show_tocomment.setVisibility(View.VISIBLE);
                                    cList.setVisibility(View.GONE);
                                }
                                //加载提示框消失
                                loadingDialog.dismiss();
                                //item法监听
                                cList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //跳转到详情，并发送订单ID和hotelID
                                        Log.i("F_toComment","item click"+position);
                                        Intent intent = new Intent(getActivity(), ToCommentA.class);
                                        // The reported position is one past the index in
                                        // listEntities: position 1 reads entry 0. The list is read
                                        // at click time, so rows from later pages resolve too.
                                        String orderID = listEntities.get(position-1).getOrder_id();
                                        String hotelID = listEntities.get(position-1).getHotel_id();
                                        Log.i("F_toComment","---item---"+"orderID"+orderID);
                                        Log.i("F_toComment","---item---"+"hotelID"+hotelID);
                                        intent.putExtra("orderID",orderID);
                                        intent.putExtra("hotelID",hotelID);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // A status other than 1 adds no rows, although cur_page and
                                // total_page have already been taken from this response.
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
