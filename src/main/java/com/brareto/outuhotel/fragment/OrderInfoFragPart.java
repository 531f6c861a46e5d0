/*
 * Shows a short form of an order. onCreateView binds six static TextViews, and onStart fetches the
 * order only when the static isNet flag is true. It posts the static pOrderID with the stored user
 * id and key, and a status-1 reply fills in hotel name, dates, nights, room count, room type and
 * the breakfast value. The id and flag are read when the fragment starts, so other code must set
 * them before that; when isNet is false, the views keep whatever text other code puts in them.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.OrderInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
* 订单详情页，(完成未完成)
* */
public class OrderInfoFragPart extends Fragment {
    /**
     * Static and never set in this class; it is read when the request is built, so it must be set
     * before onStart.
     */
    public static String pOrderID;

    public static TextView pHotelName;// 酒店名
    public static TextView pInDate, pOutDate, pNights, pRoomNum1, pRoomType, pSquare;
    //    为true时从网络加载订单详情
    public static boolean isNet;

    public String uid, key;
    String GET_ORDER_INFO_URL = Url.BASIC_URL + Url.GET_ORDER_INFO;

    private OrderInfo orderInfo;
    private OrderInfo.DataEntity dataEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_part = inflater.inflate(R.layout.frag_order_info_part, container, false);

        //        界面上部的酒店信息
        pHotelName = (TextView) view_part.findViewById(R.id.pHotelName);

//        界面中间的入住，退房情况
        pInDate = (TextView) view_part.findViewById(R.id.pInDate);
        pOutDate = (TextView) view_part.findViewById(R.id.pOutDate);
        pNights = (TextView) view_part.findViewById(R.id.pNights);
        pRoomNum1 = (TextView) view_part.findViewById(R.id.pRoomNum1);
        pRoomType = (TextView) view_part.findViewById(R.id.pRoomType);
        pSquare = (TextView) view_part.findViewById(R.id.pSquare);
        return view_part;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("fragmentPart", "pOrderID  111 = " + pOrderID);
        // Skipping the request when isNet is false keeps text set from other sources from being
        // overwritten by a server reply.
        if (isNet) {
            getOrderInfo();
        }
    }

    /*
    * 获取酒店的基本信息，入住时间，离店时间，住几晚
    * */
    private void getOrderInfo() {
        // Missing credentials default to empty strings and are sent as they are.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");

        OkHttpUtils.post().url(GET_ORDER_INFO_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", pOrderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("fragmentFull", "response = " + response);
                        orderInfo = new Gson().fromJson(response, OrderInfo.class);
                        // A status other than 1 is only logged; nothing on screen changes.
                        if (orderInfo.getStatus() == 1) {
                            dataEntity = orderInfo.getData();

                            pHotelName.setText(dataEntity.getHotel_name());
                            pInDate.setText(dataEntity.getFrom_date());
                            pOutDate.setText(dataEntity.getTo_date());
                            // For example, night 2 shows as "2晚" and num 1 as "1间" below.
                            pNights.setText(dataEntity.getNight() + "晚");
                            pRoomNum1.setText(dataEntity.getNum() + "间");
                            pRoomType.setText(dataEntity.getRoom_type());
                            pSquare.setText(dataEntity.getHas_breakfast());
                        } else {
                            Log.i("fragmentPart", "status != 1");
                        }
                    }
                });
    }


}
