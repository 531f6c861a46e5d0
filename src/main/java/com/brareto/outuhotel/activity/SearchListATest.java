/*
 * Shows a hotel list that can be filtered and paged. onCreate reads search extras and saved
 * preferences into the shared HotelParams instance and starts a request. The callback registered
 * in selectList fills the list with each result, and the first result or failure builds a
 * drop-down menu of four filter panels around a pull-to-refresh list. Each panel writes its choice
 * into HotelParams and asks for data again, and pulling from the end requests the next page, which
 * the callback appends to the static hotelEntities list. Tapping a hotel opens its detail screen,
 * and two fragment callbacks move the filter panels' pagers to a chosen page.
 */
package com.brareto.outuhotel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.SearchLIstAdapterTest;
import com.brareto.outuhotel.adapter.SearchListAdapter;
import com.brareto.outuhotel.adapter.StarGridViewAdapter;
import com.brareto.outuhotel.bean.Hotel;
import com.brareto.outuhotel.bean.HotelBean;
import com.brareto.outuhotel.bean.HotelInfoBean;
import com.brareto.outuhotel.callback.HotelInfoCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.dropdown_new.ConstellationAdapter;
import com.brareto.outuhotel.dropdown_new.ListDropDownAdapter;
import com.brareto.outuhotel.fragment.LeftFragment;
import com.brareto.outuhotel.fragment.LeftFragmentP;
import com.brareto.outuhotel.fragment.RightFragment;
import com.brareto.outuhotel.fragment.RightFragmentP;
import com.brareto.outuhotel.inteface.HotelInitCallback;
import com.brareto.outuhotel.utils.HotelInit;
import com.brareto.outuhotel.utils.HotelParams;
import com.brareto.outuhotel.utils.MySP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yyydjk.library.DropDownMenu;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 筛选后的搜索结果的列表
 */
public class SearchListATest extends FragmentActivity implements View.OnClickListener, LeftFragment.ToRightFragment, LeftFragmentP.pToRightFragment {

