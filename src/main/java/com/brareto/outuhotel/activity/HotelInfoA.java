/*
 * Shows one hotel's detail page: name, address, phone, facility icons, room types, photos, comment
 * count and score, and the stay dates with the number of nights. The user can also favourite the
 * hotel, call it, or open its map, comments, introduction or date page. onCreate reads the hotel
 * id from the launching Intent, starts the comment and photo requests and shows a loading dialog.
 * onStart re-reads the stored dates and recounts nights, then onResume reloads uid and key and
 * sends the info request, whose reply fills the views, the room adapter and the favourite state.
 * The photo and info replies share first_photo and firstPicIv, and each is written to load the
 * fallback picture whichever arrives second.
 */
package com.brareto.outuhotel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.HotelListPAdapter;
import com.brareto.outuhotel.adapter.RoomFacilityAdapter;
import com.brareto.outuhotel.adapter.RoomListAdapter;
import com.brareto.outuhotel.bean.HotelComment;
import com.brareto.outuhotel.bean.HotelInfoBean;
import com.brareto.outuhotel.bean.PicBean;
import com.brareto.outuhotel.bean.Price;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.imageCycleView.ADInfo;
import com.brareto.outuhotel.imageCycleView.ImageCycleView;
import com.brareto.outuhotel.utils.CircleImageView;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 携带信息用星型标标注

public class HotelInfoA extends Activity implements View.OnClickListener {
    /**
     * Filled by a RoomListAdapter only when the info reply carries a room type list.
     */
    private ListView listView;
    private TextView infoNights;
    /**
     * Static, so it is shared by every instance of this page; it is set from the "hotelID" Intent
     * extra and sent with every request, and is null when that extra is absent.
     */
    public static String hotelID;
    /**
     * Set only from the info reply, but passed to the analytics calls in onResume before this
     * page's reply arrives, so there it holds whatever the last reply stored.
     */
    public static String hotelName;
    /**
     * Picture URL from the info reply, used when the photo request returns a status other than 1.
     */
    private String first_photo;
    private Button orderNowBtn;
    private HotelInfoBean.DataEntity dataEntity;        //* 酒店信息
    private List<HotelInfoBean.DataEntity.FacilitiesEntity> facilitiesEntities;       //* 设施类型信息List
    private List<HotelInfoBean.DataEntity.RoomTypeListEntity> roomTypeList;           //* 房间List
    private String introduction;
    private Status statusBean;
    private HotelInfoBean infoBean;
    private String uid;
    /**
     * Status of the last info reply; only 1 is treated as success.
     */
    private int status;                                 //* 请求成功
    private ImageView firstPicIv;

    /**
     * 0 means not favourited and any other value means favourited; onClick uses it to choose
     * between collectHotel and deleteHotel.
     */
    private int has_collectd;//是否收藏
    private RecyclerView rcv_facility;//设施
    /**
     * Sent with uid to both favourite endpoints.
     */
    private  String key;
    private Dialog loadingDialog;
    private List<String> childUrlList;//设施的后缀URL
    private HotelListPAdapter pAdapter;


    //  照片

    private static ArrayList<String> bannerPic;
    private List<PicBean.DataEntity> hotelPicList;
    private ImageCycleView hotelPicView;
    private PicBean hotelPicBean;
    private PicBean roomPicBean;
    private List<PicBean.DataEntity> roomPicList;
    private List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> childEntities;
    private HotelComment hotelComment;                  //* 评论信息


    private String inday;
    /**
     * Shown in MM月dd日 form by getDate.
     */
    @Bind(R.id.infoInDay)
    TextView infoInDay;
    private String outday;
    @Bind(R.id.infoOutDay)
    TextView infoOutDay;

    /**
     * Any two distinct ints work here; onRequestPermissionsResult uses them to tell which
     * permission a reply answers.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 110;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 119;

    private HotelComment.DataBean.CountBean countEntity;
    /**
     * Starts empty so the comment page receives a list even before the comment reply; the null
     * check in onClick covers a reply that leaves it null.
     */
    private List<HotelComment.DataBean.ListBean> listEntity = new ArrayList<>();
    /**
     * countStr and scoreStr come from the comment reply and are forwarded to the comment page;
     * addressStr is the address without its label.
     */
    private String countStr, scoreStr, roomTypeStr, addressStr;
    String cityStr;
    private RelativeLayout iComments, detailRl, showMapRl, showPhoneRl;//评论
    private int totalPrice;


