/*
 * Parses a hotel list response by reading the whole body as a string, logging it and converting it
 * with Gson into a Hotel; subclasses supply the result and error handlers.
 */
package com.brareto.outuhotel.callback;

import android.util.Log;

import com.brareto.outuhotel.bean.Hotel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HotelCallback extends Callback<Hotel> {
    @Override
    public Hotel parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        Log.i("dddddddd","parseNetworkResponse: "+json);


        Gson gson = new Gson();
        Hotel hotel = gson.fromJson(json, Hotel.class);

        return hotel;
    }
}
