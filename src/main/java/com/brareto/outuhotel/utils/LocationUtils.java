package com.brareto.outuhotel.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * The application context is used so the client does not hold on to the calling Activity.
     * The location is delivered to the listener.
     */
    public void locate(Context context, AMapLocationListener listener) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(listener);
        locationOption = new AMapLocationClientOption();
        //设置为低功耗定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位参数
        initOption();
        // initOption must run before this line, because the option object is applied here.
        locationClient.setLocationOption(locationOption);

        locationClient.startLocation();
    }


    private void initOption(){
        //获取一次定位结果
        locationOption.setOnceLocation(true);

        //设置是否gps优先
        locationOption.setGpsFirst(true);
        //设置定位间隔
        locationOption.setInterval(1000);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
    }
}
