/*
 * Binds a hotel's room types to ListView rows, each showing name, size, bed, window, lowest price
 * and photo, plus a booking button whose state follows the room's can_book flag. Tapping an
 * enabled button either sends a user whose uid marks them as logged out to LoginA, or calls
 * toFillInBill. toFillInBill posts the room type and stay dates to the total-price endpoint and,
 * on a status of 1, starts FillInBillA with hotel details read from HotelInfoA's static fields.
 * Tapping the photo opens PicActivity for that room. getRoomPic fetches a room's photo list on its
 * own and loads the first photo into a given ImageView.
 */
package com.brareto.outuhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.FillInBillA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.LoginA;
import com.brareto.outuhotel.activity.PicActivity;
import com.brareto.outuhotel.bean.HotelInfoBean;
import com.brareto.outuhotel.bean.PicBean;
import com.brareto.outuhotel.bean.Price;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 酒店预定界面的房间listview的适配器
 */
public class RoomListAdapter extends BaseAdapter {

    /**
     * Last parsed price payload. Each successful total-price response overwrites it.
     */
    private Price.DataEntity priceEntity;

    /**
     * Starts as the int passed to the constructor and is replaced by the server total after a
     * successful price request.
     */
    private float totalPrice;

    private String roomTypeStr;

    private Price price;

    /**
     * Compared with "1" when the booking button is tapped. That value routes to LoginA instead of
     * booking.
     */
    private String uid;//用户是否处于登录状态

    List<PicBean.DataEntity> roomPicList;

    String firstPic;

    String GET_ROOM_PIC_URL = Url.BASIC_URL + Url.GET_ROOM_PHOTO;

    String GET_TOTALPRICE = Url.BASIC_URL + Url.GET_TOTALPRICE;


    private Activity activity;

    private List<HotelInfoBean.DataEntity.RoomTypeListEntity> roomTypeList;

    /**
     * Shared by all rows: each getView overwrites it with the current room's flag before reading
     * it.
     */
    private int canBook;

    private String key;

    public RoomListAdapter(Activity activity, List<HotelInfoBean.DataEntity.RoomTypeListEntity> roomTypeList,
                           int totalPrice, String uid, String key ) {
        this.activity = activity;
        this.roomTypeList = roomTypeList;
        this.totalPrice = totalPrice;

        this.uid = uid;
        this.key = key;
    }

    @Override
    public int getCount() {
        // Assumes roomTypeList is non-null. There is exactly one row per room type.
        return roomTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation and view lookups happen only for a new row. The holder is cached as the
            // tag, so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.hotel_list_parent, null);
            parentHolder = new ParentHolder();
            parentHolder.showPic = (ImageView) convertView.findViewById(R.id.showPic);
            parentHolder.roomName = (TextView) convertView.findViewById(R.id.roomName);
            parentHolder.roomSquare = (TextView) convertView.findViewById(R.id.roomSquare);
            parentHolder.roomBed = (TextView) convertView.findViewById(R.id.roomBed);
            parentHolder.roomWindow = (TextView) convertView.findViewById(R.id.roomWindow);
            parentHolder.roomPrice = (TextView) convertView.findViewById(R.id.roomPrice);
            parentHolder.orderBtn = (Button) convertView.findViewById(R.id.orderBtn);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }

        parentHolder.roomName.setText(roomTypeList.get(position).getName());
        // Size gets a square-metre suffix, so a size of 25 shows as "25㎡".
        parentHolder.roomSquare.setText(roomTypeList.get(position).getSize() + "㎡");
        parentHolder.roomBed.setText(roomTypeList.get(position).getBed_type());
        parentHolder.roomWindow.setText(roomTypeList.get(position).getHas_window());
        parentHolder.roomPrice.setText("￥" + roomTypeList.get(position).getPrice_min());

        Picasso.with(activity).load(roomTypeList.get(position).getPhoto()).into(parentHolder.showPic);

