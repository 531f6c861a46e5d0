/*
 * Sends POST requests for the hotel filter option lists (star, bed type, brand, facility) and for
 * a city's landmarks. Each URL is built by appending a path constant to Url.BASIC_URL, and the
 * asynchronous result goes to the callback the caller passes in.
 */
package com.brareto.outuhotel.utils;

import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.inteface.HotelInitCallback;
import com.brareto.outuhotel.inteface.HotelLandmarkCallBack;
import com.zhy.http.okhttp.OkHttpUtils;

public class HotelInit {
    public static final String URL_HOTEL_STAR = Url.BASIC_URL+Url.GET_STAR;
    public static final String URL_HOTEL_BEDTYPE = Url.BASIC_URL+Url.GET_BEDTYPE;
    public static final String URL_HOTEL_BRANDLIST = Url.BASIC_URL+Url.GET_BRAND;
    public static final String URL_HOTEL_FACILITY = Url.BASIC_URL+Url.GET_FACILITY;
    public static final String URL_HOTEL_LANDMARK_HEAD = Url.BASIC_URL+Url.GET_CITY_LANDMARK;
    /**
     * The four option lookups send no parameters, and reading the reply is left to the
     * HotelInitCallback passed in.
     */
    public static void getStar(HotelInitCallback callback){
        OkHttpUtils.post().url(URL_HOTEL_STAR).build().execute(callback);
    }
    public static void getBedtype(HotelInitCallback callback){
        OkHttpUtils.post().url(URL_HOTEL_BEDTYPE).build().execute(callback);
    }
    public static void getBrandlist(HotelInitCallback callback){
        OkHttpUtils.post().url(URL_HOTEL_BRANDLIST).build().execute(callback);
    }
    public static void getFacility(HotelInitCallback callback){
        OkHttpUtils.post().url(URL_HOTEL_FACILITY).build().execute(callback);
    }
    public static void getLandmark(String city,HotelLandmarkCallBack callback){
        // Only the landmark lookup carries a form field, city.
        OkHttpUtils.post().url(URL_HOTEL_LANDMARK_HEAD).addParams("city",city).build().execute(callback);
    }
}
