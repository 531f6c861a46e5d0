/*
 * Handles the landmark reply and splits it into per-category lists. parseNetworkResponse logs the
 * raw body and reads it with Gson. onResponse checks the status against STATUS_SUCCESS and passes
 * the area, attraction, CBD, college and station lists to the subclass in that order; otherwise it
 * reports the status text through onError. Failures of the call itself reach the same onError with
 * the exception message.
 */
package com.brareto.outuhotel.inteface;

import android.util.Log;

import com.brareto.outuhotel.bean.HotelLandmarkBaen;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HotelLandmarkCallBack extends Callback<HotelLandmarkBaen> {
    public static final int STATUS_SUCCESS = 1;
    @Override
    public void onResponse(HotelLandmarkBaen response) {
        int status = response.getStatus();
        if (status == STATUS_SUCCESS){
            HotelLandmarkBaen.DataBean data = response.getData();
            List<HotelLandmarkBaen.DataBean.AreaListBean> areaList = data.getArea_list();
            List<HotelLandmarkBaen.DataBean.AttractionListBean> attractionList = data.getAttraction_list();
            List<HotelLandmarkBaen.DataBean.CbdListBean> cbdList = data.getCbd_list();
            List<HotelLandmarkBaen.DataBean.CollegeListBean> college = data.getCollege_list();
            List<HotelLandmarkBaen.DataBean.StationListBean> station = data.getStation_list();
            data.getSubway_list();


            // Argument order matters, because subclasses match the lists by position, as
            // RightListFragmentP does.
            onResponse(areaList,attractionList,cbdList,college,station);
        }else {
            onError("正确的status = 1,当前的status为"+status);
            return;
        }

    }

    @Override
    public void onError(Call call, Exception e) {
        onError(e.getMessage());
    }

    @Override
    public HotelLandmarkBaen parseNetworkResponse(Response response) throws Exception {
        // An OkHttp body can be read only once, so the logged text is the same string handed to
        // Gson.
        String string = response.body().string();
        Log.i("mtag", "parseNetworkResponse: "+string);
        Gson gson = new Gson();
        HotelLandmarkBaen baen = gson.fromJson(string,HotelLandmarkBaen.class);
        return baen;


    }
    protected abstract void onError(String message);

    protected abstract void onResponse(List<HotelLandmarkBaen.DataBean.AreaListBean> areaList,
                                       List<HotelLandmarkBaen.DataBean.AttractionListBean> attractionList,
                                       List<HotelLandmarkBaen.DataBean.CbdListBean> cbdList,
                                       List<HotelLandmarkBaen.DataBean.CollegeListBean> college,
                                       List<HotelLandmarkBaen.DataBean.StationListBean> station
    );

}