    private GeocodeSearch geocoderSearch;
    private Price price;                                //* 价格实体类
    private Price.DataEntity priceEntity;
    public static String cityName;
    private List<String> cPicList;

    /**
     * 86,400,000 ms, used to turn the gap between two dates into whole nights.
     */
    long millisPerDay = 24 * 60 * 60 * 1000;
    /**
     * Parses the stored dates, which are kept as yyyy-MM-dd text.
     */
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Static, and recomputed by getDate each time the page starts.
     */
    public static int nights;                           //* 入住天数

    SharedPreferences sp;

    /**
     * Turned into carousel slides from bannerPic and handed to hotelPicView.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Each endpoint is the shared base URL followed by its own path from Url.
     */
    public String GET_HOTEL_INFO_URL =Url.BASIC_URL+Url.GET_HOTEL_INFO;
    public String GET_HOTEL_COMMENT_URL =Url.BASIC_URL+Url.GET_HOTEL_COMMENT;                //*评论URL
    public String GET_TOTALPRICE =Url.BASIC_URL+ Url.GET_TOTALPRICE;
    public String ADD_HOTEL_COLLECT_URL =Url.BASIC_URL+ Url.ADD_COLLECT;//收藏
    public String DEL_HOTEL_COLLECT_URL =Url.BASIC_URL+ Url.DEL_COLLECT;
    public String GET_HOTEL_PIC_URL =Url.BASIC_URL+ Url.GET_HOTEL_PHOTO;
    /**
     * Static, copied from the info reply.
     */
    public static int from_other_hotel;

    /**
     * Takes focus in onCreate so the page opens at the top view.
     */
    @Bind(R.id.showView)
    View showView;