    /**
     * Of these three URLs, only ROOM_TYPE_NAME is read here, by the room-type request in downLoad.
     */
    public static String STAR_URL = Url.BASIC_URL + Url.GET_STAR;//获取星级列表
    public static String HOTEL_INFO_URL = Url.BASIC_URL + Url.GET_HOTEL_LIST;//获取酒店列表
    public static String ROOM_TYPE_NAME = Url.BASIC_URL + Url.GET_HOTEL_INFO;//获取房型名
    /**
     * Static, so these values stay with the class across instances of this activity; the response
     * callback either replaces hotelEntities or appends to it, and setItemClick indexes it by list
     * row.
     */
    public static List<Hotel.DataEntity.ListEntity> hotelEntities = new ArrayList<>();
    public static int currentPage = 1;
    public static int totalPage;
    public static boolean isSameCity;
    /**
     * Neither constant is read. They stand as downloadType values.
     */
    private static final int DOWNLOAD_NORMAL = 0;
    private static final int DOWNLOAD_SELECT = 1;
    /**
     * Built in onCreate before any data exists, then attached to pListView in initView; each
     * response reaches it through updata.
     */
    public SearchLIstAdapterTest adapterTest;
    /**
     * Read by getLatitudeAndLongitude and sent as the position when sorting by distance.
     */
    float latitude;
    float longitude;
    @Bind(R.id.searchEt)
    SearchView searchEt;
    @Bind(R.id.showMap)
    ImageView showMap;
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.iv_back_arrow)
    ImageView iv_back_arrow;
    @Bind(R.id.tv_no_hotel)
    TextView tvNoHotel;
    public String city;
    private String starID;
    private String keyword;
    private String landMark;
    private String maxPrice;
    private String minPrice;
    private String hotelID;
    private HotelInfoBean hotel;
    private int lastPage;
    private Dialog loadingDialog;
    private String inday;
    private String outday;
    private int downloadType;
    public SearchListAdapter adapter;
    private ListDropDownAdapter ageAdapter;
    private ListDropDownAdapter sortAdapter;
    private ConstellationAdapter constellationAdapter;
    private PullToRefreshListView pListView;
    /**
     * Tab titles, in the same order as popupViews in addPopupWindow: index 2 is the price tab and
     * index 3 the sort tab, and those indexes restore the title when 不限 is picked.
     */
    private String headers[] = {"筛选", "位置", "价格", "排序"};
    private List<View> popupViews = new ArrayList<>();
    private GridView star;
    private TextView ok;
    private GridView priceGv;
    private Button okBtn;
    private ListView sortView;
    /**
     * Index matches the sort list row; addListener maps each row to a sort code for HotelParams.
     */
    private String orders[] = {"不限", "价格从高到低", "价格从低到高", "距离从近到远", "评分从高到低"};
    /**
     * Index matches the price grid cell; addListener turns each cell into a min and a max, with
     * 999999999 standing for no upper limit, e.g. cell 3 (¥300-400) gives 300 and 400.
     */
    private String prices[] = {"不限", "¥200以下", "¥200-300", "¥300-400", "¥400-600", "¥600-800", "¥800-1000", "¥1000以上"};
    /**
     * Last price cell picked, kept so the OK handler can title the price tab.
     */
    private int pricePosition = 0;
    private RightFragment rightF;
    private LeftFragment leftF;
    public FragmentManager manager;
    public FragmentManager pManager;
    private RightFragmentP mRightFragmentP;
    private Button okBtnP;
    /**
     * True until the first response or failure runs initView, whichever comes first; it keeps the
     * menu and list from being built twice.
     */
    private boolean isFirstOpen = true;
    /**
     * Star choices; index 0 is the 不限 placeholder added in initView, so a star grid position is
     * also an index into this list.
     */
    private List<HotelBean.DataBean> mStarData = new ArrayList<>();
    private StarGridViewAdapter mStarGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.act_search_list_test, null);
        setContentView(contentView);
        // Made now, before any list exists, so initView can attach it and the response callback
        // can feed it.
        adapterTest = new SearchLIstAdapterTest(SearchListATest.this, hotelEntities, isSameCity, latitude, longitude);
        // Fills the five @Bind fields through SearchListATest$$ViewBinder; they are used from here
        // on.
        ButterKnife.bind(this);
        loadingDialog = LightOpenActivity.createLoadingDialog(this, "正在获取酒店列表...");
        // Stays up until the callback set in selectList dismisses it on success or on failure.
        loadingDialog.show();
        getLatitudeAndLongitude();
        // Must run before the price checks below, which call equals on minPrice and maxPrice;
        // every missing extra becomes an empty string, so those calls never see null.
        getParamsFromSearchFrag();
        // Falls back to 请选择城市 when no city was saved.
        city = MySP.getStringShare(this, "hotelInfo", "cityName", "请选择城市");
        // Local copies for the request; the inday and outday fields stay unset until setItemClick.
        String inday = MySP.getStringShare(this, "date", "dateIn", "");
        String outday = MySP.getStringShare(this, "date", "dateOut", "");

        HotelParams.getInstance().setCity(city);
        HotelParams.getInstance().setFrom_date(inday);
        HotelParams.getInstance().setTo_date(outday);
        // An empty price means no limit, so the range becomes 0 to 999999999; a non-numeric extra
        // makes parseInt throw NumberFormatException. E.g. minprice 200 and no maxprice give 200
        // to 999999999.
        if (maxPrice.equals("")) {
            HotelParams.getInstance().setPriceMax(999999999);
        } else {
            HotelParams.getInstance().setPriceMax(Integer.parseInt(maxPrice));
        }
        if (minPrice.equals("")) {
            HotelParams.getInstance().setPriceMin(0);
        } else {
            HotelParams.getInstance().setPriceMin(Integer.parseInt(minPrice));
        }
        HotelParams.getInstance().setStar(starID);
        HotelParams.getInstance().setLandmark(landMark);
        HotelParams.getInstance().setKeyWord(keyword);
        HotelParams.getInstance().setPage(currentPage);
        // Starts the first hotel request with every parameter set above.
        HotelParams.getInstance().downLoadData();
        setOnClickListener();
        // Registers the result callback; the list and the filter menu are built only when it first
        // fires.
        selectList();
    }

    private void setOnClickListener() {
        showMap.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取从搜索页面过来的几个必要参数
     */
    private void getParamsFromSearchFrag() {
        Intent intent = getIntent();
        // An absent extra becomes an empty string, which onCreate reads as no filter.
        keyword = intent.getStringExtra("keyword") == null ? "" : intent.getStringExtra("keyword"); //获取搜索的关键字
        landMark = intent.getStringExtra("position") == null ? "" : intent.getStringExtra("position"); //搜索的地点
        minPrice = intent.getStringExtra("minprice") == null ? "" : intent.getStringExtra("minprice");
        maxPrice = intent.getStringExtra("maxprice") == null ? "" : intent.getStringExtra("maxprice");
        starID = intent.getStringExtra("starID") == null ? "" : intent.getStringExtra("starID");
        Log.i("searchlistatest", "intent_starID = " + starID);
        Log.i("------searchlist------", "keyword = " + keyword);
    }

    /**
     * 读取保存在本地的当前城市的经纬度
     */
    private void getLatitudeAndLongitude() {
        // 0.1 is used for each coordinate when no location was saved.
        latitude = MySP.getFloatShare(this, "currentCity", "latitude", (float) 0.1);
        longitude = MySP.getFloatShare(this, "currentCity", "longitude", (float) 0.1);

    }

    /**
     * 列表筛选
     */
    private void selectList() {
        // The same callback serves every request this screen sends through HotelParams: first
        // load, filters, sort and paging.
        HotelParams.getInstance().setHotelCallBack(new HotelParams.HotelCallBack() {
            @Override
            public void onResponse(Hotel.DataEntity data) {
                loadingDialog.dismiss();
                // When isChange is set, as the paging handler does, the page is appended;
                // otherwise the list is replaced by the new page. E.g. with 10 hotels shown and a
                // next page of 10, appending gives 20.
                if (!HotelParams.isChange) {
                    hotelEntities = data.getList();
                } else {
                    hotelEntities.addAll(data.getList());
                }
                // Each response's page count bounds the next pull in onRefresh.
                totalPage = data.getTotal_page();
                // The adapter gets the data before initView, so the first build of pListView
                // already shows it.
                adapterTest.updata(hotelEntities);
                if (isFirstOpen) {
                    initView();
                    isFirstOpen = false;
                }
                // Runs after initView, so pListView exists here even on the first response.
                pListView.setVisibility(View.VISIBLE);
                tvNoHotel.setVisibility(View.GONE);
                // Ends the pull animation as soon as data arrives, besides the delayed call in
                // onRefresh.
                pListView.onRefreshComplete();
                Log.i("mtag", "onResponse: " + data.getList().size());
            }

            @Override
            public void onFail(String error, int status) {
                // Failure also dismisses the dialog and, on first use, builds the views, so the
                // menu appears even when the first load fails.
                loadingDialog.dismiss();
                Toast.makeText(SearchListATest.this, "暂无信息", Toast.LENGTH_SHORT).show();
                if (isFirstOpen) {
                    initView();
                    isFirstOpen = false;
                }
                // Status 1 keeps the list on screen; any other status hides it and shows the
                // no-hotel text.
                if (status != 1) {
                    pListView.setVisibility(View.GONE);
                    tvNoHotel.setVisibility(View.VISIBLE);
                } else {
                    pListView.setVisibility(View.VISIBLE);
                    tvNoHotel.setVisibility(View.GONE);
                }
                // The adapter is given null on every failure, whatever the status.
                adapterTest.updata(null);
                Log.i("mtag", "onFail: " + error);
                pListView.onRefreshComplete();
            }
        });
    }

    /**
     * 添加adapter
     */
    private void addAdapte() {
        /*****************酒店的排列方式************************/
        sortAdapter = new ListDropDownAdapter(SearchListATest.this, Arrays.asList(orders));
        // Each adapter's positions line up with its array or with mStarData, which the click
        // handlers in addListener rely on; this runs after initView has created sortView, star and
        // priceGv.
        sortView.setAdapter(sortAdapter);

        /********************酒店的星级**************************/
        mStarGridViewAdapter = new StarGridViewAdapter(mStarData, SearchListATest.this);
        // Built on mStarData, which holds only the placeholder until the star request answers and
        // updata refreshes it.
        star.setAdapter(mStarGridViewAdapter);

        /********************酒店的价格**************************/

        constellationAdapter = new ConstellationAdapter(this, Arrays.asList(prices));
        priceGv.setAdapter(constellationAdapter);
    }

    /**
     * 添加视图
     */
    public void initView() {

        // The panel views are created first, because addListener and addAdapte, called further
        // down, attach to them.
        sortView = new ListView(this);
        sortView.setDividerHeight(0);

        View view_price_star = getLayoutInflater().inflate(R.layout.custom_layout, null);//价格与星级
        // One OK text in the price and star panel sends both choices.
        ok = (TextView) ButterKnife.findById(view_price_star, R.id.ok);
        priceGv = (GridView) ButterKnife.findById(view_price_star, R.id.constellation);
        star = (GridView) ButterKnife.findById(view_price_star, R.id.starGridView);

        View view_multi = getLayoutInflater().inflate(R.layout.view_multi1, null);//筛选
        okBtn = (Button) view_multi.findViewById(R.id.okBtn);

        View view_otherFilter = getLayoutInflater().inflate(R.layout.view_multi2, null);//位置选择
        okBtnP = (Button) view_otherFilter.findViewById(R.id.okBtn2);
        /**
         * 初始化筛选的窗口
         */
        initPopupWindowSelect();
        /**
         * 初始化position的窗口
         */
        initPopupWindowPosition();


    /*****************************addPopupWindow*****************************/

        addPopupWindow(view_price_star, view_multi, view_otherFilter, sortView);

        // Built in code and handed to the drop-down menu as its content view below.
        pListView = new PullToRefreshListView(SearchListATest.this);
        pListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only pulling from the end is enabled, so a pull always means loading the next page.
        pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pListView.setAdapter(adapterTest);
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the check, so the page asked for is the next one.
                // E.g. totalPage 3 and currentPage 3 give 4, which is past the end, so a toast
                // shows, no request is sent and currentPage stays 4.
                currentPage++;
                if (totalPage < currentPage) {
                    Toast.makeText(SearchListATest.this, "无更多数据", Toast.LENGTH_SHORT).show();
                    Log.i("searchListAText", "---pListView刷新完成---1---");
                    // Completion is delayed one second in both branches, whenever the request
                    // answers.
                    pListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pListView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Requests the next page; setting isChange makes the callback append rather
                    // than replace.
                    HotelParams.getInstance().setPage(currentPage);
                    HotelParams.getInstance().downLoadData();
                    HotelParams.isChange = true;
                    Log.i("searchListAText", "---pListView刷新完成---2---");
                    pListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pListView.onRefreshComplete();
                        }
                    }, 1000);
                    Log.i("searchListAText", "---pListView刷新完成---3---");
                }
            }
        });


        // popupViews must already hold four views in header order, as addPopupWindow filled it
        // above.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, pListView);//view中有pListView


        /********************设置监听**************************/
        addListener();

        /********************添加adapter**************************/
        addAdapte();

        //选择星级
        HotelBean.DataBean beanFirst = new HotelBean.DataBean();
        // An empty id stands for no star filter; it is added first so it sits at grid position 0.
        beanFirst.setId("");
        beanFirst.setName("不限");
        mStarData.add(beanFirst);

        // If this request fails, the grid keeps only the placeholder and the user is told.
        HotelInit.getStar(new HotelInitCallback() {
            @Override
            protected void onResponse(List<HotelBean.DataBean> data) {
                Log.i("searchListAText", "onResponse--->星级列表:" + data.toString());
                // Server stars follow the placeholder, so their grid positions start at 1.
                mStarData.addAll(data);
                mStarGridViewAdapter.updata(mStarData);
            }

            @Override
            protected void onError(String error) {
                Toast.makeText(SearchListATest.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param constellationView 价格与星级
     * @param multiView         筛选
     * @param otherView         位置
     * @param sortListView      排列方式
     */
    private void addPopupWindow(View constellationView, View multiView, View otherView, ListView sortListView) {
        // Order must match headers: 筛选, 位置, 价格, 排序.
        popupViews.add(multiView);
        popupViews.add(otherView);
        popupViews.add(constellationView);
        // The sortView field is the same ListView that initView passes in as sortListView.
        popupViews.add(sortView);
    }

    /**
     * 初始化position的筛选
     */
    private void initPopupWindowPosition() {
        // getSupportFragmentManager gives the same manager as in initPopupWindowSelect;
        // onToRightListenerP finds the right fragment by the tag rightP set here.
        pManager = getSupportFragmentManager();
        FragmentTransaction pTransaction = pManager.beginTransaction();
        mRightFragmentP = new RightFragmentP();
        pTransaction.replace(R.id.leftFrame2, new LeftFragmentP(), "leftP");
        pTransaction.replace(R.id.rightFrame2, mRightFragmentP, "rightP");
        // commit only schedules the transaction, which runs later on the main thread.
        pTransaction.commit();

    }

    /**
     * 初始化筛选的窗口
     */
    private void initPopupWindowSelect() {
        // onToRightListener later looks up the right fragment by the tag right set here.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        leftF = new LeftFragment();
        rightF = new RightFragment();
        transaction.replace(R.id.leftFrame, leftF, "left");
        transaction.replace(R.id.rightFrame, rightF, "right");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The inday and outday fields must already be set by setItemClick.
     */
    private void downLoad(final int position, final Intent intent_item, String hotelID) {
        // Asks for this hotel's details for the saved dates; on status 1 it writes the first room
        // type's id into intent_item as roomtype.
        OkHttpUtils
                .post()
                .url(ROOM_TYPE_NAME)
                .addParams("id", hotelID)
                .addParams("from_date", inday)
                .addParams("to_date", outday)
                .build()
                .execute(new HotelInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("hotelSearch", "data error");
                    }

                    @Override
                    public void onResponse(HotelInfoBean hotel) {
                        int status = hotel.getStatus();
                        Log.i("SearchList", "status = " + status);
                        Log.i("SearchList", "hotel = " + hotel);
                        if (status == 1) {
                            //该酒店其中一个房型id
                            HotelInfoBean.DataEntity.RoomTypeListEntity room_type_list = hotel.getData().getRoom_type_list().get(0);
                            String room_type_id = room_type_list.getId();
                            Log.i("intenthotelinfoa", "pListView的点击事件中获取房型id = " + room_type_id);
                            String room_type_name = room_type_list.getName();
                            intent_item.putExtra("roomtype", room_type_id);
                            Log.i("SearchList", "currentPage = " + currentPage);

                        }
                    }
                });
    }

    private void addListener() {

        /************************************酒店的排列方式*************************************/

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check mark and tab title follow the row; row 0 puts back the 排序 title.
                sortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[3] : orders[position]);
                mDropDownMenu.closeMenu();
                //设置网络请求参数
                switch (position) {
                    // Rows 0 and 2 both send sort code 2; only row 3 also sends the saved
                    // coordinates, with sort code 4.
                    case 0: //不限
                        HotelParams.getInstance().setSort(2);//默认为2
                        HotelParams.getInstance().downLoadData();
                        break;
                    case 1: //价格从高到低
                        HotelParams.getInstance().setSort(1);
                        HotelParams.getInstance().downLoadData();
                        break;
                    case 2:  //价格从低到高
                        HotelParams.getInstance().setSort(2);
                        HotelParams.getInstance().downLoadData();
                        break;
                    case 3:  //距离从近到远
                        HotelParams.getInstance().setLatitude(String.valueOf(latitude));
                        HotelParams.getInstance().setLongitude(String.valueOf(longitude));
                        HotelParams.getInstance().setSort(4);
                        HotelParams.getInstance().downLoadData();
                        break;
                    case 4:  //评分从高到低
                        HotelParams.getInstance().setSort(3);
                        HotelParams.getInstance().downLoadData();
                        break;
                }
            }
        });





       /*************************************酒店的星级************************************************/
        star.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the star id, no request is sent here; position 0 stores the
                // placeholder's empty id.
                HotelParams.getInstance().setStar(mStarData.get(position).getId());
                mStarGridViewAdapter.setCheckItem(position);
            }
        });




        /*********************************酒店的价格*****************************************************/
        priceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("SearchList", "priceGv中被点击的位置 = " + position);
                // Only stores the range until OK is tapped. E.g. cell 5 (¥600-800) stores 600 and
                // 800.
                switch (position) {
                    case 0:
                        HotelParams.getInstance().setPriceMin(0);
                        HotelParams.getInstance().setPriceMax(999999999);
                        break;
                    case 1:
                        HotelParams.getInstance().setPriceMin(0);
                        HotelParams.getInstance().setPriceMax(200);
                        break;
                    case 2:
                        HotelParams.getInstance().setPriceMin(200);
                        HotelParams.getInstance().setPriceMax(300);
                        break;
                    case 3:
                        HotelParams.getInstance().setPriceMin(300);
                        HotelParams.getInstance().setPriceMax(400);
                        break;
                    case 4:
                        HotelParams.getInstance().setPriceMin(400);
                        HotelParams.getInstance().setPriceMax(600);
                        break;
                    case 5:
                        HotelParams.getInstance().setPriceMin(600);
                        HotelParams.getInstance().setPriceMax(800);
                        break;
                    case 6:
                        HotelParams.getInstance().setPriceMin(800);
                        HotelParams.getInstance().setPriceMax(1000);
                        break;
                    case 7:
                        HotelParams.getInstance().setPriceMin(1000);
                        HotelParams.getInstance().setPriceMax(999999999);
                        break;
                }
                // pricePosition is read by the OK handler to title the tab.
                constellationAdapter.setCheckItem(position);
                pricePosition = position;
            }
        });




        /***********************************价格的“确定 OK”********************************************/
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SearchListATest", "onClick:  ok");
                // Price and star changes are both stored before this point, so one request covers
                // both. It asks for page 1 again, as every other filter does.
                mDropDownMenu.setTabText(pricePosition == 0 ? headers[2] : prices[pricePosition]);
                mDropDownMenu.closeMenu();
                HotelParams.getInstance().initDefault();
                HotelParams.getInstance().downLoadData();
            }
        });


        /**********************************点击item事件中*************************************************/
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //跳转到HotelInfoA界面
                setItemClick(position);
            }
        });

        /*********************点击筛选中的确定*****************************************************/
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rightF.setSelect runs first, so whatever it sets goes into this request.
                rightF.setSelect();
                Log.i("SearchListATest", "onClick:  okBtn");
                HotelParams.getInstance().downLoadData();
                mDropDownMenu.closeMenu();
            }
        });
        okBtnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the landmark picked in the position panel, then requests data with it.
                HotelParams.getInstance().setLandmark(mRightFragmentP.getSelectId());
                Log.i("SearchListATest", "onClick:okBtnP ");
                HotelParams.getInstance().downLoadData();
                mDropDownMenu.closeMenu();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the parameters this screen set on the shared HotelParams instance.
        HotelParams.getInstance().clearParams();
    }

    private void setItemClick(int position) {
        // The dates go into the fields first, because downLoad reads inday and outday.
        inday = MySP.getStringShare(this, "date", "dateIn", "");
        outday = MySP.getStringShare(this, "date", "dateOut", "");
        Intent intent_item = new Intent(SearchListATest.this, HotelInfoA.class);
        Log.i("intenthotelinfoa", "intent跳转至HotelInfoA成功！！！！！！！！！！！！！！！！");
        //酒店ID
        String hotelID = hotelEntities.get(position - 1).getId();
        Log.i("intenthotelinfoa", "pListView中的item点击事件获取的hotelID = " + hotelID);
        //进行网络请求，获得该酒店的其中一个roomID
        downLoad(position, intent_item, hotelID);
        intent_item.putExtra("hotelID", hotelID);
        intent_item.putExtra("cityName", city);
        Log.i("SearchListATest", "hotelID = " + hotelID);
        // Also saved to preferences under hotelInfo, key hotelID.
        MySP.putStringShare(this, "hotelInfo", "hotelID", hotelID);
        startActivity(intent_item);

    }


    /**
     * 点击一次返回关闭popwindow
     */
    @Override
    public void onBackPressed() {
        //如果当前显示的condition则会关闭同时消费返回事件,否则不处理
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only showMap is registered with this listener.
        if (v == showMap) {
            Intent intent_map = new Intent(SearchListATest.this, SearchListMapA.class);
            startActivity(intent_map);
        }
    }


    /**
     * leftFragmentPosition的回调
     * 移到rightfragment的viewpager中指定的子项
     * 在leftfragment的条目点击中调用
     */
    @Override
    public void onToRightListenerP(int index) {
        // Found by the tag rightP set in initPopupWindowPosition. Indexes 1 to 6 move the pager to
        // that same page; any other index, 0 included, leaves it unchanged.
        RightFragmentP rFragmentP = (RightFragmentP) pManager.findFragmentByTag("rightP");
        ViewPager viewPager = rFragmentP.getViewPager();
        switch (index) {
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(4);
                break;
            case 5:
                viewPager.setCurrentItem(5);
                break;
            case 6:
                viewPager.setCurrentItem(6);
                break;
        }

    }

    /**
     * 移到rightfragment的viewpager中指定的子项
     * 在leftfragment的条目点击中调用
     * 回调
     */
    @Override
    public void onToRightListener(int index) {
        // Found by the tag right set in initPopupWindowSelect. Indexes 0 to 5 move the pager to
        // that same page, e.g. 2 shows page 2; any other index leaves it unchanged.
        RightFragment rFragment = (RightFragment) manager.findFragmentByTag("right");
        ViewPager viewPager = rFragment.getViewPager();
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);

                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);

                break;
            case 3:
                viewPager.setCurrentItem(3);

                break;
            case 4:
                viewPager.setCurrentItem(4);

                break;
            case 5:
                viewPager.setCurrentItem(5);

                break;
        }
    }
}
