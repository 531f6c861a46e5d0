/*
 * Lists the user's hotel orders page by page and opens a status-specific screen when one is
 * tapped. onResume empties the shared listEntities and asks for page 1, and pulling up at the end
 * of the list asks for the next page. getOrderList appends each successful page to listEntities
 * and hands the list to the adapter. currentPage follows the server's cur_page on replies and is
 * stepped back when the request fails or the reply has no data, so the next pull retries the same
 * page. A tap maps the order's status text to one of several order screens, storing the order id
 * in preferences as well as passing it as an extra.
 */
package com.brareto.outuhotel.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.LightOpenActivity;
import com.brareto.outuhotel.activity.order_status.CancelDoneA;
import com.brareto.outuhotel.activity.order_status.CheckOutA;
import com.brareto.outuhotel.activity.order_status.LiveDoneA;
import com.brareto.outuhotel.activity.order_status.OrderFinishA;
import com.brareto.outuhotel.activity.order_status.RefundDoneA;
import com.brareto.outuhotel.activity.order_status.ToCommentA;
import com.brareto.outuhotel.activity.order_status.ToLiveA;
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

public class F_all extends Fragment implements View.OnClickListener {
    public static String GET_ORDER_LIST_URL = Url.BASIC_URL + Url.GET_ORDER_LIST;
    private PullToRefreshListView orderListAll;
    public OrderList orderList;
    public String uid;
    public String key;
    public OrderAdapter adapter;
    private Dialog loadingDialog;
    private TextView noOrderTv;
    private Button yudingBtn;
    /**
     * Starts at 0. onResume requests page 1 directly without touching it, so it tracks the server
     * only after the first reply sets it from cur_page.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Accumulates every page received since the last onResume. The adapter is built from this
     * object and item taps index into it, so the list is cleared and appended to but never
     * replaced.
     */
    public List<OrderList.DataEntity.ListEntity> listEntities = new ArrayList<>();
    private RelativeLayout showRl;
    public String orderStatusStr;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_all = inflater.inflate(R.layout.f_all,null,false);

        initView(view_all);
        // Every reply and every error dismisses the dialog.
        loadingDialog = LightOpenActivity.createLoadingDialog(getActivity(),"正在获取订单信息...");
        loadingDialog.show();
        // setAdapter uses orderListAll, so it has to come after initView has found that view.
        setAdapter();

        yudingBtn.setOnClickListener(this);

