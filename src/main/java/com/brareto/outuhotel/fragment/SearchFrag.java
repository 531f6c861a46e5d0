/*
 * Hotel search screen that gathers a destination city, a check-in and check-out pair, an optional
 * landmark or keyword, and an optional price and star filter, then opens the result list with them
 * as intent extras. The city, the destination text and both dates are kept in shared preferences
 * through MySP, in the "hotelInfo" and "date" files, and onStart and onResume read them back each
 * time the fragment shows. Device location comes from the AMap client: onCreate, or a tap on the
 * my-position row, calls initOption then startLocate, and the listener forwards each fix to
 * mHandler, which updates the destination text and saves city, address and coordinates. A banner
 * carousel is filled from an HTTP GET; it starts cycling in onResume and is paused in onPause and
 * onDestroy. The position and price screens return through onActivityResult, and onResume turns
 * their text into choose or clear icons.
 */
package com.brareto.outuhotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.CalendarActivity;
import com.brareto.outuhotel.activity.ChooseA;
import com.brareto.outuhotel.activity.PositionA;
import com.brareto.outuhotel.activity.PriceA;
import com.brareto.outuhotel.activity.SearchListATest;
import com.brareto.outuhotel.bean.Banner;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.imageCycleView.ADInfo;
import com.brareto.outuhotel.imageCycleView.ImageCycleView;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the click listener for the six views wired in setOnClickListener and as the AMap
 * location listener. Location fixes are not applied to views here; they are forwarded to mHandler
 * as messages.
 */
