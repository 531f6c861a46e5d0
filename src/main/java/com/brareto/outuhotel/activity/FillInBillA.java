/*
 * Booking form screen: it shows the hotel, dates, room and price passed in by the starting intent,
 * loads the user's name and phone, and posts the order. onCreate binds and finds the views before
 * getData and getPersonInfo fill them. getPersonInfo also loads uid, key and the stay dates from
 * preferences, and getOrder and getJineDetail send these later. A +/- counter from 1 to 6 scales
 * the amounts shown, and the invoice controls set three order fields. A successful order opens the
 * payment screen, and any other reply shows a toast for its status.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alanapi.switchbutton.SwitchButton;
import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.PriceListRcvAdapter;
import com.brareto.outuhotel.bean.OrderID;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.bean.Price;
import com.brareto.outuhotel.bean.PriceFillInBillBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.LimitInputTextWatcher;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.StringFormatUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 填写账单信息界面
 */
public class FillInBillA extends Activity implements View.OnClickListener {
    /**
     * Static, so every instance shares one user-info URL built from the base and path constants.
     */
    public static String GET_USERINFO_URL = Url.BASIC_URL + Url.GET_USER_INFO;
    private RelativeLayout receiptRl, addressRl, cashTicketRl, remarkRl, fapiaoStyleRl;
    private EditText billNameEt, billMobileEt, billIDEt, et_taitou;
    private Button payNowBtn;
    private ImageView billContactIv;
    /**
     * Room counter copied from roomNumTv. It stays 0 until a +/- click parses the text, and
     * showAmounts multiplies by it.
     */
    int roomNum;
    private TextView tv_order_detail, tv_detail_total_price, tv_detail_yajin;
    private SwitchButton takeReceipt;
    private RecyclerView rcv_jine_detail_list;
    private ScrollView sv_jine_detail;
    /**
     * Tracks whether the price breakdown list is shown. Each click on tv_order_detail flips it.
     */
    private boolean visibility = false;
    private TextView jianTv, jiaTv, roomNumTv, titleTv, addContactTv, checkOutRuleTv, orderPriceTv, montgageDetailTv;
    /**
     * Request codes for the child screens. onActivityResult does not read them and branches on the
     * result codes 10, 20 and 30 instead.
     */
    public int ADDRESS_REQUEST = 1;
    public int TITLE_REQUEST = 2;
    public int CONTACT_REQUEST = 3;
    /**
     * uid and key identify the user on requests. inday and outday are the stay dates from
     * preferences, separate from inDateStr and outDateStr, which come from the intent.
     */
    private String uid, key, inday, outday, montgage;
    public PersonInfo personInfo;
    public PersonInfo.DataEntity personData;
    public OrderID orderIDBean;
    /**
     * Static, so the last created order id outlives this activity. It is set only on a successful
     * order reply.
     */
    public static String orderIDStr;
    private String nameStr, inDateStr, outDateStr, nightStr, hotelID,
            roomTypeStr, roomNameStr, breakfastStr, priceStr, dayBefore, guestName, guestMobile;
    private Price price;
    private int d;
    private int totalPrice;
    public String CREATE_ORDER_URL = Url.BASIC_URL + Url.CREATE_ORDER;
    private TextView positionTv;
    private Price.DataEntity priceEntity;
    private String GET_TOTALPRICE = Url.BASIC_URL + Url.GET_TOTALPRICE;
    private PriceFillInBillBean priceBean;
    private List<PriceFillInBillBean.DataBean.PriceListBean> priceList;
    private PriceListRcvAdapter priceListRcvAdapter;
    private int from_other_hotel;
    private PriceFillInBillBean.DataBean dataEntity;
    /**
     * The defaults mean no invoice, personal type and an empty header. The switch and radio
     * listeners in initView change the first two, and getOrder refreshes the header from et_taitou
     * just before posting.
     */
    private String need_invoice = "0", invoice_type = "1", invoice_header = "";
    private RadioGroup rg_fapiao_style;
    private RadioButton rbtn_person, rbtn_company;
    /**
     * These fields are package-visible so the generated binder can assign them. They are null
     * until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.fillName)
    TextView fillName;
    @Bind(R.id.roomType)
    TextView roomType;
    @Bind(R.id.breakfast)
    TextView breakfast;
    @Bind(R.id.fillInDate)
    TextView fillInDate;
    @Bind(R.id.fillOutDate)
    TextView fillOutDate;
    @Bind(R.id.fillDuration)
    TextView fillDuration;
    @Bind(R.id.iv_back_fill_bill)
    ImageView iv_back_fill_bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fill_bill);
        // Must run before getData, which writes to fillName, roomType, breakfast and the date
        // fields.
        ButterKnife.bind(this);
        // Comes before getData and getPersonInfo because they use orderPriceTv, checkOutRuleTv,
        // billNameEt and payNowBtn, which initView finds.
        initView();
        getPersonInfo();
        getData();
        // The adapter starts empty, and rows arrive later through getJineDetail.
        setAdapter();
        // Listeners are attached last, once every view they reference has been found.
        setOnClickListener();
    }


    private void setAdapter() {
        rcv_jine_detail_list.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data. getJineDetail passes the data entity and the price list to update
        // when a reply has rows.
        priceListRcvAdapter = new PriceListRcvAdapter(this, null,null);
        rcv_jine_detail_list.setAdapter(priceListRcvAdapter);

    }

    private void setOnClickListener() {
        // All of these views share this activity's onClick, which dispatches on view id.
        // rg_fapiao_style and takeReceipt get their own listeners in initView.
        billNameEt.setOnClickListener(this);
        tv_order_detail.setOnClickListener(this);
        receiptRl.setOnClickListener(this);
        cashTicketRl.setOnClickListener(this);
        payNowBtn.setOnClickListener(this);
        billContactIv.setOnClickListener(this);
        jianTv.setOnClickListener(this);
        jiaTv.setOnClickListener(this);
        addContactTv.setOnClickListener(this);
        addressRl.setOnClickListener(this);
        iv_back_fill_bill.setOnClickListener(this);
    }


    private void getData() {
        //接收传来的数据
        final Intent intent = getIntent();
        // 0 selects the normal cancellable rule. Any other value selects the no-cancellation rule
        // below and is also passed on to the payment screen.
        from_other_hotel = intent.getIntExtra("from_other_hotel", 0);
        nameStr = intent.getStringExtra("name");
        fillName.setText(nameStr);
        inDateStr = intent.getStringExtra("inday");
        fillInDate.setText(inDateStr);
        outDateStr = intent.getStringExtra("outday");
        fillOutDate.setText(outDateStr);
        // Wraps the night count, so a night extra of "2" shows as 共2晚.
        nightStr = "共" + intent.getStringExtra("night") + "晚";
        fillDuration.setText(nightStr);
        hotelID = intent.getStringExtra("hotelID");
        roomTypeStr = intent.getStringExtra("roomType");
        roomNameStr = intent.getStringExtra("roomName");
        breakfastStr = intent.getStringExtra("breakfast");
        // Kept as text and parsed with Float.parseFloat each time an amount is shown or passed on,
        // so it must be a plain number.
        priceStr = intent.getStringExtra("totalprice");
        // The deposit for one room. It is shown as given until the counter changes and showAmounts
        // scales it.
        montgage = intent.getStringExtra("mortgage");
        montgageDetailTv.setText(montgage);
        Log.i("intentpricestr", priceStr);
        orderPriceTv.setText("¥" + priceStr);
        roomType.setText(roomNameStr);
        breakfast.setText(breakfastStr);
        //获得入住日期的前一天
        dayBefore = getSpecifiedDayBefore(intent.getStringExtra("inday"));
        checkOutRuleTv.setText(dayBefore);
        String wholeStr = "退订规则:如需取消或修改订单,请在" + dayBefore + "前取消," +
                "否则我们将扣除您的全额或部分房费";
        String fromOtherHotelRule = "退订规则：支付成功后，订单不可取消。";
        // Built from the full rule text, the date inside it and the main colour. Its result is
        // what the TextView shows for normal bookings.
        StringFormatUtil coloredRule = new StringFormatUtil(this, wholeStr, dayBefore, R.color.main).fillColor();
        Log.i("FillinBillA", "s util = " + coloredRule.getResult());
        if (from_other_hotel == 0) {
            checkOutRuleTv.setText(coloredRule.getResult());
        } else {
            checkOutRuleTv.setText(fromOtherHotelRule);
        }

    }

    /** The order amount and deposit of one room (priceStr, montgage) times the room counter, as the order has them. */
    private void showAmounts() {
        // With priceStr "298" and a counter of 2, the float product prints as ¥596.0. A deposit of
        // "100" prints as 200.0.
        orderPriceTv.setText("¥" + Float.parseFloat(priceStr) * roomNum);
        montgageDetailTv.setText("" + Float.parseFloat(montgage) * roomNum);
    }


