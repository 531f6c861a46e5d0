/*
 * Turns a hotel list reply into a status check and two simpler hooks. parseNetworkResponse reads
 * the body with Gson, and onResponse passes the data on only when status is 1 and otherwise
 * reports the status as an error. Transport failures reach onError with the exception message.
 */
package com.brareto.outuhotel.inteface;

import com.brareto.outuhotel.bean.HotelBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HotelInitCallback extends Callback<HotelBean> {
    @Override
    public void onResponse(HotelBean response) {

        if (response.getStatus() == 1){
            List<HotelBean.DataBean> data = response.getData();
            onResponse(data);
        }else {
            onError("正确status = 1 返回status为" + response.getStatus());
        }
    }
    @Override
    public void onError(Call call, Exception e) {
        onError(e.getMessage());
    }

    @Override
    public HotelBean parseNetworkResponse(Response response) throws Exception {
        String string = response.body().string();
        Gson gson = new Gson();
        HotelBean bean = gson.fromJson(string,HotelBean.class);
        return bean;
    }
    /**
     * Subclasses implement these overloads, which the compiler tells apart from the library's
     * methods by their parameter types.
     */
    protected abstract void onResponse(List<HotelBean.DataBean> data);
    protected abstract void onError(String error);

}
