/*
 * Shows a booked order's details. On each start it reads the stored user id and key, takes the
 * order and hotel ids from the host activity's intent, and posts them to the order-info endpoint.
 * A status-1 reply fills the hotel, date, room and price views. In parallel it fetches the user's
 * profile by id and fills the guest name, phone and ID-number views. getDate and changeDate
 * reformat check-in and check-out dates saved in preferences and count the nights between them,
 * and getPrice posts a price query whose result is only kept in a field.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.OrderInfo;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.bean.Price;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/*
* 订单详情页，(完成未完成)
* */
public class OrderInfoFragFull extends Fragment {
    /**
     * Static, and overwritten from the intent on every getOrderInfo call, so the first log there
     * shows whatever value an earlier call left behind.
     */
    public static String orderID;
    public static TextView bPersonName;
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used by getDate to turn a millisecond
     * difference into whole days.
     */
    long millisPerDay = 86400000;
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These view fields are static and are reassigned by initView, so every callback writes into
     * the views of the layout inflated most recently, whichever instance inflated it.
     */
    public static TextView bInDate, bOutDate, bNights, bRoomNum1, bRoomNum2, bRoomType, bSquare, bAmount;
    public static int from_other_hotel;
    public static TextView bTime, bOrderNum, bIDcard, bPhoneNum, expression, tieIDTv, tv_pay_total;
    public static RelativeLayout rl_pay_total_detail;
    public static TextView bHotelName, bHotelAdd, bHotelPhone;// 酒店名,酒店地址,酒店电话
    public static TextView statusTv, tv_RefundRules;
    public static String hotelID;
    public static String inday;
    public static String outday;
    public static String city;
    public String uid, key;
    private int nights;
    private float totalPrice;
    /**
     * Each endpoint is the base URL joined with a path constant; only the order-info and user-info
     * URLs are requested from onStart.
     */
    String GET_PRICE_URL = Url.BASIC_URL + Url.GET_PRICE;
    String GET_TOTALPRICE = Url.BASIC_URL + Url.GET_TOTALPRICE;
    String GET_ORDER_INFO_URL = Url.BASIC_URL + Url.GET_ORDER_INFO;
    public static String GET_USERINFO_URL = Url.BASIC_URL + Url.GET_USER_INFO;
    private Price.DataEntity priceEntity;
    private OrderInfo orderInfo;
    private Price price;
    private PersonInfo personInfo;
    private OrderInfo.DataEntity dataEntity;
    private PersonInfo.DataEntity personData;
    private List<OrderInfo.DataEntity.GuestsEntity> guestsEntityList;

    String cityStr, nInday, nOutday;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_order = inflater.inflate(R.layout.frag_order_info_full, container, false);


        // The view fields must be bound here, before onStart, because the network callbacks
        // started there write straight into them.
        initView(view_order);