public class SearchFrag extends Fragment implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout aimll;
    private RelativeLayout pricell;
    private RelativeLayout positionll;
    private TextView destination;
    private TextView nights;
    private ImageView iv_position_choose, iv_position_clear, iv_price_choose, iv_price_clear;
    private RelativeLayout dateRl;
    private Button searchBtn;
    private TextView checkIn;
    private TextView checkOut;
    private TextView inWeekTv, outWeekTv, starTv;
    private TextView wan;
    /**
     * city is the name checked before a search and sent to the position screen. minPriceStr,
     * maxPriceStr and starID stay null until the price screen returns or the price clear icon sets
     * them to empty. They are passed as extras either way.
     */
    String nInday, nOutday, city, cityStr, address_search, minPriceStr, maxPriceStr,starID;
    private TextView positionTv;
    private LinearLayout ll_myPosition;
    /**
     * Request code for the price screen. onActivityResult matches it to read the price, star and
     * range extras.
     */
    private static int PRICE_REQUEST = 4;
    String priceStr, starStr;
    private String nowday, nextday, next2day;
    private SimpleDateFormat simpleDateFormat;
    /**
     * The product is worked out in int arithmetic and stays far below the int limit before it is
     * widened to long.
     */
    long millisPerDay = 1000 * 24 * 60 * 60;

    //6.0权限申请的标识
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 119;

    //选择位置页面的请求码
    private static final int REQUEST_POSITION = 8755;

    /**
     * Number of whole nights between the chosen dates, recomputed in onStart. Zero hides the count
     * views.
     */
    private int nightCount;
    /**
     * Static, so every instance shares this one formatter. It is used only in onStart, to parse
     * both dates for the night count.
     */
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private static boolean isCLickPosition = false, isSameCity = false;
    /**
     * These start empty, so a search made before any position is chosen sends empty strings.
     * onActivityResult can later set keyword to null when the position screen returns no keyword.
     */
    private String destinationStr = "", positionID = "", keyword = "";
    /**
     * Check-in and check-out as yyyy-MM-dd strings. onStart sets them, and onClick writes them to
     * the "date" preferences before it opens the calendar or the result list.
     */
    String inday, outday;
    private TextView tv_checkin_month, tv_checkin_day, tv_checkout_month, tv_checkout_day;
    String outWeek, inWeek;

    /**
     * Holds the last parsed banner response and its entries. Both are replaced on each response
     * whose status is 1.
     */
    private Banner banner;
    private List<Banner.DataEntity> dataEntities;
    private ArrayList<String> bannerPic;
    private static String GET_BANNER_URL = Url.BASIC_URL + Url.GET_BANNER;
    private static List<String> bannerToUrl = new ArrayList<>();

    /**
     * Display parts of the two dates from getDateMonth and getDateDay, for example month 3 as 03月
     * and day 5 as 05日. An empty string means parsing failed.
     */
    private String nIndayMonth, nIndayDay, nOutdayMonth, nOutdayDay;

    /**
     * Created in onCreate, and released and set to null in onDestroy. startLocate expects it to be
     * non-null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    //为false时，开始定位会显示“定位中...”
    private boolean isDefault = true;

    /**
     * Sets up the location client before any view exists. Without the permission, the request goes
     * through the fragment's own requestPermissions, so the answer arrives in
     * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_LOCATION. With the permission,
     * locating starts at once while isDefault is still true, so no locating text is shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化AMap对象
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());

        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

        //设置定位模式为Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        locationClient.setLocationListener(this);

        //动态申请权限(6.0权限管理  采用动态获取定位权限)
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            //首先请求权限
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

        } else {

            //设置定位参数
            initOption();
            //开始定位
            startLocate();

        }

        // The placeholder text doubles as the default value. onClick treats that same text as
        // meaning no city has been chosen.
        city = MySP.getStringShare(getActivity(), "hotelInfo", "cityName", "请选择城市");
        destinationStr = MySP.getStringShare(getActivity(), "hotelInfo", "destinationStr", "请选择城市");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout_ attributes on the XML root are not resolved
        // against container.
        return inflater.inflate(R.layout.frag_search, null);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because it assigns mAdView, which setAdView, the banner callback
        // and onResume all use.
        initView(view);

        //请求轮播图图片
        getBanner();

        setOnClickListener();

    }


    /**
     * Binds the view fields from frag_search, then sizes the carousel. The sizing needs mAdView,
     * which is assigned just above it.
     */
    private void initView(View view_search) {

        aimll = (RelativeLayout) view_search.findViewById(R.id.aimll);
        positionll = (RelativeLayout) view_search.findViewById(R.id.positionll);
        iv_position_choose = (ImageView) view_search.findViewById(R.id.iv_position_choose);
        iv_position_clear = (ImageView) view_search.findViewById(R.id.iv_position_clear);
        pricell = (RelativeLayout) view_search.findViewById(R.id.pricell);
        iv_price_choose = (ImageView) view_search.findViewById(R.id.iv_price_choose);
        iv_price_clear = (ImageView) view_search.findViewById(R.id.iv_price_clear);

        dateRl = (RelativeLayout) view_search.findViewById(R.id.dateRl);
        searchBtn = (Button) view_search.findViewById(R.id.search);

        tv_checkin_month = (TextView) view_search.findViewById(R.id.tv_checkin_month);
        tv_checkin_day = (TextView) view_search.findViewById(R.id.tv_checkin_day);
        tv_checkout_month = (TextView) view_search.findViewById(R.id.tv_checkout_month);
        tv_checkout_day = (TextView) view_search.findViewById(R.id.tv_checkout_day);

        inWeekTv = (TextView) view_search.findViewById(R.id.inWeek);
        outWeekTv = (TextView) view_search.findViewById(R.id.outWeek);
        nights = (TextView) view_search.findViewById(R.id.nights);
        wan = (TextView) view_search.findViewById(R.id.wan);
        starTv = (TextView) view_search.findViewById(R.id.starTv);

        positionTv = (TextView) view_search.findViewById(R.id.positionTv);

        ll_myPosition = (LinearLayout) view_search.findViewById(R.id.ll_myPosition);

        destination = (TextView) view_search.findViewById(R.id.destination);

        mAdView = (ImageCycleView) view_search.findViewById(R.id.ad_view);

        setAdView();

    }

    private void setAdView() {

        //获取屏幕的尺寸
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        //设置轮播图的高度
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
        // The height is half the screen width, giving a 2:1 frame. A display 1080 pixels wide
        // gives a height of 540.
        lp.height = (int) (display.getWidth() * 0.5);
        mAdView.setLayoutParams(lp);

    }

    /**
     * All six views go to this fragment's onClick, which switches on the view id.
     */
    private void setOnClickListener() {

        aimll.setOnClickListener(this);
        positionll.setOnClickListener(this);
        pricell.setOnClickListener(this);
        dateRl.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        ll_myPosition.setOnClickListener(this);

    }

    /**
     * Fetches the banner list asynchronously. The callbacks can arrive after the user has left,
     * which is why both of them check getActivity.
     */
    private void getBanner() {

        Log.i("SearchFrag", "---GET_BANNER_URL--- = " + GET_BANNER_URL);

        //请求轮播图图片
        OkHttpUtils
                .get()
                .url(GET_BANNER_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        Log.i("SearchFrag", "---Exception--- = " + e);

                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "图片获取失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response) {

                        Log.i("SearchFrag", "---response--- = " + response);

                        // The user has left (the fragment is detached): nothing to show or store.
                        if (getActivity() == null) {
                            return;
                        }

                        // Parsed before the status check. Any status other than 1 leaves the
                        // carousel as it was.
                        banner = new Gson().fromJson(response, Banner.class);

                        if (banner.getStatus() == 1) {

                            dataEntities = banner.getData();

                            bannerPic = new ArrayList<String>();

                            Log.i("SearchFrag", "dataEntitiesSize = " + dataEntities.size());

                            // Image sources go into bannerPic in server order. Each entry's link
                            // is stored in the "bannerToUrl" preferences under its index as a
                            // string key, "0", "1" and so on, which is the same index the carousel
                            // reports as position in onImageClick. Keys left from an earlier,
                            // longer list are not removed.
                            for (int i = 0; i < dataEntities.size(); i++) {
                                bannerPic.add(dataEntities.get(i).getSrc());
                                MySP.putStringShare(getActivity(), "bannerToUrl", i + "", dataEntities.get(i).getUrl());
                            }

                            // A fresh list replaces infos, so repeated fetches do not pile up
                            // entries. The content labels are only top--> followed by the index.
                            infos = new ArrayList<ADInfo>();

                            Log.i("SearchFrag", "bannerPicSize = " + bannerPic.size());

                            for (int i = 0; i < bannerPic.size(); i++) {
                                ADInfo info = new ADInfo();
                                info.setUrl(bannerPic.get(i));
                                info.setContent("top-->" + i);
                                infos.add(info);
                            }

                            // Hands the list to the carousel with mAdCycleViewListener, whose
                            // displayImage loads each picture.
                            mAdView.setImageResources(infos, mAdCycleViewListener);

                        }

                    }
                });

    }


    /**
     * Rebuilds the date row every time the fragment starts, using the "date" preferences and
     * today's date.
     */
    @Override
    public void onStart() {
        super.onStart();

        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        // Hour of the day, 0 to 23, in the device time zone, read through the deprecated Date API.
        // It decides whether today can still be a check-in date.
        int hourNowTime = date.getHours();

        Log.i("-----SearchFrag-----", "hourNowTime = " + hourNowTime);

        // Today, tomorrow and the day after, in the same format as the stored dates so that they
        // can be compared as strings.
        nowday = simpleDateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        Date date1 = calendar.getTime();
        nextday = simpleDateFormat.format(date1);
        calendar.add(Calendar.DATE, 1);
        Date date2 = calendar.getTime();
        next2day = simpleDateFormat.format(date2);

        inday = MySP.getStringShare(getActivity(), "date", "dateIn", nowday);
        outday = MySP.getStringShare(getActivity(), "date", "dateOut", nextday);

        Log.i("-----SearchFrag-----", "inday = " + inday);
        Log.i("-----SearchFrag-----", "outday = " + outday);

        // yyyy-MM-dd strings have a fixed width, so compareTo orders them as dates. res is zero or
        // negative when the saved check-in is today or in the past.
        int res = inday.compareTo(nowday);

        // A past or current check-in is reset to a one-night stay, even when it is today and a
        // later check-out was saved. From 21:00 on the stay starts tomorrow: at hour 22 the pair
        // becomes tomorrow and the day after, and at hour 14 it becomes today and tomorrow. A
        // future check-in is kept, together with its saved check-out.
        if (res <= 0) {

            if (hourNowTime >= 21) {

                inday = nextday;
                outday = next2day;

                Log.i("-----SearchFrag-----", "21---inday = " + inday);
                Log.i("-----SearchFrag-----", "21---outday = " + outday);

            } else {

                inday = nowday;
                outday = nextday;

                Log.i("-----SearchFrag-----", "小于21---inday = " + inday);
                Log.i("-----SearchFrag-----", "小于21---outday = " + outday);

            }

        }

        nIndayMonth = getDateMonth(inday);//取月
        nIndayDay = getDateDay(inday);//取日
        nOutdayMonth = getDateMonth(outday);
        nOutdayDay = getDateDay(outday);

        Log.i("-----SearchFrag-----", "nIndayDay = " + nIndayDay);
        Log.i("-----SearchFrag-----", "nOutdayDay = " + nOutdayDay);

        // Each part is written only when it is non-empty, so a parse failure leaves the previous
        // text in place.
        if (!"".equals(nIndayMonth)) {
            tv_checkin_month.setText(nIndayMonth);
        }
        if (!"".equals(nIndayDay)) {
            tv_checkin_day.setText(nIndayDay);
        }
        if (!"".equals(nOutdayMonth)) {
            tv_checkout_month.setText(nOutdayMonth);
        }
        if (!"".equals(nOutdayDay)) {
            tv_checkout_day.setText(nOutdayDay);
        }

        inWeek = getWeek(inday);
        outWeek = getWeek(outday);

        inWeekTv.setText(inWeek);
        outWeekTv.setText(outWeek);

        city = MySP.getStringShare(getActivity(), "hotelInfo", "cityName", "请选择城市");
        destinationStr = MySP.getStringShare(getActivity(), "hotelInfo", "destinationStr", "请选择城市");
        Log.i("SearchFrag---initView", "destinationStr = " + destinationStr);

        // An empty saved destination shows the placeholder instead of a blank label.
        if (destinationStr.equals("")) {
            destination.setText("请选择城市");
        } else {
            destination.setText(destinationStr);
        }

        // duration stays 0 if either date fails to parse, which hides the count in the same way as
        // a same-day pair.
        long duration = 0L;
        try {
            long outTimeLong = dateFormat2.parse(outday).getTime();
            long inTimeLong = dateFormat2.parse(inday).getTime();
            // Whole nights between the two dates. millisPerDay is 86,400,000 ms, so dates one day apart give
            // 1 and dates three days apart give 3. The integer division drops any remainder.
            duration = (outTimeLong - inTimeLong) / millisPerDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nightCount = (int) duration;
        // INVISIBLE keeps the space of both views, so the row does not shift when the count is
        // hidden.
        if (nightCount == 0) {
            nights.setVisibility(View.INVISIBLE);
            wan.setVisibility(View.INVISIBLE);
        } else {
            nights.setVisibility(View.VISIBLE);

            wan.setVisibility(View.VISIBLE);

            nights.setText(nightCount + "");
        }

    }

    /**
     * Android delivers onActivityResult before onResume, so the icon state below reflects any text
     * that the position or price result has just set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainActivity"); //统计页面

        mAdView.startImageCycle();//开启轮播


        // A non-empty position label shows the clear icon in place of the choose icon. A new click
        // listener is attached on every resume and replaces the previous one.
        if (positionTv.getText() != null && (!positionTv.getText().equals(""))) {

            Log.i("SearchFrag---positiontv", "positiontv1 = " + positionTv.getText());

            iv_position_choose.setVisibility(View.GONE);

            iv_position_clear.setVisibility(View.VISIBLE);
            iv_position_clear.setClickable(true);

            iv_position_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing also resets positionID and keyword, so the next search is not sent
                    // with the removed position or keyword.
                    positionTv.setText("");
                    positionID = "";
                    keyword = "";

                    iv_position_clear.setVisibility(View.GONE);
                    iv_position_choose.setVisibility(View.VISIBLE);

                }
            });

        } else {

            Log.i("SearchFrag---positiontv", "positiontv2 = " + positionTv.getText());

            // With no position, only the choose icon shows, and the clear icon is made unclickable
            // as well as hidden.
            iv_position_choose.setVisibility(View.VISIBLE);
            iv_position_clear.setVisibility(View.GONE);
            iv_position_clear.setClickable(false);

        }

        // The same toggle for the price and star label that onActivityResult fills.
        if (starTv.getText() != null && (!starTv.getText().equals(""))) {

            Log.i("SearchFrag---positiontv", "positiontv1 = " + starTv.getText());

            iv_price_choose.setVisibility(View.GONE);

            iv_price_clear.setVisibility(View.VISIBLE);
            iv_price_clear.setClickable(true);

            iv_price_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing resets the label and all three price extras to empty, so the next
                    // search sends empty strings instead of the old range.
                    starTv.setText("");
                    starID = "";
                    minPriceStr = "";
                    maxPriceStr = "";

                    iv_price_clear.setVisibility(View.GONE);
                    iv_price_choose.setVisibility(View.VISIBLE);

                }
            });

        } else {

            Log.i("SearchFrag---positiontv", "positiontv2 = " + positionTv.getText());

            iv_price_choose.setVisibility(View.VISIBLE);
            iv_price_clear.setVisibility(View.GONE);
            iv_price_clear.setClickable(false);

        }

        // The destination is read again here as well, so a value saved while the fragment was
        // paused shows on return.
        city = MySP.getStringShare(getActivity(), "hotelInfo", "cityName", "请选择城市");
        destinationStr = MySP.getStringShare(getActivity(), "hotelInfo", "destinationStr", "请选择城市");
        Log.i("SearchFrag---initView", "destinationStr = " + destinationStr);

        if (destinationStr.equals("")) {
            destination.setText("请选择城市");
        } else {
            destination.setText(destinationStr);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainActivity");

        // Stops cycling while the fragment is hidden; onResume starts it again.
        mAdView.pauseImageCycle();   //停止轮播

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the AMap client. Setting both fields to null marks them released and makes a
        // second call skip this block.
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
            locationOption = null;
        }

        mAdView.pauseImageCycle();   //停止轮播

    }

    @Override
    public void onClick(View v) {

        Intent intent_choose, intent_search, intent_price, intent_date;

        switch (v.getId()) {

            case R.id.dateRl:

                intent_date = new Intent(getActivity(), CalendarActivity.class);

                // The current dates are saved before the calendar opens, and onStart reads the
                // same keys when the fragment starts again.
                MySP.putStringShare(getActivity(), "date", "dateIn", inday);
                MySP.putStringShare(getActivity(), "date", "dateOut", outday);

                startActivity(intent_date);

                break;

            case R.id.aimll:

                isCLickPosition = false;

                intent_choose = new Intent(getActivity(), ChooseA.class);
                startActivity(intent_choose);

                break;

            case R.id.ll_myPosition:

                // When the permission is already granted, a manual locate runs at once. Otherwise
                // a permission request is made with the request code also used in onCreate.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    Log.i("SearchFrag---6.0", "---点击---权限申请已执行---1---");

                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                    Log.i("SearchFrag---6.0", "---点击---权限申请已执行---2---");

                } else {

                    Log.i("SearchFrag---6.0", "---点击---不用权限申请，直接定位---");

                    //定位的时候变为false
                    isDefault = false;

                    isCLickPosition = true;

                    //定位的初始化
                    initOption();
                    // initOption must come first, because startLocate applies locationOption
                    // exactly as it is at that moment.
                    startLocate();

                }

                break;

            case R.id.positionll:
                intent_search = new Intent(getActivity(), PositionA.class);
                // The current city goes along as the city extra, and the chosen landmark comes
                // back under REQUEST_POSITION.
                intent_search.putExtra("city", city);
                startActivityForResult(intent_search, REQUEST_POSITION);//启动(传值intent,请求码)
                break;
            case R.id.pricell:
                intent_price = new Intent(getActivity(), PriceA.class);
                startActivityForResult(intent_price, PRICE_REQUEST);
                break;
            case R.id.search:

                // The placeholder text counts as no city, which matches the default read from
                // preferences.
                if (city.equals("") || city.equals("请选择城市")) {

                    Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT).show();

                } else {

                    // Saves the city, the destination as it is currently displayed, and both dates
                    // before the list opens, so onStart and onResume show the same values on
                    // return.
                    MySP.putStringShare(getActivity(), "hotelInfo", "cityName", city);
                    MySP.putStringShare(getActivity(), "hotelInfo", "destinationStr", String.valueOf(destination.getText()));

                    Log.i("------MySP------", "city = " + city);

                    MySP.putStringShare(getActivity(), "date", "dateIn", inday);
                    MySP.putStringShare(getActivity(), "date", "dateOut", outday);
                    Intent intent_test = new Intent(getActivity(), SearchListATest.class);
                    // Extras can be empty strings or null. keyword and positionID start empty,
                    // while minprice, maxprice and starID stay null until the price screen
                    // returns.
                    intent_test.putExtra("keyword", keyword);
                    intent_test.putExtra("position", positionID);
                    intent_test.putExtra("minprice", minPriceStr);
                    intent_test.putExtra("maxprice", maxPriceStr);
                    intent_test.putExtra("starID", starID);

                    Log.i("------MySP------", "keyword = " + keyword);
                    startActivity(intent_test);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.i("SearchFrag---6.0", "---权限申请回调已执行---");

        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {

            Log.i("SearchFrag---6.0", "---定位的权限申请回调已执行---");

            // 判断第一个结果是否是授权通过（请求被中断时结果为空）
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("SearchFrag---6.0", "---权限允许---");

                // Granted: isDefault is true, so no locating text is shown, and the fix later
                // fills the destination through mHandler.
                isDefault = true;

                isCLickPosition = true;

                //定位的初始化
                initOption();
                startLocate();

            } else {

                Log.i("SearchFrag---6.0", "---权限拒绝---");

                Toast.makeText(getActivity(), "未授权，定位不可用", Toast.LENGTH_LONG).show();

                // Denied: the placeholder replaces whatever destination text was showing.
                destination.setText("请选择城市");

            }

        }

        // 不要忘了调用父辈方法
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * 开始定位
     */
    private void startLocate() {

        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

        // Message 0 goes through mHandler, which shows the locating text only for a manual locate,
        // when isDefault is false.
        mHandler.sendEmptyMessage(0);
        Log.i("onCreate", "startLocate");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so cancelling either screen keeps the previous
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_POSITION) {
                positionID = data.getStringExtra("ID");
                Log.i("PositionA", "onActivityResult: city = " + city);
                String name = data.getStringExtra("NAME");
                String type = data.getStringExtra("type");
                keyword = data.getStringExtra("keyword");
                Log.i("searchFrag", "onActivityResult: positionID = " + positionID + "name = " + name + "type = " + type + "keyword = " + keyword);
                // A keyword takes priority over the landmark name for display. When both are null
                // the label keeps its old text, while positionID and keyword are still
                // overwritten.
                if (keyword == null) {
                    if (name != null) {
                        positionTv.setText(name);//填入地标或者地址
                    }
                } else {
                    positionTv.setText(keyword);//填入地标或者地址
                }

            } else if (requestCode == PRICE_REQUEST) {
                priceStr = data.getStringExtra("price");
                minPriceStr = data.getStringExtra("minprice");
                maxPriceStr = data.getStringExtra("maxprice");
                starID = data.getStringExtra("starID");

                Log.i("searchFrag", "onActivityResult: starID = " + starID);
                Log.i("searchFrag", "onActivityResult: minPriceStr = " + minPriceStr + " maxPriceStr = " + maxPriceStr);

                // Missing price or star text becomes empty, and the unrestricted star choice 不限 is
                // treated as empty as well.
                if (priceStr == null) {
                    priceStr = "";
                }
                starStr = data.getStringExtra("star");
                if (starStr == null || starStr.equals("不限")) {
                    starStr = "";
                }
                Log.i("searchFrag", "onActivityResult: priceStr = " + priceStr + "starStr = " + starStr);
                // If both are empty the label is cleared, and onResume then shows the choose icon
                // again. Otherwise the two are joined with one space, so price text P and star
                // text S show as P S.
                if (priceStr.equals("") && starStr.equals("")) {
                    starTv.setText("");
                } else {
                    starTv.setText(priceStr + " " + starStr);
                }

            }
        }
    }


    /**
     * 定位完成的回调函数（需要实现AMapLocationListener接口）
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Fixes are passed to mHandler as message 1 instead of being handled here. A null result
        // is dropped.
        if (aMapLocation != null) {

            Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;// 传递定位结果
            msg.what = 1;
            mHandler.sendMessage(msg);

        }

    }

    /**
     * 默认的定位参数
     */
    private void initOption() {
        // Requests a single fix with address lookup, so getAddress on the result can be filled.
        // startLocate applies these settings through setLocationOption.
        locationOption.setOnceLocation(true);//单次定位
        locationOption.setNeedAddress(true);//返回地址信息
        locationOption.setGpsFirst(true);//GPS优先
        locationOption.setInterval(1000);//定位间隔
    }


    /**
     * handler,
     * 接收异步消息，对定位结果进行处理。
     */
    Handler mHandler = new Handler() {

        // Because dispatchMessage is overridden, every message sent to this handler, whether what
        // is 0 or 1, arrives here.
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {

                // 开始定位
                case 0:
                    if (!isDefault) {//手动定位时显示定位中
                        destination.setText("定位中...");
                    }
                    break;

                // 定位完成
                case 1:

                    // The cast depends on onLocationChanged being the only sender of what 1, and
                    // it always attaches an AMapLocation.
                    AMapLocation loc = (AMapLocation) msg.obj;// 取出传递的对象
                    // 定位到当前城市
                    Log.i("AMapLocation", "loc = " + loc.toString());

                    // 定位失败：保留已选的城市和位置
                    if (loc.getErrorCode() != 0) {
                        destination.setText(destinationStr.equals("") ? "请选择城市" : destinationStr);
                        break;
                    }

                    // On success the located city replaces any city chosen earlier, so the next
                    // search uses it.
                    city = loc.getCity();
                    address_search = loc.getAddress();

                    // A null address shows the placeholder, but the city and the null address are
                    // still saved below.
                    if (address_search != null) {
                        destination.setText(address_search);
                    } else {
                        destination.setText("请选择城市");
                    }

                    Log.i("AMapLocation", "city = " + city);
                    Log.i("AMapLocation", "address_search = " + address_search);

                    double latitude = loc.getLatitude();//获取纬度
                    double longitude = loc.getLongitude();//获取经度
                    float latitudeF = (float) latitude;
                    float longitudeF = (float) longitude;

                    String weidu = loc.getLatitude() + "";
                    String jingdu = loc.getLongitude() + "";

                    // Writes the same hotelInfo keys that onStart and onResume read, so the
                    // located city and address persist across visits.
                    MySP.putStringShare(getActivity(), "hotelInfo", "cityName", city);
                    MySP.putStringShare(getActivity(), "hotelInfo", "destinationStr", address_search);

                    MySP.putStringShare(getActivity(), "currentCity", "weidu", weidu);
                    MySP.putStringShare(getActivity(), "currentCity", "jingdu", jingdu);
                    // Coordinates are kept both as full double text and as floats, which round to
                    // about seven significant digits.
                    MySP.putFloatShare(getActivity(), "currentCity", "latitude", latitudeF);
                    MySP.putFloatShare(getActivity(), "currentCity", "longitude", longitudeF);

                    break;

                default:
                    break;

            }

        }

    };

    //获取日期是星期几
    private String getWeek(String pTime) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped here to 周日 through
        // 周六. If parsing fails, the calendar keeps the current time, so today's weekday is
        // returned.
        String week = "";
        //实例化SimleDateFormat类，用于格式化字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //实例化Calendar类，用于获取时间
        Calendar c = Calendar.getInstance();
        try {
            //将时间转换为date格式
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        //判断是星期几
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "周日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "周一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "周二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "周三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "周四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "周五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "周六";
        }
        return week;//返回
    }

    // 时间格式转接
    private String changeDate(String date) {

        // Converts yyyy-MM-dd into a zero-padded month and day followed by 月 and 日. Input that
        // cannot be parsed gives an empty string.
        String newDate = "";

        //格式化日期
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

    private String getDateMonth(String date) {

        // Same pattern with only the month part. It returns an empty string when parsing fails,
        // which onStart checks for.
        String newDate = "";

        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("MM月");
        try {
            Date date1 = sdf.parse(date);
            newDate = newSdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    private String getDateDay(String date) {

        // Day part only, so day 5 gives 05日. It returns an empty string when parsing fails.
        String newDate = "";

        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newSdf = new SimpleDateFormat("dd日");
        try {
            Date date1 = sdf.parse(date);
            newDate = newSdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    // 轮播图
    private ImageCycleView mAdView;
    /**
     * Starts empty and is replaced by getBanner on each successful response.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

            MySP.getStringShare(getActivity(), "bannerToUrl", "" + position, null);

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            // displayImage needs the ImageLoader singleton to be configured first, so init is
            // called before every display.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
            ImageLoader.getInstance().displayImage(imageURL, imageView);

        }

    };

}