    @Bind(R.id.civ_back)
    CircleImageView civBack;
    @Bind(R.id.iHotelName)
    TextView iHotelName;
    @Bind(R.id.iHotelAddress)
    TextView iHotelAddress;
    @Bind(R.id.iHotelPhone)
    TextView iHotelPhone;
    @Bind(R.id.iCommentNum)
    TextView iCommentNum;
    @Bind(R.id.iScore)
    TextView iScore;
    @Bind(R.id.dateRl)
    RelativeLayout dateRl;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_info);
        // Must run before anything touches the bound fields (showView here, dateRl, civBack and
        // ivCollect in setClickListener), which stay null until then.
        ButterKnife.bind(this);
        // hotelID must be set before getComment and getHotelPic, which send it.
        initUser();


        // 让顶部视图获取焦点
        showView.setFocusable(true);
        showView.setFocusableInTouchMode(true);
        showView.requestFocus();


        // The views found here are used by setClickListener and by the reply handlers, so this
        // must come before both.
        initView();

        // Closed when the info request gets a parsed response or fails.
        loadingDialog = LightOpenActivity.createLoadingDialog(this, "正在获取酒店信息...");
        loadingDialog.show();

        // The info request goes out from onResume, which follows onCreate.
        getComment();           //*获得评论信息
        getHotelPic();              //*获得酒店照片信息
        // Comes after initView because iComments, showMapRl, showPhoneRl and detailRl are only
        // assigned there.
        setClickListener();

    }

    @Override
    protected void onResume() {
        // Runs after onStart, so the info request below already uses the dates getDate just
        // re-read, for example after returning from the date page.
        super.onResume();
        MobclickAgent.onPageStart(hotelName);
        MobclickAgent.onResume(this);
        // The same lookups as initUser, repeated so that values stored while another page was in
        // front are sent with the next requests.
        uid = MySP.getStringShare(HotelInfoA.this, "uidkey", "uid", "1");
        key = MySP.getStringShare(HotelInfoA.this, "uidkey", "key", "1");
        // Runs on every resume, so the hotel info is fetched again each time the page returns to
        // the front.
        getDATAFromInternet();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same name.
        MobclickAgent.onPageEnd(hotelName);
        MobclickAgent.onPause(this);

    }

    // 获取用户ID 和 KEY
    private void initUser() {
        uid = MySP.getStringShare(HotelInfoA.this, "uidkey", "uid", "1");
        key = MySP.getStringShare(HotelInfoA.this, "uidkey", "key", "1");

        inday =  MySP.getStringShare(this,"date","dateIn","");
        outday =  MySP.getStringShare(this,"date","dateOut","");

        Intent intent = getIntent();
        hotelID = intent.getStringExtra("hotelID");
        Log.i("FromCancelDoneA", "hotelID = " + hotelID);
        cityName = intent.getStringExtra("cityName");

    }

    // 封装点击事件
    private void setClickListener() {
        iComments.setOnClickListener(this);
        showMapRl.setOnClickListener(this);
        showPhoneRl.setOnClickListener(this);
        dateRl.setOnClickListener(this);
        detailRl.setOnClickListener(this);
        civBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
    }

    /**
     * Finds the views not bound by ButterKnife and sizes the photo area.
     */
    private void initView() {
        iComments = (RelativeLayout) findViewById(R.id.iCommentsRl);
        showMapRl = (RelativeLayout) findViewById(R.id.showMapRl);                          //* 显示地图
        showPhoneRl = (RelativeLayout) findViewById(R.id.showPhone);                        //* 显示电话
        detailRl = (RelativeLayout) findViewById(R.id.detailRl);                            //* 点击进入详情页
        infoNights = (TextView) findViewById(R.id.infoNights);                              //* 住多少天
        orderNowBtn = (Button) findViewById(R.id.orderNowBtn);
        listView = (ListView) findViewById(R.id.roomList);
        firstPicIv = (ImageView) findViewById(R.id.firstPicIv);
        rcv_facility = (RecyclerView) findViewById(R.id.rcv_facility);

        // Lays out the facility icons in one horizontal row.
        rcv_facility.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));//横向显示
        hotelPicView = (ImageCycleView) findViewById(R.id.infoPics);
        Display display = getWindowManager().getDefaultDisplay();

        ViewGroup.LayoutParams lp = hotelPicView.getLayoutParams();
        // Height is three quarters of the screen width, a 4:3 box; a 1080 px wide screen gives 810
        // px.
        lp.height = display.getWidth() * 3 / 4;
        hotelPicView.setLayoutParams(lp);
        // The same params object goes to firstPicIv, so the fallback picture fills the same box as
        // the carousel.
        firstPicIv.setLayoutParams(lp);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the carousel so it does not keep cycling after the page is gone.
        hotelPicView.pauseImageCycle();
    }

    /**
     * 保存以前参观过的酒店信息
     */
    private void saveSharedPreferences(String hotelId){
        String hotelIds = MySP.getStringShare(this, "SharedHotelId", "SharedHotelId_key", "");
        // A stored value of only spaces counts as empty, so the id replaces it rather than
        // following a comma.
        if(hotelIds.trim().isEmpty()){
            hotelIds = hotelId;
        }else{
            hotelIds += ("," + hotelId);
        }
        MySP.putStringShare(this, "SharedHotelId", "SharedHotelId_key", hotelIds);
    }


    // okhttp3 获取网络请求酒店信息
    public void getDATAFromInternet() {
        // Runs on every onResume, so each resume appends the id again.
        saveSharedPreferences(hotelID);
        Log.i("hotelInfo", "hotelID =" + hotelID);
        Log.i("hotelInfo", "dateIn =" + inday);
        Log.i("hotelInfo", "dateOut =" + outday);
        // Sends the hotel id, the stay dates and the user id; the reply's status decides between
        // filling the page and the failure toast.
        OkHttpUtils
                .post()
                .url(GET_HOTEL_INFO_URL)
                .addParams("id", hotelID)
                .addParams("from_date", inday)
                .addParams("to_date", outday)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Closing the dialog here keeps it from staying up after a network
                        // failure.
                        loadingDialog.dismiss();
                        Toast.makeText(HotelInfoA.this, "获取详情失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("hotelInfo", "hotelInfo =" + response);

                        infoBean = new Gson().fromJson(response, HotelInfoBean.class);
                        status = infoBean.getStatus();
                        if (status == 1) {
                            Log.i("---HInfoA---facility","---status == 1---");

                            dataEntity = infoBean.getData();

                            // facility
                            List<String> facilities_image = dataEntity.getFacilities_image();
                            // This local list shadows the field of the same name, and it is capped
                            // at 8 icons: a reply with 11 image paths shows the first 8, each
                            // prefixed with Url.PIC_FIRST.
                            List<String> childUrlList = new ArrayList<>();
                            // With no image list no adapter is set, so the facility row stays
                            // empty.
                            if (facilities_image != null)
                            {
                                for (int i = 0; i < facilities_image.size() &&i<8; i++) {
                                        childUrlList.add(Url.PIC_FIRST + facilities_image.get(i));
                                }
                                Log.i("---HInfoA---facility","---childUrlList = "+ childUrlList);
                                rcv_facility.setAdapter(new RoomFacilityAdapter(HotelInfoA.this,childUrlList));
                            }

                            roomTypeList = dataEntity.getRoom_type_list();
                            introduction = dataEntity.getIntroduction();
                            Log.i("hotelInfo", "area = " + dataEntity.getArea());
                            Log.i("hotelInfo", "dataEntity = " + String.valueOf(dataEntity));
                            Log.i("hotelInfo", "roomTypeList = " + String.valueOf(roomTypeList));
                            hotelName = dataEntity.getName();//酒店名称
                            has_collectd = dataEntity.getHas_collected();
                            from_other_hotel = dataEntity.getFrom_other_hotel();
                            Log.i("HotelInfoA","has_collected = "+has_collectd);
                            // The icon reflects the server's favourite flag, 0 giving the normal
                            // star.
                            if (has_collectd == 0) {
                                ivCollect.setImageResource(R.mipmap.timeline_toolbar_iv_favorite_normal);
                            } else {
                                ivCollect.setImageResource(R.mipmap.timeline_toolbar_iv_favorite_selected);
                            }

                            iHotelName.setText(hotelName);
                            // The three-character label added here is what the map click strips
                            // with substring(3).
                            iHotelAddress.setText("地址：" + dataEntity.getAddress());
                            iHotelPhone.setText(dataEntity.getTel());


                            // 获取到信息，将List给Adapter
                            if (roomTypeList != null) {
                                loadingDialog.dismiss();
                                Log.i("---HotelInfoA---", "roomTypeList = " + String.valueOf(roomTypeList) );
                                Log.i("---HotelInfoA---", "uid = " + uid );
                                // Passes totalPrice, uid and key so the room rows can use them.
                                listView.setAdapter(new RoomListAdapter(HotelInfoA.this, roomTypeList, totalPrice, uid,key));
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(HotelInfoA.this, "没有适合房型", Toast.LENGTH_SHORT).show();
                            }
                            loadingDialog.dismiss();
                            // getHotelPic falls back to this photo when the photo request returns
                            // a status other than 1; if that reply came first, it is shown here.
                            first_photo = dataEntity.getPhoto();
                            if (firstPicIv.getVisibility() == View.VISIBLE) Picasso.with(HotelInfoA.this).load(first_photo).into(firstPicIv);
                            Log.i("photo", "photo = " + dataEntity.getPhoto());
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(HotelInfoA.this, "获取详情失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }


    /**
     * 获取评论
     */
    public void getComment() {

        OkHttpUtils.post()
                .url(GET_HOTEL_COMMENT_URL)
                .addParams("id", hotelID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(HotelInfoA.this, "暂无评论", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String comment) {
                        Log.i("hotelComment", "comment = " + comment);
                        Gson gson = new Gson();
                        if (comment != null && !comment.isEmpty()) {
                            hotelComment = gson.fromJson(comment, HotelComment.class);
                        } else {
                            Toast.makeText(HotelInfoA.this, "暂无评论", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // This local status shadows the field, so the info request's status is not
                        // touched.
                        int status = hotelComment.getStatus();
                        if (status == 1) {
                            countEntity = hotelComment.getData().getCount();
                            listEntity = hotelComment.getData().getList();
                            countStr = countEntity.getCount();
                            scoreStr = countEntity.getScore() + "";

                            iCommentNum.setText(countStr);
                            iScore.setText(scoreStr);
                        } else {
                            Toast.makeText(HotelInfoA.this, "获取评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取酒店图片
     */
    public void getHotelPic() {
        Log.i("mtag", "getHotelPic: 轮播图开始下载图片");
        OkHttpUtils.post()
                .url(GET_HOTEL_PIC_URL)
                .addParams("hotel_id", hotelID)
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the carousel as laid out, with no fallback picture.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        hotelPicBean = new Gson().fromJson(response, PicBean.class);
                        if (hotelPicBean.getStatus() == 1) {
                            hotelPicList = hotelPicBean.getData();
                            bannerPic = new ArrayList<>();
                            for (int i = 0; i < hotelPicList.size(); i++) { //酒店图片
                                // File names are used exactly as received and become the URLs that
                                // displayImage loads.
                                String pic = hotelPicList.get(i).getFile_name();
                                bannerPic.add(pic);
                            }

                            for (int i = 0; i < bannerPic.size(); i++) {
                                ADInfo info = new ADInfo();
                                info.setUrl(bannerPic.get(i));
                                // Each slide gets a text label made from its index, e.g. "top-->0"
                                // for the first.
                                info.setContent("top-->" + i);
                                infos.add(info);
                            }
                            hotelPicView.setImageResources(infos, hotelPicViewListener);
                        } else {
                            Log.i("status = 0 ", "photo = " + first_photo);
                            // If the info reply has not arrived, first_photo is still null here;
                            // making the view visible is what lets the info handler load the
                            // picture later.
                            firstPicIv.setVisibility(View.VISIBLE);
                            hotelPicView.setVisibility(View.GONE);
                            Picasso.with(HotelInfoA.this).load(first_photo).into(firstPicIv);
                        }

                    }
                });
    }


    /**
     * displayImage loads each slide's URL with Picasso; a click on a slide only logs its position.
     */
    ImageCycleView.ImageCycleViewListener hotelPicViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Picasso.with(HotelInfoA.this).load(imageURL).into(imageView);
        }

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            Log.i("mtag", "onImageClick: " + postion);
        }
    };



    @Override
    protected void onStart() {
        super.onStart();
        getDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {            //*点击事件
            case R.id.civ_back:
                finish();
                break;

            //*收藏
            case R.id.iv_collect:
                Log.i("HotelInfoA","收藏按钮被点击！！！！！！！！！！！！！！");
                // The icon and has_collectd change only after the server confirms the change with
                // status 1.
                if (has_collectd == 0) {
                    Log.i("HotelInfoA","collectHotel方法运行！！！！！！！！！！！！！！");
                    collectHotel();
                } else {
                    Log.i("HotelInfoA","deleteHotel方法运行！！！！！！！！！！！！！！");
                    deleteHotel();
                }
                break;

            //*点击进入详情信息介绍
            case R.id.detailRl:
                Intent intent_intro = new Intent(HotelInfoA.this, HotelIntroA.class);
                Bundle bundle_intro = new Bundle();
                // introduction stays null until the info reply arrives, so an early tap sends
                // null.
                bundle_intro.putString("introduction", introduction);
                bundle_intro.putString("id",hotelID);
                bundle_intro.putString("from_date",inday);
                bundle_intro.putString("to_date",outday);
                intent_intro.putExtras(bundle_intro);
                startActivity(intent_intro);
                break;

            //*点击进入地图页面
            case R.id.showMapRl:
                String addressText = iHotelAddress.getText().toString();
                // The length check skips the map when no text follows the three-character label;
                // "地址：ABC" yields "ABC".
                if (addressText != null && addressText.length() > 3) {
                    addressStr = addressText.substring(3);

                    Intent intent_map = new Intent(HotelInfoA.this, HotelMapA.class);
                    intent_map.putExtra("address", addressStr);
                    intent_map.putExtra("cityName", cityName);                          //*发送城市信息
                    startActivity(intent_map);
                }
                break;

            //* 点击直接拨打电话
            case R.id.showPhone:
                // CALL_PHONE is checked and requested first, then READ_PHONE_STATE, one per tap;
                // callPhone runs directly only when both are held.
                if (ContextCompat.checkSelfPermission(HotelInfoA.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HotelInfoA.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else if (ContextCompat.checkSelfPermission(HotelInfoA.this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HotelInfoA.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                } else {
                    callPhone();
                }
                break;

            //* 点击进入评论详情页
            case R.id.iCommentsRl:
                Intent intent_comments = new Intent(HotelInfoA.this, CommentA.class);
                Bundle bundle = new Bundle();
                bundle.putString("count", countStr);
                bundle.putString("score", scoreStr);
                bundle.putString("hotelID", hotelID);
                // The cast is needed because putSerializable takes a Serializable, and it fails at
                // runtime if the list's class does not implement it.
                if (listEntity != null) {
                    bundle.putSerializable("commentList", (Serializable) listEntity);
                }

                intent_comments.putExtras(bundle);
                startActivity(intent_comments);
                break;

            //*点击日期功能可更换日期
            case R.id.dateRl:
                // Opens the date page; the new dates are read back in onStart.
                Intent intent_date = new Intent(HotelInfoA.this, CalendarActivity.class);
                startActivity(intent_date);
                break;
        }
    }

    /**
     * 调用打电话的指令
     */
    private void callPhone() {
        // Dials the number as shown in iHotelPhone, without any formatting.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + iHotelPhone.getText().toString());
        intent.setData(data);
        //* 检查是否获得了权限（Android6.0运行时权限）
        if (ActivityCompat.checkSelfPermission(HotelInfoA.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * 权限申请回调，grantResults 中 PERMISSION_GRANTED 表示用户已授权
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("HotelInfoA---6.0","---权限申请回调已执行---");

        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            Log.i("HotelInfoA---6.0","---CALL_PHONE---权限申请回调已执行---");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("HotelInfoA---6.0","---CALL_PHONE---权限允许---");
                callPhone();
            } else {
                Log.i("HotelInfoA---6.0","---CALL_PHONE---权限拒绝---");
                Toast.makeText(HotelInfoA.this, "未授权，不可拨打电话", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            Log.i("HotelInfoA---6.0","---READ_PHONE---权限申请回调已执行---");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("HotelInfoA---6.0","---READ_PHONE---权限允许---");
                // A READ_PHONE_STATE grant reaches callPhone, which still checks CALL_PHONE
                // itself.
                callPhone();
            } else {
                Log.i("HotelInfoA---6.0","---READ_PHONE---权限拒绝---");
                Toast.makeText(HotelInfoA.this, "未授权，不可拨打电话", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Request codes this page did not issue go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 删除收藏的酒店
     */
    private void deleteHotel() {

        OkHttpUtils
                .post()
                .url(DEL_HOTEL_COLLECT_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("hotel_id",hotelID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("HotelInfoA", "deleteResponse = " + response);
                        statusBean = new Gson().fromJson(response, Status.class);

                        if (statusBean.getStatus() == 1) {
                            has_collectd = 0;
                            ivCollect.setImageResource(R.mipmap.timeline_toolbar_iv_favorite_normal);
                        }
                    }
                });
    }

    /**
     * 收藏这家酒店
     */
    private void collectHotel() {
        // Logs, as true or false, whether each of the three request values is null.
        Log.i("mtag", "collectHotel: " + (uid == null) + (key == null) + (hotelID == null));
        OkHttpUtils
                .post()
                .url(ADD_HOTEL_COLLECT_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("hotel_id", hotelID)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("HotelInfoA", "collectResponse = " + response);
                        statusBean = new Gson().fromJson(response, Status.class);

                        int status = statusBean.getStatus();
                        // Status 1 marks the hotel as favourited, -2 opens the login page, and any
                        // other status changes nothing.
                        if (status == 1) {
                            has_collectd = 1;
                            ivCollect.setImageResource(R.mipmap.timeline_toolbar_iv_favorite_selected);
                        } else if (status == -2) {
                            Log.i("HotelInfoA", "status == -2运行");
                            startActivity(new Intent(HotelInfoA.this, LoginA.class));

                        }
                    }
                });
    }


    /**
     * Reads the stored dates, shows them as MM月dd日 and counts the nights between them.
     */
    public void getDate() {
        inday =  MySP.getStringShare(this,"date","dateIn","");
        outday =  MySP.getStringShare(this,"date","dateOut","");

        // yyyy-MM-dd 转化为 MM月dd日
        nInday =changeDate(inday);
        nOutday =changeDate(outday);
        // With no stored date the label keeps its layout text, since changeDate would return an
        // empty string.
        if (!"".equals(inday)){
            infoInDay.setText(nInday);
        }
        if (!"".equals(outday)){
            infoOutDay.setText(nOutday);
        }

        cityStr = MySP.getStringShare(this, "hotelInfo", "cityName", "请选择城市");
        int nightCount = 0;
        // The millisecond gap divided by millisPerDay gives the nights: an in-day of the 1st and
        // an out-day of the 4th of a month gives 259,200,000 / 86,400,000 = 3. If either date
        // fails to parse, nightCount stays 0.
        try {
            nightCount = (int) ((dateFormat2.parse(outday).getTime() - dateFormat2.parse(inday).getTime()) / millisPerDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        nights = nightCount;
        infoNights.setText(nights+"");
    }
    /**
     * Display forms of inday and outday, written by getDate.
     */
    String nInday,nOutday;
    /**
     * Turns yyyy-MM-dd text into MM月dd日, so month 3 day 9 becomes 03月09日; text that does not parse
     * yields an empty string.
     */
    private String changeDate(String date){

        String newDate="";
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
}
