/*
 * Collects hotel-list search filters in one shared instance and posts them to the hotel list
 * endpoint. Callers get the object through getInstance, call filter setters that write string
 * values into paramsMap, register a HotelCallBack, then call downLoadData. That method posts the
 * whole map and routes the reply to the callback. Nearly every filter setter first runs
 * initDefault, which puts the page back to 1, but setPage does not, so paging is set last.
 * setDefault and clearParams empty the accumulated map between searches.
 */
package com.brareto.outuhotel.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.brareto.outuhotel.activity.SearchListATest;
import com.brareto.outuhotel.bean.Hotel;
import com.brareto.outuhotel.callback.HotelCallback;
import com.brareto.outuhotel.constants.Url;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HotelParams {

    private static final String TAG = "HotelParams";

    //参数
    private static final String PARAMS_CITY = "city";
    private static final String PARAMS_FROM_DATE = "from_date";
    private static final String PARAMS_TO_DATE = "to_date";
    private static final String PARAMS_SORT = "sort";
    private static final String PARAMS_PRICE_MIN = "price_min";
    private static final String PARAMS_PRICE_MAX = "price_max";
    private static final String PARAMS_STAR = "star";
    private static final String PARAMS_P = "p";
    private static final String PARAMS_LANDMARK = "landmark";
    private static final String PARAMS_KEYWORD = "keyword";
    private static final String PARAMS_BRAND = "brand";
    private static final String PARAMS_BED_TYPE = "bed_type";
    private static final String PARAMS_BREAKFAST = "breakfast";
    private static final String PARAMS_LATITUDE = "latitude";
    private static final String PARAMS_LONGITUDE = "longitude";
    private static final String PARAMS_DISTANCE_MAX = "distance_max";
    private static final String PARAMS_FACILITY = "facility";

    //排序方式
    public static final int TYPE_SORT_PRICE_SHENG = 1;
    /**
     * Sort codes 1 through 4 reach the server as the decimal text of the int, via setSort.
     */
    public static final int TYPE_SORT_PRICE_JIANG = 2;
    public static final int TYPE_SORT_STAR_JIANG = 3;
    public static final int TYPE_SORT_DISTANCE_SHENG = 4;
    /**
     * Set to true by each downLoadData call; nothing in this class sets it back to false.
     */
    public boolean isSelectFirst = false;

    /**
     * Static flag that initDefault clears to false whenever a filter setter runs it.
     */
    public static boolean isChange = false;
    //返回结果
    private static final int RESPONSE_SUCCESS = 1;
    /**
     * Hotel list endpoint that downLoadData posts paramsMap to.
     */
    private static final String URL_HEAD = Url.BASIC_URL + Url.GET_HOTEL_LIST;

    /**
     * String copies of the filter values; requests are built from paramsMap, not from these
     * fields.
     */
    private String city = "";
    private String from_date = "";
    private String to_date = "";
    private String sort = "";
    private String price_min = "";
    private String price_max = "";
    private String star = "";
    private String p = "";
    private String landmark = "";
    private String keyword = "";
    private String brand = "";
    private String bed_type = "";
    private String breakfast = "";
    private String latitude = "";
    private String longitude = "";
    private String distance_max = "";
    private String facility = "";
    /**
     * Keyed by the PARAMS_* names. put replaces an earlier value for the same key, and entries
     * persist across downloads until setDefault or clearParams empties the map.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Single shared instance, so filters set by one caller stay in effect for any later caller
     * until reset.
     */
    private static HotelParams mHotelParams;
    /**
     * Receives downLoadData results; it is null until setHotelCallBack runs, and setDefault sets
     * it back to null.
     */
    private HotelCallBack callBack;

    /**
     * Private so instances come only from getInstance.
     */
    private HotelParams() {

    }

    public static final String BREAKFAST_HAVE = "有早";
    public static final String BREAKFAST_NO_HAVE = "无早";

    /**
     * 获得该类的实例
     *
     * @return 本类的实例
     */
    public static HotelParams getInstance() {
        // The outer check avoids taking the lock once the instance exists, and the inner check
        // stops two threads that both saw null from each creating one.
        if (mHotelParams == null) {
            synchronized (HotelParams.class) { // 多线程安全
                if (mHotelParams == null) {
                    mHotelParams = new HotelParams();
                }
            }
        }
        return mHotelParams;
    }

    /**
     * Resets every field to empty and drops the callback, so setHotelCallBack has to be called
     * again before downLoadData, or a successful reply throws.
     */
    public void setDefault() {
        city = "";
        from_date = "";
        to_date = "";
        sort = "";
        price_min = "";
        price_max = "";
        star = "";
        p = "";
        landmark = "";
        keyword = "";
        brand = "";
        bed_type = "";
        breakfast = "";
        latitude = "";
        longitude = "";
        distance_max = "";
        facility = "";
        paramsMap.clear();
        callBack = null;
    }

    /**
     * 添加参数到map
     *
     * @param paramsName    参数名字
     * @param paramsContent 参数内容
     */
    private void addMap(String paramsName, String paramsContent) {
        paramsMap.put(paramsName, paramsContent);
    }

    /**
     * Like most setters here, it first calls initDefault, so changing any filter also resets the p
     * entry to "1".
     */
    public void setLongitude(String longitude) {
        initDefault();
        this.longitude = longitude;
        addMap(PARAMS_LONGITUDE, this.longitude);
    }

    public void setLatitude(String latitude) {
        initDefault();
        this.latitude = latitude;
        addMap(PARAMS_LATITUDE, latitude);
    }

    public void setCity(String city) {
        initDefault();
        this.city = city;
        addMap(PARAMS_CITY, this.city);
    }

    public void setFrom_date(String from_date) {
        initDefault();
        this.from_date = from_date;
        addMap(PARAMS_FROM_DATE, this.from_date);
    }

    public void setTo_date(String to_date) {
        initDefault();
        this.to_date = to_date;
        addMap(PARAMS_TO_DATE, this.to_date);
    }

    public void setBrand(int[] brandId) {
        initDefault();
        // A null array leaves any earlier brand entry in paramsMap as it was, although initDefault
        // has already reset the page.
        if (brandId != null) {
            brand = getString(brandId);

            addMap(PARAMS_BRAND, brand);
        }
    }

    @NonNull
    private String getString(int[] ids) {
        String b = "";
        for (int i = 0; i < ids.length; i++) {
            if (i != ids.length - 1) {
                b = b + ids[i] + ",";
            } else {
                b = b + ids[i];
            }
        }
        return b;
    }

    public void setDistance(String distance) {
        initDefault();
        distance_max = "" + distance;
        addMap(PARAMS_DISTANCE_MAX, distance_max);
    }

    /**
     * The three setfacility overloads all write the same facility key: a joined String array, a
     * joined int array, or a ready-made string. Null input leaves the earlier entry.
     */
    public void setfacility(String[] facilitys) {
        initDefault();
        if (facilitys != null) {
            facility = getString(facilitys);

            addMap(PARAMS_FACILITY, facility);
        }
    }

    public void setfacility(int[] facilitys) {
        initDefault();
        if (facilitys != null) {
            facility = getString(facilitys);

            addMap(PARAMS_FACILITY, facility);
        }
    }

    public void setfacility(String facilitys) {
        initDefault();
        if (facilitys != null) {
            facility = facilitys;
            addMap(PARAMS_FACILITY, facility);
        }
    }

    @NonNull
    private String getString(String[] facilitys) {
        String s = "";
        for (int i = 0; i < facilitys.length; i++) {
            if (i == facilitys.length - 1) {
                s = s + facilitys[i];
            } else {
                s = s + facilitys[i] + ",";
            }
        }
        return s;
    }

    public void setBedtype(int[] beds) {
        // Unlike the other setters, initDefault runs only when beds is non-null, so a null array
        // changes nothing at all.
        if (beds != null) {
            initDefault();
            bed_type = getString(beds);
            addMap(PARAMS_BED_TYPE, bed_type);
        }
    }

    /**
     * The value goes straight into paramsMap, and the breakfast field keeps its old content.
     */
    public void setBreakfast(String zao) {
        initDefault();
        addMap(PARAMS_BREAKFAST, zao);
    }

    /**
     * Only resets paging through initDefault; no parameter is added.
     */
    public void setEmptyroom() {
        initDefault();
    }

    public void setLandmark(String ids) {
        initDefault();
        landmark = ids;
        addMap(PARAMS_LANDMARK, landmark);
    }

    public void setKeyWord(String keyword) {
        initDefault();
        addMap(PARAMS_KEYWORD, keyword);
    }

    /**
     * This setter and the next four, like setEmptyroom, add nothing to paramsMap and only reset
     * paging via initDefault.
     */
    public void setScenery() {
        initDefault();
    }

    public void setBusinessCircle() {
        initDefault();
    }

    public void setAdministrative() {
        initDefault();
    }

    public void setSubway() {
        initDefault();
    }

    public void setAirport() {
        initDefault();
    }

    public void setSchool() {
        initDefault();
    }

    /**
     * Stores the decimal text, e.g. 300 becomes "300".
     */
    public void setPriceMax(int priceMax) {
        initDefault();
        price_max = "" + priceMax;
        addMap(PARAMS_PRICE_MAX, price_max);
    }

    public void setPriceMin(int priceMin) {
        initDefault();
        price_min = "" + priceMin;
        addMap(PARAMS_PRICE_MIN, price_min);
    }

    public void setStar(int[] stars) {
        initDefault();
        if (stars != null) {
            star = getString(stars);
            addMap(PARAMS_STAR, star);
        }
    }

    /**
     * Takes an already joined star list and stores it as given.
     */
    public void setStar(String datas) {
        initDefault();
        star = datas;
        addMap(PARAMS_STAR, star);
    }

    /**
     * The code is sent as text, e.g. TYPE_SORT_STAR_JIANG becomes "3".
     */
    public void setSort(int type) {
        initDefault();
        sort = "" + type;
        addMap(PARAMS_SORT, sort);
    }

    /**
     * The only setter that skips initDefault, so it has to come after the filter setters:
     * setPage(3) followed by setSort(2) sends p as "1".
     */
    public void setPage(int page) {
        p = "" + page;
        addMap(PARAMS_P, p);
    }

    /**
     * Keeps SearchListATest.currentPage and the p entry both at 1, so a changed filter restarts
     * from the first page.
     */
    public void initDefault() {
        SearchListATest.currentPage = 1;
        setPage(1);
        isChange = false;
    }
    /**
     * Empties paramsMap but leaves the string fields and the callback as they are.
     */
    public void clearParams(){
        paramsMap.clear();
    }
    public void downLoadData() {
        // Logs the outgoing parameters as JSON.
        Log.i(TAG, new Gson().toJson(paramsMap));
        isSelectFirst = true;
        // The request runs asynchronously, and the HotelCallback receives the reply as a Hotel.
        OkHttpUtils.post().url(URL_HEAD).params(paramsMap).build().execute(new HotelCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack !=null) {
                    // Request failures reach the listener with status -2 and the exception
                    // message.
                    callBack.onFail(e.getMessage(), -2);
                }
                Log.i(TAG, "onError: ****************************");
                Log.i(TAG, "onError: 下载失败");

            }

            @Override
            public void onResponse(Hotel response) {
                int status = response.getStatus();
                Log.i(TAG, "onResponse: *****************************************");
                 Log.i(TAG, "onResponse: "+status);
                 Log.i(TAG, "onResponse: ********************************************");
                // Only status 1 counts as success and passes the data entity on.
                if (status == RESPONSE_SUCCESS) {
                    Log.i(TAG, "RESPONSE_SUCCESS---onResponse = " + response.toString());

                    if (callBack != null) {
                        Hotel.DataEntity data = response.getData();
                        callBack.onResponse(data);
                    } else {
                        // A success with no callback registered throws instead of dropping the
                        // data.
                        throw new RuntimeException("列表页面中未设置筛选状态的回调接口");
                    }

                } else {
  Log.i(TAG, "onResponse: "+status);
                    if (callBack != null) {
                        // Any other status is reported with a fixed message and the server's
                        // status code.
                        callBack.onFail("参数不正确！", status);
                    }
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setHotelCallBack(HotelCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Listener for downLoadData. onResponse fires on status 1, and onFail fires with -2 on a
     * request error or with the server status otherwise.
     */
    public interface HotelCallBack {
        void onResponse(Hotel.DataEntity data);

        void onFail(String msg, int status);
    }
}