        return view_order;

    }

    public void initView(View view_order) {
        tv_RefundRules = (TextView) view_order.findViewById(R.id.refundRules);
        bHotelName = (TextView) view_order.findViewById(R.id.bHotelName);
        bAmount = (TextView) view_order.findViewById(R.id.bAmount);
        bInDate = (TextView) view_order.findViewById(R.id.bInDate);
        bOutDate = (TextView) view_order.findViewById(R.id.bOutDate);
        bNights = (TextView) view_order.findViewById(R.id.bNights);
        bHotelAdd = (TextView) view_order.findViewById(R.id.bHotelAdd);
        bHotelPhone = (TextView) view_order.findViewById(R.id.bHotelPhone);
        statusTv = (TextView) view_order.findViewById(R.id.status);
        bTime = (TextView) view_order.findViewById(R.id.bTime);
        bOrderNum = (TextView) view_order.findViewById(R.id.bOrderNum);
        bRoomNum1 = (TextView) view_order.findViewById(R.id.bRoomNum1);
        bRoomNum2 = (TextView) view_order.findViewById(R.id.bRoomNum2);
        bRoomType = (TextView) view_order.findViewById(R.id.bRoomType);
        bSquare = (TextView) view_order.findViewById(R.id.bSquare);
        tieIDTv = (TextView) view_order.findViewById(R.id.tieIDTv);
        expression = (TextView) view_order.findViewById(R.id.expression);
        bIDcard = (TextView) view_order.findViewById(R.id.bIDcard);
        bPersonName = (TextView) view_order.findViewById(R.id.bPersonName);
        bIDcard = (TextView) view_order.findViewById(R.id.bIDcard);
        bPhoneNum = (TextView) view_order.findViewById(R.id.bPhoneNum);
        rl_pay_total_detail = (RelativeLayout) view_order.findViewById(R.id.rl_pay_total_detail);
        tv_pay_total = (TextView) view_order.findViewById(R.id.tv_pay_total);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests are sent on every start, so returning to this screen fetches them again;
        // they are independent and write separate views, so their replies may arrive in either
        // order.
        getOrderInfo();
        getPersonInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*
    * 获取酒店的基本信息，入住时间，离店时间，住几晚
    * */
    private void getOrderInfo() {
        // A missing preference yields an empty string, which is then sent as the user_id or key
        // parameter.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");

        Log.i("fragment full", "orderID 111 = " + orderID);
        // The ids are those the host screen was started with, so it shows the order that was tapped.
        orderID = getActivity().getIntent().getStringExtra("orderID");
        hotelID = getActivity().getIntent().getStringExtra("hotelID");
        Log.i("fragment full", "orderID 222 = " + orderID);

        OkHttpUtils.post().url(GET_ORDER_INFO_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", orderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; the views keep whatever text they
                        // had.
                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("fragmentFull", "response = " + response);
                        orderInfo = new Gson().fromJson(response, OrderInfo.class);
                        // Status 1 means success. Any other status shows the failure toast and
                        // leaves the views showing their previous text.
                        if (orderInfo.getStatus() == 1) {
                            dataEntity = orderInfo.getData();

                            bHotelName.setText(dataEntity.getHotel_name());
                            bInDate.setText(dataEntity.getFrom_date());
                            bOutDate.setText(dataEntity.getTo_date());
                            // The night count comes from the server with the 晚 suffix added, so 2
                            // nights shows as "2晚".
                            bNights.setText(dataEntity.getNight() + "晚");
                            bHotelPhone.setText(dataEntity.getHotel_tel());
                            bHotelAdd.setText(dataEntity.getHotel_address());
                            bTime.setText(dataEntity.getAdd_time());
                            // The order number shown is the ID the host was started with, not a
                            // value taken from the response.
                            bOrderNum.setText(orderID);

                            // The total price gets a ¥ prefix, so a total of 388 shows as "¥388".
                            bAmount.setText("¥" + dataEntity.getTotal_price());
                            // The same room count is written to two views, for example 1 becomes
                            // "1间" in both.
                            bRoomNum1.setText(dataEntity.getNum() + "间");
                            bRoomNum2.setText(dataEntity.getNum() + "间");
                            bRoomType.setText(dataEntity.getRoom_type());
                            // bSquare receives the has_breakfast value as it comes in the reply.
                            bSquare.setText(dataEntity.getHas_breakfast());
                            // The pay-total row shows other_price, not total_price.
                            tv_pay_total.setText("¥" + dataEntity.getOther_price());
                        } else {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                            Log.i("fragmentFull", "status != 1");
                        }
                    }
                });
    }

    /**
     * Posts a total-price query with num "1" and empty room type and dates. A status-1 reply only
     * updates totalPrice, a network error is ignored silently, and any other status shows a toast.
     */
    private void getPrice() {
        OkHttpUtils.post().url(GET_TOTALPRICE)
                .addParams("room_type", "")
                .addParams("num", "1")
                .addParams("from_date", "")
                .addParams("to_date", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        price = new Gson().fromJson(response, Price.class);
                        if (price.getStatus() == 1) {
                            priceEntity = price.getData();
                            totalPrice = priceEntity.getTotal_price();
                        } else {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*
    * 读取入住和离店日期，并计算住几晚
    * */
    public void getDate() {
        inday = MySP.getStringShare(getActivity(), "date", "dateIn", "");
        outday = MySP.getStringShare(getActivity(), "date", "dateOut", "");

        // changeDate returns an empty string for input it cannot parse, which is why the views
        // below are only set when a date was stored.
        nInday = changeDate(inday);
        nOutday = changeDate(outday);

        if (!"".equals(inday)) {
            bInDate.setText(nInday);
        }
        if (!"".equals(outday)) {
            bOutDate.setText(nOutday);
        }

        // cityStr defaults to the 请选择城市 prompt when no city is stored, and is only kept in the
        // field.
        cityStr = MySP.getStringShare(getActivity(), "hotelInfo", "cityName", "请选择城市");

        // duration stays 0 if either date fails to parse, so the view then shows "0".
        long duration = 0;
        try {
            // Example: two dates three days apart differ by 259200000 ms, and 259200000 / 86400000
            // gives 3 nights.
            duration = (dateFormat2.parse(outday).getTime() - dateFormat2.parse(inday).getTime()) / millisPerDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        nights = (int) duration;

        bNights.setText(nights + "");
    }


    /**
     * Turns "yyyy-MM-dd" into "MM月dd日", so month 3, day 5 becomes "03月05日". On a parse failure it
     * prints the trace and returns an empty string.
     */
    private String changeDate(String date) {
        String newDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("MM月dd日");
        try {
            Date date1 = sdf.parse(date);
            newDate = newSdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /*
    * 获取入住人信息
    * */
    public void getPersonInfo() {
        // Reads the same stored credentials again, so this request does not depend on getOrderInfo
        // having run first.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");

        Log.i("MyFrag", "uid = " + uid);
        // The key is never logged: "***" stands in for a non-empty key, and an empty string is
        // logged otherwise.
        Log.i("MyFrag", "key = " + (key == null || key.isEmpty() ? "" : "***"));

        // A GET with only the uid as a query parameter; the key is not sent.
        OkHttpUtils.get().url(GET_USERINFO_URL)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
//                        人员信息
                        personInfo = new Gson().fromJson(response, PersonInfo.class);

                        int status = personInfo.getStatus();
                        Log.i("FillinBillA", "status = " + status);
                        // Any status other than 1 leaves the guest views unchanged, with no toast.
                        if (status == 1) {
                            personData = personInfo.getData();

                            // The guest fields show the real name, phone and ID number from the
                            // account's profile reply, not from the order.
                            bPersonName.setText(personData.getRealname());
                            bPhoneNum.setText(personData.getPhone());
                            bIDcard.setText(personData.getIdnumber());
                        }
                    }
                });
    }
}