        // PULL_FROM_END puts the refresh gesture at the bottom of the list, so it works as
        // load-more rather than reload.
        orderListAll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        orderListAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is sent. The response then replaces
                // it with the server's cur_page; a failure puts it back.
                currentPage ++;
                getOrderList(0,currentPage);
                Log.i("refresh","currentPage = " + currentPage);
                // The indicator is closed after 1000 ms whether or not the reply has arrived. A
                // status-1 reply also closes it straight away.
                orderListAll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderListAll.onRefreshComplete();
                    }
                },1000);
            }
        });

        return view_all;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps pages from being appended twice, because each successful reply adds
        // to listEntities. adapter.update is called only from a status-1 reply.
        listEntities.clear();
        // onResume runs after onCreateView, so the reply to this call is what closes the loading
        // dialog opened there.
        getOrderList(0,1);
    }

    private void initView(View view_all) {
        orderListAll = (PullToRefreshListView) view_all.findViewById(R.id.orderListAll);
        noOrderTv = (TextView) view_all.findViewById(R.id.meiyoudingdan1);
        yudingBtn = (Button) view_all.findViewById(R.id.yudingBtn1);
        showRl  = (RelativeLayout) view_all.findViewById(R.id.showRl);
    }
    private void setAdapter() {
        adapter = new OrderAdapter(getActivity(),listEntities);
        orderListAll.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void getOrderList(int status,int page) {
        // Credentials are re-read on every call, so a login or logout made on another screen takes
        // effect with the next request.
        uid = MySP.getStringShare(getActivity(),"uidkey","uid","");
        key = MySP.getStringShare(getActivity(),"uidkey","key","");
        Log.i("F_all","currentPage = " + page);
        // status and page are sent as decimal strings, and every caller here passes status 0.
        OkHttpUtils.post().url(GET_ORDER_LIST_URL)
                .addParams("user_id",uid)
                .addParams("key",key)
                .addParams("status",status + "")
                .addParams("p",page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Example: a pull from page 2 sends page 3. If that fails, currentPage
                        // goes back to 2, so the next pull asks for page 3 again.
                        currentPage = page - 1;
                        loadingDialog.dismiss();
                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("F_all","response = " + response);
                        // Both the parsed object and its data are null-checked before use. A null
                        // in either is handled like a failed request and rolls currentPage back.
                        orderList = JsonUtils.fromJson(response,OrderList.class);

                        if (orderList != null && orderList.getData() != null) {
                            // The page counter is taken from the reply before status is checked,
                            // so it follows cur_page even when status is not 1. totalPage is
                            // stored the same way.
                            currentPage = orderList.getData().getCur_page();
                            totalPage = orderList.getData().getTotal_page();
                            if (orderList.getStatus() == 1) {
                                // Appended, not replaced: the list grows by one page per
                                // successful pull until onResume clears it.
                                listEntities.addAll(orderList.getData().getList());
                                Log.i("F_all","orderList = " + orderList);
                                // The size counts all pages loaded, so the empty-order text and
                                // the booking button appear only when no page loaded since
                                // onResume held any orders.
                                if (listEntities.size() > 0 ) {
                                    noOrderTv.setVisibility(View.GONE);
                                    yudingBtn.setVisibility(View.GONE);
                                } else {
                                    noOrderTv.setVisibility(View.VISIBLE);
                                    yudingBtn.setVisibility(View.VISIBLE);
                                }
                                orderListAll.setVisibility(View.VISIBLE);
                                adapter.update(listEntities);
                                loadingDialog.dismiss();
                                // The listener is attached again on each status-1 reply. It reads
                                // listEntities at tap time, so it sees every page loaded so far.
                                orderListAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.i("F_all","item click position = " + position);
                            // position - 1 skips the header row that PullToRefreshListView places
                            // above the orders, so the first order arrives as position 1.
                            orderStatusStr = listEntities.get(position - 1).getStatus();
                            Log.i("F_all","orderStatus = " + orderStatusStr);
                            // Each branch compares the exact status text sent by the server, and a
                            // status that matches none of them makes the tap do nothing. Every
                            // branch saves the order id under the "orderID" preference as well as
                            // passing it as an extra.
                            if (orderStatusStr.equals("待付款")) {
                                //待付款
                                Intent intent = new Intent(getActivity(), ToPayA.class);
                                String orderID = listEntities.get(position - 1).getOrder_id();
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                intent.putExtra("hotelID", listEntities.get(position - 1).getHotel_id());
                                startActivity(intent);
                            } else if (orderStatusStr.equals("已取消")) {
                                //已取消
                                Intent intent = new Intent(getActivity(), CancelDoneA.class);
                                // This branch also stores the hotel id and the stay dates in
                                // preferences, with the dates under "date" as dateIn and dateOut,
                                // besides passing them as extras.
                                String orderID = listEntities.get(position-1).getOrder_id();
                                String hotelID = listEntities.get(position-1).getHotel_id();
                                String inday = listEntities.get(position-1).getFrom_date();
                                String outday = listEntities.get(position-1).getTo_date();
                                Log.i("F_all已取消","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                MySP.putStringShare(getActivity(),"hotelID","hotelID",hotelID);
                                MySP.putStringShare(getActivity(),"date","dateIn",inday);
                                MySP.putStringShare(getActivity(),"date","dateOut",outday);
                                intent.putExtra("orderID", orderID);
                                intent.putExtra("hotelID", hotelID);
                                intent.putExtra("inday", inday);
                                intent.putExtra("outday", outday);
                                startActivity(intent);
                            } else if (orderStatusStr.equals("待入住")){
                                //待入住
                                Intent intent = new Intent(getActivity(), ToLiveA.class);
                                // This branch and the next both open ToLiveA with the same extras.
                                // Only from_other_hotel differs: 0 here and 1 in the next branch.
                                String orderID = listEntities.get(position-1).getOrder_id();
                                String hotelID = listEntities.get(position-1).getHotel_id();
                                // The city comes from the "hotelInfo" preferences, not from the
                                // order, and falls back to a prompt text when no city is stored.
                                String city =  MySP.getStringShare(getActivity(),"hotelInfo","cityName","请选择城市");
                                Log.i("F_all待入住","orderID = " + orderID);
                                Log.i("F_all待入住","hotelID = " + hotelID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                intent.putExtra("hotelID", hotelID);
                                intent.putExtra("city", city);
                                intent.putExtra("from_other_hotel", 0);
                                startActivity(intent);
                            } else if (orderStatusStr.equals("订单确认中")) {
                                //订单确认中
                                Intent intent = new Intent(getActivity(), ToLiveA.class);
                                String orderID = listEntities.get(position-1).getOrder_id();
                                String hotelID = listEntities.get(position-1).getHotel_id();
                                String city =  MySP.getStringShare(getActivity(),"hotelInfo","cityName","请选择城市");
                                Log.i("F_all订单确认中","orderID = " + orderID);
                                Log.i("F_all订单确认中","hotelID = " + hotelID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                intent.putExtra("hotelID", hotelID);
                                intent.putExtra("city", city);
                                intent.putExtra("from_other_hotel", 1);
                                startActivity(intent);
                            } else if (orderStatusStr.equals("待评价")){
                                //待评价
                                Intent intent = new Intent(getActivity(), ToCommentA.class);
                                String orderID = listEntities.get(position-1).getOrder_id();
                                Log.i("F_all待评价","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                intent.putExtra("hotelID", listEntities.get(position - 1).getHotel_id());
                                startActivity(intent);
                            } else if (orderStatusStr.equals("已退款")){
                                //已退款
                                Intent intent = new Intent(getActivity(), RefundDoneA.class);
                                // This branch and the three after it pass only the order id, and
                                // no hotel id is sent to these screens.
                                String orderID = listEntities.get(position-1).getOrder_id();
                                Log.i("F_all已退款","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                startActivity(intent);
                            } else if (orderStatusStr.equals("已完成")) {
                                //已完成
                                Intent intent = new Intent(getActivity(), OrderFinishA.class);
                                String orderID = listEntities.get(position-1).getOrder_id();
                                Log.i("F_all已完成","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                startActivity(intent);
                                Log.i("F_all已完成","startActivity已执行！！！");
                            } else if (orderStatusStr.equals("已入住")) {
                                //已入住
                                Intent intent = new Intent(getActivity(), LiveDoneA.class);
                                String orderID = listEntities.get(position-1).getOrder_id();
                                Log.i("F_all已入住","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                startActivity(intent);
                            } else if (orderStatusStr.equals("退房处理中")) {
                                //退房处理中
                                Intent intent = new Intent(getActivity(), CheckOutA.class);
                                String orderID = listEntities.get(position-1).getOrder_id();
                                Log.i("F_all退房处理中","orderID = " + orderID);
                                MySP.putStringShare(getActivity(),"orderID","orderID",orderID);
                                intent.putExtra("orderID", orderID);
                                startActivity(intent);
                            }

                        }
                    });
                            // Closes the pull indicator as soon as a good page is in, ahead of the
                            // one-second timer set in onRefresh.
                            orderListAll.onRefreshComplete();
                            } else {
                                // A reply that has data but a status other than 1 shows the
                                // failure toast without rolling currentPage back, because it was
                                // already set from cur_page above.
                                loadingDialog.dismiss();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                                }
                                Log.i("F_all","status != 1");
                            }
                        } else {
                            // Same rollback as onError, for a reply that gave no object or no
                            // data.
                            currentPage = page - 1;
                            loadingDialog.dismiss();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The booking button is shown only in the empty state. It ends the host activity with
        // RESULT_OK and intentType "0", leaving the next step to whatever started that activity.
        if (v == yudingBtn) {
            Intent intent_order = new Intent();
            intent_order.putExtra("intentType","0");
            getActivity().setResult(Activity.RESULT_OK,intent_order);
            getActivity().finish();
        }
    }
}
