/*
 * Parses a hotel detail response body with Gson into HotelInfoBean; its result and error handlers
 * have empty bodies, so the parsed bean is acted on only where an instance overrides them.
 */
package com.brareto.outuhotel.callback;

import com.brareto.outuhotel.bean.HotelInfoBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class HotelInfoCallback extends Callback<HotelInfoBean> {
    @Override
    public HotelInfoBean parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();

        Gson gson = new Gson();
        HotelInfoBean hotelInfo = gson.fromJson(json, HotelInfoBean.class);

        return hotelInfo;
    }
    @Override
    public void onError(Call call, Exception e) {

    }
    @Override
    public void onResponse(HotelInfoBean response) {

    }
}