    /**
     * Reads the form, checks the guest name locally, then posts the order. Everything after the
     * post happens in the callback once the server replies.
     */
    public void getOrder() {
        // The header is read whatever state the invoice switch is in, so it is sent even when
        // need_invoice is 0.
        invoice_header = et_taitou.getText().toString();
        guestName = billNameEt.getText().toString();

        Log.i("FillInBillA---", "guestName = " + guestName);
        guestMobile = billMobileEt.getText().toString();

        // length() >= 2 already rules out the empty string. A one-character name is stopped here
        // with a toast, and other name format checks are left to the server's -11 status.
        if (guestName != null && !guestName.equals("") && guestName.length() >= 2) {
            // num is the +/- room counter. The dates come from the "date" preferences loaded in
            // getPersonInfo, not from the intent's inday/outday.
            OkHttpUtils.post()
                    .url(CREATE_ORDER_URL)
                    .addParams("user_id", uid)
                    .addParams("key", key)
                    .addParams("hotel_id", hotelID)
                    .addParams("room_type", roomTypeStr)
                    .addParams("num", roomNumTv.getText().toString())
                    .addParams("from_date", inday)
                    .addParams("to_date", outday)
                    .addParams("name", guestName)
                    .addParams("mobile", guestMobile)
                    .addParams("need_invoice", need_invoice)  //是否开具发票,0(不要), 1(要)
                    .addParams("invoice_type", invoice_type)  //发票格式, 1(个人), 2(企业)
                    .addParams("invoice_header", invoice_header)  //发票抬头
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(FillInBillA.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("FillInBill", "response = " + response);
                            // The reply must parse as an OrderID. Status 1 carries the order id in
                            // data, and every other status only shows a toast and leaves the form
                            // as it is.
                            orderIDBean = new Gson().fromJson(response, OrderID.class);
                            int status = orderIDBean.getStatus();
                            if (status == 1) {
                                // Kept in the static field and also stored in preferences file
                                // orderID under key orderID.
                                orderIDStr = orderIDBean.getData();
                                //保存订单号
                                MySP.putStringShare(FillInBillA.this, "orderID", "orderID", orderIDStr);

                                Toast.makeText(FillInBillA.this, "订单创建成功", Toast.LENGTH_SHORT).show();

                                // The payment screen gets the display values from the intent, not
                                // the preference dates. The size extra carries the breakfast text.
                                Intent intent_pay = new Intent(FillInBillA.this, ChoosePayA.class);
                                intent_pay.putExtra("from_other_hotel", from_other_hotel);
                                intent_pay.putExtra("orderID", orderIDStr);
                                intent_pay.putExtra("hotelID", hotelID);
                                intent_pay.putExtra("hotelName", nameStr);
                                intent_pay.putExtra("indate", inDateStr);
                                intent_pay.putExtra("outdate", outDateStr);
                                intent_pay.putExtra("night", nightStr);
                                intent_pay.putExtra("roomType", roomNameStr);
                                intent_pay.putExtra("size", breakfastStr);
                                // priceStr is the price of one room: the order's is that times the counter.
                                intent_pay.putExtra("price", "" + Float.parseFloat(priceStr) * Integer.parseInt(roomNumTv.getText().toString()));
                                // type tells ChoosePayA which screen started it. The price extra
                                // just above is "894.0" for priceStr "298" and a counter of 3.
                                intent_pay.putExtra("type", "FillInBillA");
                                startActivity(intent_pay);

                            } else if (status == -4) {
                                // -3 and -4 both show the stock message. -5, -6 and any status not
                                // listed show the generic failure.
                                Toast.makeText(FillInBillA.this, "库存不足", Toast.LENGTH_SHORT).show();
                            } else if (status == -1) {
                                Toast.makeText(FillInBillA.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                            } else if (status == -2) {
                                Toast.makeText(FillInBillA.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            } else if (status == -3) {
                                Toast.makeText(FillInBillA.this, "库存不足", Toast.LENGTH_SHORT).show();
                            } else if (status == -7) {
                                Toast.makeText(FillInBillA.this, "相同时间不能重复下单", Toast.LENGTH_SHORT).show();
                            } else if (status == -5) {
                                Toast.makeText(FillInBillA.this, "创建订单失败", Toast.LENGTH_SHORT).show();
                            } else if (status == -6) {
                                Toast.makeText(FillInBillA.this, "创建订单失败", Toast.LENGTH_SHORT).show();
                            } else if (status == -11) {
                                Toast.makeText(FillInBillA.this, "真实姓名格式不正确", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FillInBillA.this, "创建订单失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        } else {
            Toast.makeText(this, "中文姓名不可少于两个汉字", Toast.LENGTH_SHORT).show();
        }
    }

    //获取个人信息数据
    public void getPersonInfo() {

        // Reads the login id and key from file uidkey and the stay dates from file date, passing
        // "" as the default for each. The pay button treats an empty uid as not logged in.
        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
        inday = MySP.getStringShare(this, "date", "dateIn", "");
        outday = MySP.getStringShare(this, "date", "dateOut", "");
        Log.i("MyFrag", "uid = " + uid);
        payNowBtn.requestFocus();
        // Only uid is sent. A network error is ignored, and the name and phone fields keep what
        // the layout had.
        OkHttpUtils.get()
                .url(GET_USERINFO_URL)
                .addParams("uid", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("FillinBillA", "response = " + response);
                        // The reply must parse as PersonInfo. The fields are filled only when
                        // status is 1.
                        personInfo = new Gson().fromJson(response, PersonInfo.class);
                        int status = personInfo.getStatus();
                        Log.i("FillinBillA", "status = " + status);
                        if (status == 1) {
                            personData = personInfo.getData();
                            //设置入住人下面的姓名和手机号
                            if (personData.getRealname() != null) {
                                billNameEt.setText(personData.getRealname());
                                billNameEt.setEnabled(true);
                            } else {
                                billNameEt.setEnabled(true);
                                billNameEt.setText(personData.getRealname());
                            }

                            // The phone field is locked when the server has a phone and stays
                            // editable when it does not.
                            if (personData.getPhone() != null) {
                                billMobileEt.setText(personData.getPhone());
                                billMobileEt.setEnabled(false);
                            } else {
                                billMobileEt.setText(personData.getPhone());
                                billMobileEt.setEnabled(true);
                            }

                            //保存订单的姓名和电话
                            MySP.putStringShare(FillInBillA.this, "orderInfo", "guestName", personData.getRealname());
                            // Name and phone are stored in file orderInfo under guestName and
                            // guestMobile each time the info loads.
                            MySP.putStringShare(FillInBillA.this, "orderInfo", "guestMobile", personData.getPhone());
                        }
                    }
                });
    }


    /**
     * 获得指定日期的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        // Parses with yy-MM-dd and formats with yyyy-MM-dd. Calendar is lenient, so day - 1 on the
        // 1st rolls back a month: 16-03-01 gives 2016-02-29.
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
            date = simpleDateFormat.parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - 1);

        return new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
    }


    private void initView() {

        // Finds every view that ButterKnife does not bind. Each must exist before the listeners
        // below and the calls that follow initView in onCreate.
        tv_detail_total_price = (TextView) findViewById(R.id.tv_detail_total_price);
        tv_detail_yajin = (TextView) findViewById(R.id.tv_detail_yajin);
        rcv_jine_detail_list = (RecyclerView) findViewById(R.id.rcv_jine_detail_list);
        receiptRl = (RelativeLayout) findViewById(R.id.receiptRl);
        et_taitou = (EditText) findViewById(R.id.et_taitou);

        fapiaoStyleRl = (RelativeLayout) findViewById(R.id.fapiaoStyleRl);
        addressRl = (RelativeLayout) findViewById(R.id.addressRl);
        cashTicketRl = (RelativeLayout) findViewById(R.id.cashTicketRl);
        takeReceipt = (SwitchButton) findViewById(R.id.sb_receipt);
        rg_fapiao_style = (RadioGroup) findViewById(R.id.rg_fapiao_style);
        rbtn_person = (RadioButton) findViewById(R.id.rbtn_person);
        rbtn_company = (RadioButton) findViewById(R.id.rbtn_company);

        billContactIv = (ImageView) findViewById(R.id.billContactIv);
        billNameEt = (EditText) findViewById(R.id.billNameEt);
        billNameEt.addTextChangedListener(new LimitInputTextWatcher(billNameEt));
        billMobileEt = (EditText) findViewById(R.id.billMobileEt);
        billIDEt = (EditText) findViewById(R.id.billIDEt);
        payNowBtn = (Button) findViewById(R.id.payNowBtn);

        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);

        positionTv = (TextView) findViewById(R.id.positionTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        jianTv = (TextView) findViewById(R.id.jian);
        jiaTv = (TextView) findViewById(R.id.jia);
        roomNumTv = (TextView) findViewById(R.id.roomNum);
        addContactTv = (TextView) findViewById(R.id.addContactTv);
        checkOutRuleTv = (TextView) findViewById(R.id.checkOutRule);
        orderPriceTv = (TextView) findViewById(R.id.orderPriceTv);
        montgageDetailTv = (TextView) findViewById(R.id.montgageDetailTv);

        //设置是否开 发票按钮
        takeReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                takeReceipt.setChecked(isChecked);
                // On: shows the style row, selects personal and sets need_invoice to 1. Off: also
                // hides the title row and resets the type to 1, so the order asks for no invoice.
                if (isChecked) {
                    fapiaoStyleRl.setVisibility(View.VISIBLE);
                    rbtn_person.setChecked(true);
                    rbtn_company.setChecked(false);
                    need_invoice = "1";
                } else {
                    rbtn_person.setChecked(true);
                    rbtn_company.setChecked(false);
                    fapiaoStyleRl.setVisibility(View.GONE);
                    receiptRl.setVisibility(View.GONE);
                    need_invoice = "0";
                    invoice_type = "1";
                }
            }
        });

        //设置  个人，公司发票按钮
        rg_fapiao_style.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Company shows the title row (receiptRl), which opens the title picker, and
                // personal hides it. Any other id leaves invoice_type as it was.
                switch (checkedId) {
                    case R.id.rbtn_person:
                        receiptRl.setVisibility(View.GONE);
                        invoice_type = "1";
                        break;
                    case R.id.rbtn_company:
                        receiptRl.setVisibility(View.VISIBLE);
                        invoice_type = "2";
                        break;
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Every click registered in setOnClickListener lands here, and the views are told apart by
        // id.
        switch (v.getId()) {
            case R.id.iv_back_fill_bill:
                finish();
                break;
            case R.id.jian:
                // Both buttons are reset to red before the limit check, so a button greyed at a
                // limit turns red again once the counter moves away.
                jiaTv.setTextColor(Color.parseColor("#F65E61"));
                jianTv.setTextColor(Color.parseColor("#F65E61"));
                // The count is parsed again from roomNumTv on each click, so the text shown is
                // where the value comes from.
                roomNum = Integer.parseInt(roomNumTv.getText().toString());
                // Lower bound: at 1 the count stays 1 and the minus button turns grey #999999.
                if (roomNum == 1) {
                    roomNumTv.setText("1");
                    jianTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    roomNum--;
                    roomNumTv.setText(roomNum + "");
                }
                showAmounts();

                break;
            case R.id.jia:
                jiaTv.setTextColor(Color.parseColor("#F65E61"));
                jianTv.setTextColor(Color.parseColor("#F65E61"));

                roomNum = Integer.parseInt(roomNumTv.getText().toString());
                // Upper bound, mirroring the minus side: 5 becomes 6, and another press leaves 6
                // with the plus button greyed.
                if (roomNum == 6) {
                    roomNumTv.setText("6");
                    jiaTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    roomNum++;
                    roomNumTv.setText(roomNum + "");
                }
                showAmounts();
                break;
            case R.id.billNameEt:
                billNameEt.setFocusable(true);
                billNameEt.setFocusableInTouchMode(true);
                billNameEt.requestFocus();
                break;
            case R.id.addContactTv:
                //入住人和联系人的修改
                CommonInfoA.WHICHPAGE = CommonInfoA.CONTACTPAGE;
                Intent intent_contact = new Intent(FillInBillA.this, CommonInfoA.class);
                intent_contact.putExtra("from", "CONTACT_FillInBillA");
                startActivityForResult(intent_contact, CONTACT_REQUEST);
                break;
            case R.id.cashTicketRl:
                // Started without asking for a result, so nothing from that screen is read back
                // here.
                Intent intent_cashTicket = new Intent(FillInBillA.this, CashTicketA.class);
                startActivity(intent_cashTicket);
                break;
            case R.id.receiptRl:

                // Same pattern as the contact case, for the invoice title that onActivityResult
                // reads under result code 20.
                CommonInfoA.WHICHPAGE = CommonInfoA.TITLEPAGE;
                Intent intent_receipt = new Intent(FillInBillA.this, CommonInfoA.class);
                intent_receipt.putExtra("from", "TITLE_FillInBillA");
                startActivityForResult(intent_receipt, TITLE_REQUEST);
                break;
            case R.id.tv_order_detail:
                // Toggles the list and its flag, then requests the breakdown on every click,
                // whether the list was just shown or just hidden.
                if (visibility == false) {
                    rcv_jine_detail_list.setVisibility(View.VISIBLE);
                    visibility = true;
                } else {
                    rcv_jine_detail_list.setVisibility(View.GONE);
                    visibility = false;
                }

                getJineDetail();
                break;
            case R.id.payNowBtn:

                //判断用户是否登录

                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(FillInBillA.this, LoginA.class);
                    startActivity(intent_to_login);
                } else {

                    getOrder();

                }

                break;
            case R.id.addressRl:
                // Address picker. Its result arrives under code 10 and fills positionTv.
                CommonInfoA.WHICHPAGE = CommonInfoA.ADDRESSPAGE;
                Intent intent_address = new Intent(FillInBillA.this, CommonInfoA.class);
                intent_address.putExtra("from", "ADDRESS_FillInBillA");
                startActivityForResult(intent_address, ADDRESS_REQUEST);
                break;
        }

    }

    /**
     * Fetches the per-night price breakdown for the same room type, dates and room count as the
     * order. The adapter is only updated for status 1 with a non-empty list, so an empty reply
     * keeps the rows already shown.
     */
    private void getJineDetail() {
        // Sends the room count as currently displayed and the preference dates, without uid or
        // key. Errors are ignored.
        OkHttpUtils.post()
                .url(GET_TOTALPRICE)
                .addParams("room_type", roomTypeStr)
                .addParams("num", roomNumTv.getText().toString())
                .addParams("from_date", inday)
                .addParams("to_date", outday)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("FillInBillA", "response = " + response);
                        priceBean = new Gson().fromJson(response, PriceFillInBillBean.class);
                        int status = priceBean.getStatus();
                        // The checks run in turn on status, data and list size, and the adapter is
                        // touched only when all three pass.
                        if (status == 1) {
                            Log.i("FillInBillA", "---status == 1已经运行---");
                            dataEntity = priceBean.getData();
                            if (dataEntity != null) {
                                Log.i("FillInBillA", "---dataEntity != null已经运行---");
                                priceList = dataEntity.getPrice_list();
                                Log.i("FillInBillA", "priceList = " + priceList.toString());
                                if (priceList.size() > 0) {
                                    Log.i("FillInBillA", "---priceList.size() = " + priceList.size());

                                    priceListRcvAdapter.update(dataEntity, priceList);

                                }
                            }

                        }

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode: 10 brings an address, 20 an invoice title and
        // 30 a contact. Any other code, such as RESULT_CANCELED (0), changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 10:
                String positonStr = data.getStringExtra("position");
                positionTv.setText(positonStr);
                break;
            case 20:
                String titleStr = data.getStringExtra("titleStr");
                titleTv.setText(titleStr);
                // The title goes both to titleTv and to et_taitou, the field that getOrder reads
                // as invoice_header.
                et_taitou.setText(titleStr);
                break;
            case 30:
                // This local nameStr shadows the hotel-name field, which stays unchanged.
                String nameStr = data.getStringExtra("nameStr");
                String phoneStr = data.getStringExtra("phoneStr");
                String idCardStr = data.getStringExtra("idCardStr");
                // The contact's name, ID card and phone overwrite whatever the form held,
                // including a phone filled from the user info.
                billNameEt.setText(nameStr);
                billIDEt.setText(idCardStr);
                billMobileEt.setText(phoneStr);
                break;
        }
    }

}
