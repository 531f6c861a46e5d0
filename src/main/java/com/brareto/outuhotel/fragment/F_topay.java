/*
 * Loads the user's orders from the server page by page into a pull-to-refresh list, and shows a
 * placeholder layout when there are no orders. onCreateView builds the list and its adapter over
 * the shared listEntities. onResume clears that list and loads page 1 behind a loading dialog, and
 * each pull from the bottom asks for the next page. getOrderList reads uid and key from MySP,
 * posts them with a status and page number, appends what comes back, and makes a tapped row open
 * ToPayA with that order's id and hotel id. loadingDialog is only created in onResume, so the
 * callbacks rely on onResume having run before any request.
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
import com.brareto.outuhotel.activity.order_status.ToPayA;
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

public class F_topay extends Fragment {
    private PullToRefreshListView payList;
    /**
     * Static and built once from the Url constants when the class loads; every request posts to
     * it.
     */
    public static String GET_ORDER_LIST_URL = Url.BASIC_URL + Url.GET_ORDER_LIST;
    public OrderList orderList;
    /**
     * Handed to OrderAdapter in setAdapter and again through update after each load. It is cleared
     * in onResume and appended to by each successful reply, so rows from several pages pile up
     * until the next resume.
     */
    public List<OrderList.DataEntity.ListEntity> listEntities = new ArrayList<>();
    private OrderAdapter payAdapter;
    /**
     * uid and key are read again from MySP at the start of every getOrderList call, using the
     * default given to getStringShare when nothing is stored.
     */
    public String uid;
    public String key;
    /**
     * Starts at 1 and is overwritten by the server's cur_page after every successful response. A
     * failure puts it back to the page before the one requested.
     */
    private int currentPage = 1;// 当前页
    /**
     * Set from the reply's total_page whenever the reply carries data.
     */
    private int totalPage;
    private RelativeLayout rl_show_topay;
    /**
     * A new dialog is made in each onResume; the callbacks dismiss whichever one is current at
     * that moment.
     */
    private Dialog loadingDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not resolved against
        // container; the fragment manager attaches the returned view.
        View view_pay = inflater.inflate(R.layout.f_topay,null,false);
        initView(view_pay);
        // Must follow initView because it needs payList, and must run before onResume, which calls
        // payAdapter.notifyDataSetChanged.
        setAdapter();
        // Only a pull up from the bottom fires onRefresh, so pulling loads more pages rather than
        // reloading from the top.
        payList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        payList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request is sent. The response's cur_page later replaces it;
                // a failure puts it back.
                currentPage = currentPage + 1;
                getOrderList(1, currentPage);
                Log.i("refresh","currentPage = " + currentPage);
                // Hides the refresh indicator after a fixed second, whether or not the request has
                // finished by then.
                payList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payList.onRefreshComplete();
                    }
                },1000);
            }
        });
        return view_pay;
    }

    private void setAdapter() {
        payAdapter = new OrderAdapter(getActivity(), listEntities);
        payList.setAdapter(payAdapter);
    }

    private void initView(View view_pay) {
        payList = (PullToRefreshListView) view_pay.findViewById(R.id.toPayList);
        rl_show_topay = (RelativeLayout) view_pay.findViewById(R.id.rl_show_topay);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 again on every return (as F_toComment does), so a paid or cancelled order leaves
        // the list and a re-created view doesn't append page 1 twice.
        loadingDialog = LightOpenActivity.createLoadingDialog(getActivity(), "正在获取订单信息...");
        loadingDialog.show();
        listEntities.clear();
        // Notifying right after the clear empties the visible list while page 1 is still loading.
        payAdapter.notifyDataSetChanged();
        getOrderList(1, 1);
    }

    /**
     * Builds a POST with user_id, key, status and p, all sent as strings, and handles the reply on
     * a callback. The page's entries are added to listEntities, and the views switch between the
     * list and rl_show_topay. In the shown code status is always 1.
     */
    public void getOrderList(int status,int page) {
        // 获取本地存储中的用户id和key
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        OkHttpUtils
                .post()
                .url(GET_ORDER_LIST_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("status", status + "")
                .addParams("p", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Example: a pull from page 1 requests page 2; if that fails, currentPage
                        // becomes 1, so the next pull asks for page 2 again. A failed first load
                        // leaves currentPage at 0.
                        currentPage = page - 1;
                        loadingDialog.dismiss();
                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.i("F_toPay", "response = " + response);
                        // The result and its data are both null-checked before any field is read;
                        // otherwise the else branch below handles the reply.
                        orderList = JsonUtils.fromJson(response, OrderList.class);
                        if(orderList!=null && orderList.getData()!=null){
                            // Taken from the reply even when status is not 1, because this runs
                            // before the status check.
                            currentPage = orderList.getData().getCur_page();
                            totalPage = orderList.getData().getTotal_page();
                            // Only status 1 counts as success. Any other value shows the failure
                            // toast and leaves the list as it was.
                            if(orderList.getStatus()==1){
                                listEntities.addAll(orderList.getData().getList());
                                // The check is on the whole accumulated list, so an empty later
                                // page keeps the earlier rows shown. Only a list with nothing at
                                // all shows rl_show_topay.
                                if(listEntities.size()>0){
                                    rl_show_topay.setVisibility(View.GONE);
                                    payList.setVisibility(View.VISIBLE);
                                    payAdapter.update(listEntities);
                                }else{
                                    payList.setVisibility(View.GONE);
                                    rl_show_topay.setVisibility(View.VISIBLE);
                                }
                                // Every path of the reply, and an error, dismisses the loading
                                // dialog.
                                loadingDialog.dismiss();
                                // Set again on every successful reply, replacing the previous
                                // listener. It reads listEntities at click time, so rows added
                                // later are reachable.
                                payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Log.i("F_toPay", "item click" + position);
                                        Intent intent=new Intent(getActivity(), ToPayA.class);
                                        // The tapped position is lowered by one before indexing,
                                        // so ListView position 1 maps to listEntities index 0.
                                        String orderID = listEntities.get(position - 1).getOrder_id();
                                        String hotelID = listEntities.get(position-1).getHotel_id();
                                        Log.i("F_toPay", "---item---orderID" + orderID);
                                        Log.i("F_toPay", "---item---hotelID" + hotelID);
                                        intent.putExtra("orderID", orderID);
                                        intent.putExtra("hotelID",hotelID);
                                        startActivity(intent);


                                    }
                                });
                            }else{
                                loadingDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                                }
                                Log.i("F_toPay", "status != 1");
                            }
                        }else{
                            // When the reply has no data, the page number is rolled back just as
                            // onError does.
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