        Log.i("roomListAdapter","roomType = "+roomTypeList.get(position).getId());
        canBook = roomTypeList.get(position).getCan_book();
        // Only a flag of 1 enables booking. Any other value recolours the button and makes it
        // unclickable.
        if (canBook==1){
            Log.i("roomListAdapter","canBook = 1---按钮颜色红色");
            parentHolder.orderBtn.setBackgroundColor(Color.parseColor("#F65E61"));
            parentHolder.orderBtn.setClickable(true);
            //点击按钮跳转至填写订单界面
            parentHolder.orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接传入房间名，房间类型，第一天，接下来一天，并传入判断标识
                    Log.i("orderbtn","orderBtn点击事件被触发！！！！！！！！");
                    Log.i("orderbtn","uid = "+uid);
                    // A uid of "1" is treated as logged out, and LoginA is started with type
                    // fromHotelInfoA.
                    if (uid.equals("1")) {//未登录
                        Intent intent_to_login = new Intent(activity, LoginA.class);
                        intent_to_login.putExtra("type", "fromHotelInfoA");
                        activity.startActivity(intent_to_login);
                    }else {
                        // position is final, so the listener books the room of the row it was
                        // bound for.
                        toFillInBill(position);
                    }

                }
            });
        }else {
            Log.i("roomListAdapter","canBook = 0---按钮颜色灰色");
            parentHolder.orderBtn.setBackgroundColor(Color.parseColor("#e4e4e4"));
            parentHolder.orderBtn.setClickable(false);
        }
        // The photo listener is reattached on every bind, so a recycled row opens the pictures of
        // its current room.
        parentHolder.showPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至图片页面，传入房间类型和房间名
                Intent intent_pic = new Intent(activity, PicActivity.class);
                intent_pic.putExtra("roomType", roomTypeList.get(position).getId());
                intent_pic.putExtra("roomName", roomTypeList.get(position).getName());
                activity.startActivity(intent_pic);
            }
        });
        return convertView;
    }

    private void toFillInBill(final int position) {
        // Kept in a field and posted as room_type. The intent below reads the id from roomTypeList
        // again.
        roomTypeStr = roomTypeList.get(position).getId();
        final Intent intent_bill = new Intent(activity, FillInBillA.class);
        // Dates come from the "date" shared-preferences file. If none were saved, empty strings
        // are posted.
        String inday = MySP.getStringShare(activity, "date", "dateIn", "");
        String outday = MySP.getStringShare(activity, "date", "dateOut", "");
        Log.i("roomtype", "roomtypeintent = " + roomTypeStr);
        //获取价格信息。
        OkHttpUtils
                .post()
                .url(GET_TOTALPRICE)
                .addParams("room_type", roomTypeStr)
                .addParams("num", String.valueOf(1))
                .addParams("from_date", inday)
                .addParams("to_date", outday)
                .build()
                .execute(new StringCallback() {
                    // On a transport error nothing is shown and FillInBillA is not started.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("getpriceresponse", "getPrice中的response返回值为：" + response);
                        // Gson maps the JSON body into Price. Only status 1 continues to the
                        // booking screen.
                        price = new Gson().fromJson(response, Price.class);
                        if (price.getStatus() == 1) {
                            // The dates are read again at response time rather than reusing the
                            // values that were posted.
                            String inday = MySP.getStringShare(activity, "date", "dateIn", "");
                            String outday = MySP.getStringShare(activity, "date", "dateOut", "");
                            priceEntity = price.getData();
                            totalPrice = priceEntity.getTotal_price();
                            float mortgage = priceEntity.getMortgage();
                            Log.i("totalpriceurl", "" + totalPrice);
                            Log.i("mortgage", "" + mortgage);
                            // Hotel name, night count, source flag and hotel id come from static
                            // fields of HotelInfoA, so those must already hold values when the
                            // response arrives.
                            intent_bill.putExtra("name", HotelInfoA.hotelName);
                            intent_bill.putExtra("night", "" + HotelInfoA.nights);//夜晚数
                            intent_bill.putExtra("inday", inday);
                            intent_bill.putExtra("outday", outday);
                            intent_bill.putExtra("from_other_hotel", HotelInfoA.from_other_hotel);//来源页
                            intent_bill.putExtra("hotelID", HotelInfoA.hotelID);
                            intent_bill.putExtra("roomType", roomTypeList.get(position).getId());//房间类型
                            intent_bill.putExtra("roomName", roomTypeList.get(position).getName());//房间名
                            intent_bill.putExtra("breakfast", roomTypeList.get(position).getHas_breakfast());
                            intent_bill.putExtra("price",roomTypeList.get(position).getPrice_min());
                            Log.i("price", "" + roomTypeList.get(position).getPrice_min());
                            // Numbers are passed as strings built by concatenation, so a mortgage
                            // of 200.0f becomes "200.0" and a total of 398.0f becomes "398.0".
                            intent_bill.putExtra("mortgage", "" + mortgage);
                            intent_bill.putExtra("totalprice", "" + totalPrice);
                            Log.i("totalprice", "totalprice = " + totalPrice);
                            activity.startActivity(intent_bill);
                        } else {
                            // Any status other than 1 shows a short failure toast and stays on
                            // this screen.
                            Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the room type to the room-photo endpoint. On status 1 with at least one photo, it
     * loads the first file_name into v, and it keeps the whole list and the first path in fields.
     */
    public void getRoomPic(String roomType, final ImageView v) {
        OkHttpUtils.post()
                .url(GET_ROOM_PIC_URL)
                .addParams("room_type", roomType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {

                            PicBean roomPicBean = new Gson().fromJson(response, PicBean.class);
                            if (roomPicBean.getStatus()==1){
                                roomPicList = roomPicBean.getData();
                                Log.i("roomListAdapter", "roomPicList = "+roomPicList.toString());
                                //获取当前图片对象中第一张图片的路径，并加载图片
                                if (roomPicList.size()>0){
                                    firstPic = roomPicList.get(0).getFile_name();
                                    Log.i("roomListAdapter","firstPIc = "+firstPic);
                                    Picasso.with(activity)
                                            .load(firstPic)
                                            .into(v);
                                }

                            }else {
                                // A status other than 1 shows a toast. Status 1 with an empty list
                                // leaves v unchanged and shows nothing.
                                Toast.makeText(activity, "获得图片失败", Toast.LENGTH_SHORT).show();
                            }




                    }
                });
    }


    /**
     * Caches a row's views in the convertView tag so that recycling skips the lookups.
     */
    class ParentHolder {
        ImageView showPic;
        TextView roomName;
        TextView roomSquare;
        TextView roomBed;
        TextView roomWindow;
        TextView roomPrice;
        Button orderBtn;
    }
}
