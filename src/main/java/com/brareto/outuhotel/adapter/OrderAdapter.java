/*
 * Binds a list of hotel orders to list rows, showing each order's hotel, dates, price and room
 * details plus two action buttons whose labels, visibility and click handlers are chosen from the
 * order's status text. getView inflates a row or reuses one through the OrderViewHolder tag,
 * clears its old text, fills the fields and then walks a chain of status comparisons. Button
 * clicks either open another activity with order or hotel ids as extras, or, for cancelling and
 * checking out, show a ChooseAlertDialog and post to the server. Those posts send the uid and key
 * read from the "uidkey" shared preferences, and a reply whose status is 1 counts as success.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.ChoosePayA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.MyCommentA;
import com.brareto.outuhotel.activity.MyOrderA;
import com.brareto.outuhotel.activity.RefundRequestA;
import com.brareto.outuhotel.activity.order_status.CancelDoneA;
import com.brareto.outuhotel.bean.OrderList;
import com.brareto.outuhotel.bean.Status;
import com.brareto.outuhotel.callback.StatusCallback;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.view.ChooseAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class OrderAdapter extends BaseAdapter {


    /**
     * Backing rows; null until set by the list constructor or update, and getCount reports 0 while
     * it is null.
     */
    List<OrderList.DataEntity.ListEntity> listEntities;
    Context mContext;
    /**
     * Holder of whichever row getView bound most recently; it is shared across calls, so
     * checkOut's log and cancelOrder read the last bound row, not the clicked one.
     */
    OrderViewHolder holder;
    private String status;
    private String leftStr;
    private String rightStr;
    View.OnClickListener leftListener;
    View.OnClickListener rightListener;
    boolean isVISIBLE = true;
    /**
     * key and uid are overwritten with fresh preference values before each cancel post; checkOut
     * reads its own local copies instead.
     */
    String key;
    String uid;
    /**
     * Full check-out endpoint, joined from the base URL once per adapter instance.
     */
    String CHECK_OUT_URL = Url.BASIC_URL + Url.CHECK_OUT;
    private static String CANCEL_ORDER_URL = Url.BASIC_URL + Url.CANCEL_ORDER;


    /**
     * Stores labels and listeners but leaves listEntities null, so an adapter built this way shows
     * zero rows until update supplies a list.
     */
    public OrderAdapter(Context context, String status, boolean visible , String leftStr ,OnClickListener leftListener , String rightStr ,OnClickListener rightListener){
        this.leftStr = leftStr;
        this.status = status;
        this.isVISIBLE = visible;
        this.leftListener = leftListener;
        this.mContext = context;
        this.rightStr = rightStr;
        this.rightListener = rightListener;
    }

    /**
     * Keeps the caller's list reference as is; the rows follow that list until update replaces it.
     */
    public OrderAdapter(Context context, List<OrderList.DataEntity.ListEntity> listEntities ){
        this.mContext = context;
        this.listEntities = listEntities;


    }

    /**
     * Swaps the whole list reference and asks the attached list view to redraw; passing null
     * empties the list.
     */
    public void update(List<OrderList.DataEntity.ListEntity> listEntities ){
        this.listEntities =listEntities;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listEntities == null ? 0 : listEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must lie in 0 to getCount()-1, which the list view keeps to when it calls this.
        return listEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once update swaps in a different
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 空判断
        if (convertView == null) {

            // Inflating with a null parent means the layout's root layout_* attributes are not
            // applied; the list view supplies default layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_order, null, false);
            holder = new OrderViewHolder();

            holder.orderPic = (ImageView) convertView.findViewById(R.id.orderPic);
            holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.orderHotelName = (TextView) convertView.findViewById(R.id.orderHotelName);
            holder.hotelPrice = (TextView) convertView.findViewById(R.id.hotelPrice);
            holder.orderIndate = (TextView) convertView.findViewById(R.id.orderIndate);
            holder.orderOutdate = (TextView) convertView.findViewById(R.id.orderOutdate);
            holder.nightNum = (TextView) convertView.findViewById(R.id.nightNum);
            holder.roomNum = (TextView) convertView.findViewById(R.id.roomNum);
            holder.itemRoomType = (TextView) convertView.findViewById(R.id.itemRoomType);
            holder.roomSize = (TextView) convertView.findViewById(R.id.roomSize);
            holder.leftBtn = (Button) convertView.findViewById(R.id.leftBtn);
            holder.rightBtn = (Button) convertView.findViewById(R.id.rightBtn);
            // The tag keeps the holder with the row so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
            // 复用的ViewHolder先清空旧数据
            resetViewHolder(holder);

        }

        /*
        initView
         */
        final String hotelID = listEntities.get(position).getHotel_id();
        // Every branch below compares this text with equals, so a null status throws a
        // NullPointerException there.
        final String statusStr = listEntities.get(position).getStatus();
        final String pic = listEntities.get(position).getHotel_photo();

        Log.i("orderAdapter","statusStr = "+ statusStr);

        //数据初始化



        holder.orderPic.setImageResource(R.mipmap.hori);
        holder.orderStatus.setText(statusStr);


        final String hotelNameStr = listEntities.get(position).getHotel_name();
        final String hotelPriceStr = listEntities.get(position).getTotal_price();
        final String indateStr = listEntities.get(position).getFrom_date();  //入住日期
        final String outdateStr = listEntities.get(position).getTo_date();   // 离店日期
        // Counts are concatenated as-is with a unit suffix, e.g. num 2 gives "2间", night 3 gives
        // "3晚" and size 25 gives "25㎡".
        final String roomNumStr = listEntities.get(position).getNum() + "间";
        final String roomTypeStr = listEntities.get(position).getRoom_type();
        final String nightNumStr = listEntities.get(position).getNight() + "晚";
        final String sizeStr = listEntities.get(position).getRoom_size() + "㎡";
        final String orderID = listEntities.get(position).getOrder_id();


        holder.orderNum.setText(orderID);
        holder.orderHotelName.setText(hotelNameStr);
        holder.hotelPrice.setText(hotelPriceStr);
        holder.orderIndate.setText(indateStr);
        holder.orderOutdate.setText(outdateStr);
        Log.i("orderAdapter","price = "+hotelPriceStr);
        holder.roomNum.setText(roomNumStr);
        holder.itemRoomType.setText(roomTypeStr);
        holder.nightNum.setText(nightNumStr);
        holder.roomSize.setText(sizeStr);

        /**
         * 判断当前状态，再设置按钮显示
         */


        if (statusStr.equals("待付款")){
            // Awaiting-payment branch: the left button opens the payment screen and the right one
            // asks before cancelling.
            Log.i("orderAdapter","判断状态");

            holder.leftBtn.setText("付款");
            holder.leftBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setText("取消订单");




            // The listeners capture the final position and read listEntities at click time, so
            // after an update they read whatever entry the new list holds at that index.
            holder.leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("orderAdapter","点击左按钮");
                    Intent intent_pay = new Intent(mContext, ChoosePayA.class);


                    intent_pay.putExtra("hotelID",listEntities.get(position).getHotel_id());
                    intent_pay.putExtra("hotelName",listEntities.get(position).getHotel_name());
                    intent_pay.putExtra("indate",listEntities.get(position).getFrom_date());
                    intent_pay.putExtra("outdate",listEntities.get(position).getTo_date());
                    // The price extra gets a "¥" prefix and the room, night and size extras carry
                    // the same unit suffixes shown in the row.
                    intent_pay.putExtra("price","¥"+listEntities.get(position).getTotal_price());
                    intent_pay.putExtra("roomNum",listEntities.get(position).getNum()+"间");
                    intent_pay.putExtra("roomType",listEntities.get(position).getRoom_type());
                    intent_pay.putExtra("night",listEntities.get(position).getNight()+"晚");
                    intent_pay.putExtra("size",listEntities.get(position).getRoom_size()+"㎡");
                    intent_pay.putExtra("orderID",listEntities.get(position).getOrder_id());
                    Log.i("orderAdapter","orderID = "+listEntities.get(position).getOrder_id());
                    // Two fixed marker extras are sent along with the order data to ChoosePayA.
                    intent_pay.putExtra("from","列表行布局");
                    intent_pay.putExtra("type","orderList");



                    mContext.startActivity(intent_pay);

                }
            });
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("orderAdapter","点击右按钮取消订单");
                    // A new dialog is built on every click, and its button listeners close over
                    // this instance so the network callbacks can dismiss it.
                    final ChooseAlertDialog dialog = new ChooseAlertDialog(mContext);
                    dialog.setTitle("取消订单");
                    dialog.setMessage("确定取消订单？");
                    // The confirm button starts the post; the dialog stays open until the reply
                    // arrives and is dismissed on success, on a non-1 status and on error alike.
                    dialog.setPositiveButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**
                             * 取消订单请求网络
                             */
                            uid = MySP.getStringShare(mContext,"uidkey","uid","");
                            // Credentials are read at click time from the "uidkey" preferences,
                            // falling back to empty strings when absent.
                            key = MySP.getStringShare(mContext,"uidkey","key","");
                            Log.i("cancel", "cencal uid =" + uid);

                            Log.i("cancel","cencal orderid =  "+listEntities.get(position).getOrder_id());
                            //取消订单接口
                            OkHttpUtils.post().url(CANCEL_ORDER_URL)
                                    .addParams("user_id", uid)
                                    .addParams("key", key)
                                    .addParams("order_id", listEntities.get(position).getOrder_id())
                                    .build()
                                    .execute(new StatusCallback() {
                                        // A network or parse failure shows the failure toast and
                                        // closes the dialog.
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Toast.makeText(mContext,"订单取消失败",Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onResponse(Status response) {
                                            // Status 1 means the order was cancelled, so
                                            // CancelDoneA opens with the order and hotel ids; any
                                            // other value shows the failure toast.
                                            int status = response.getStatus();

                                            Log.i("CancelOrder", "status = " + status);
                                            if (status == 1) {
                                                dialog.dismiss();
                                                Toast.makeText(mContext, "订单取消成功", Toast.LENGTH_SHORT).show();
                                                Intent intent_cancel = new Intent(mContext, CancelDoneA.class);
                                                intent_cancel.putExtra("orderID", listEntities.get(position).getOrder_id());
                                                intent_cancel.putExtra("hotelID", listEntities.get(position).getHotel_id());
                                                mContext.startActivity(intent_cancel);
                                            }else {
                                                Toast.makeText(mContext,"订单取消失败",Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }


                                        }
                                    });

                        }
                    });
                    // Dismissing is the only effect; no request is sent.
                    dialog.setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {dialog.dismiss();
                        }
                    });

                }
            });
        }else if (statusStr.equals("待入住")){

            // Awaiting-check-in branch: the left button reopens the hotel page for another booking
            // and the right one opens the refund request screen with the order id.
            holder.leftBtn.setText("继续预订");
            holder.leftBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setText("申请退款");
            holder.leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotelInfoA.class);
                    intent.putExtra("hotelID", listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent);
                }
            });
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_refund = new Intent(mContext, RefundRequestA.class);
                    intent_refund.putExtra("orderID",listEntities.get(position).getOrder_id());
                    mContext.startActivity(intent_refund);
                }
            });

        }else if(statusStr.equals("待评价")){

            // Awaiting-review branch: the left button gets a label and a toast listener but is
            // hidden with GONE, so only the review button on the right is visible.
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.leftBtn.setText("开发票");
            holder.rightBtn.setText("去评价");

            holder.leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"请至前台办理",Toast.LENGTH_SHORT).show();
                }
            });
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The review screen receives both order_id and hotel_id, under snake_case keys
                    // unlike the camelCase keys used elsewhere.
                    Intent intent_mycomment = new Intent(mContext, MyCommentA.class);
                    Log.i("OrderAdapter","order_id = "+listEntities.get(position).getOrder_id());
                    Log.i("OrderAdapter","hotel_id = "+listEntities.get(position).getHotel_id());
                    intent_mycomment.putExtra("order_id",listEntities.get(position).getOrder_id());
                    intent_mycomment.putExtra("hotel_id",listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent_mycomment);

                }
            });

        }else if(statusStr.equals("已取消")){

            // Cancelled orders show only a rebook button, which opens HotelInfoA with the hotel
            // id.
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setText("继续预订");
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotelInfoA.class);
                    intent.putExtra("hotelID", listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(statusStr.equals("已完成")){
            // Completed orders show no actions; both buttons are GONE.
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.GONE);


        }else if(statusStr.equals("已入住")){
            // Checked-in branch: left asks to check out, right rebooks at the same hotel.
            holder.leftBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.leftBtn.setText("申请退房");
            holder.leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("orderAdapter","申请退房");
                    final ChooseAlertDialog alertDialog = new ChooseAlertDialog(mContext);

                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("您确定要申请退房吗?");
                    // In this dialog the positive button ("点错了") only dismisses and the negative
                    // button confirms, the reverse of the cancel dialog's layout.
                    alertDialog.setPositiveButton("点错了", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.setNegativeButton("确定退房", new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The order id is read when the user confirms, and the dialog
                                    // is handed to checkOut so the reply handler can close it.
                                    String orderStr = listEntities.get(position).getOrder_id();

                                    checkOut(orderStr, alertDialog);
                                }
                            });

                }
            });
            holder.rightBtn.setText("继续预订");
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotelInfoA.class);
                    intent.putExtra("hotelID", listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent);
                }
            });
        }else if(statusStr.equals("已退款")){
            // Refunded orders show no actions.
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.GONE);
        }else if(statusStr.equals("已结束")){
            // Ended orders show only the rebook button.
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setText("继续预订");
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotelInfoA.class);
                    intent.putExtra("hotelID", listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent);
                }
            });
        }
        else if(statusStr.equals("退房处理中")){
            // While a check-out is being processed no buttons are shown.
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.GONE);

        }
        else if(statusStr.equals("订单确认中")){
            // Orders still being confirmed show only the rebook button.
            holder.rightBtn.setText("继续预订");
            holder.leftBtn.setVisibility(View.GONE);
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotelInfoA.class);
                    intent.putExtra("hotelID", listEntities.get(position).getHotel_id());
                    mContext.startActivity(intent);
                }
            });

        }


        // A status matching none of the branches leaves the buttons' text, visibility and
        // listeners as the layout or the row's previous binding set them.
        return convertView;
    }

    /***
     * 申请退房
     * @param orderStr
     */
    void checkOut(String orderStr, final ChooseAlertDialog alertDialog) {
        //extract  sp
        String uid = MySP.getStringShare(mContext, "uidkey", "uid", "");
        // Posts uid, key and order_id to the check-out endpoint; here the user parameter is named
        // "uid", while the cancel request sends "user_id".
        String key = MySP.getStringShare(mContext, "uidkey", "key", "");
        //okhttp post
        OkHttpUtils.post()
                .url(CHECK_OUT_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("order_id", orderStr)
                .build()
                .execute(new StatusCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network or parse failure closes the dialog and shows the failure
                        // toast.
                        alertDialog.dismiss();
                        Toast.makeText(mContext, "退房申请失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Status response) {

                        int status = response.getStatus();
                        Log.i("orderAdapter", "orderID = " + holder.orderNum.getText().toString());

                        Log.i("orderAdapter", "response = " + response);
                        Log.i("orderAdapter", "status = " + status);

                        // Only status 1 is success: the dialog closes, a processing toast shows
                        // and MyOrderA opens with no extras; every other status closes the dialog
                        // with the failure toast.
                        if (status == 1) {
                            alertDialog.dismiss();
                            Toast.makeText(mContext, "退房申请成功，处理中", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, MyOrderA.class);
                            mContext.startActivity(intent);

                        } else {
                            alertDialog.dismiss();
                            Toast.makeText(mContext, "退房申请失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }



    /**
     * 清空复用的ViewHolder中的文本
     * @param holder
     */
    private void resetViewHolder(OrderViewHolder holder) {

        // Only the text views are cleared; the picture is set again on every bind, and the buttons
        // are set by whichever status branch matches.
        holder.orderNum.setText(null);
        holder.orderStatus.setText(null);
        holder.orderHotelName.setText(null);
        holder.hotelPrice.setText(null);
        holder.orderIndate.setText(null);
        holder.orderOutdate.setText(null);
        holder.nightNum.setText(null);
        holder.roomNum.setText(null);
        holder.itemRoomType.setText(null);
        holder.roomSize.setText(null);

    }



    /**
     * Caches the views of one row so getView can rebind a recycled row without looking them up
     * again.
     */
    class OrderViewHolder {
        ImageView orderPic;
        TextView orderNum;
        TextView orderStatus;
        TextView orderHotelName;
        TextView hotelPrice;
        TextView orderIndate;
        TextView orderOutdate;
        TextView nightNum;
        TextView roomNum;
        TextView itemRoomType;
        TextView roomSize;
        Button leftBtn;
        Button rightBtn;


    }

    private void cancelOrder() {
        // Takes the order id from the text shown in the shared holder, i.e. the row bound last,
        // rather than from a list position.
        uid = MySP.getStringShare(mContext, "uidkey", "uid", "");
        key = MySP.getStringShare(mContext, "uidkey", "key", "");
        Log.i("cancel", "cencal uid =" + uid);
        Log.i("cancel", "cencal orderid =  " + holder.orderNum.getText().toString());
        //取消订单接口
        OkHttpUtils.post().url(CANCEL_ORDER_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", holder.orderNum.getText().toString())
                .build()
                .execute(new StatusCallback() {
                    // Errors are ignored here; no toast or dialog follows a failed request.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Status response) {
                        int status = response.getStatus();
                        Log.i("CancelOrder", "status = " + status);
                        // On status 1 it toasts and opens CancelDoneA without order or hotel
                        // extras; other statuses produce no feedback.
                        if (status == 1) {
                            Toast.makeText(mContext, "订单取消成功", Toast.LENGTH_SHORT).show();
                            Intent intent_cancel = new Intent(mContext, CancelDoneA.class);
                            mContext.startActivity(intent_cancel);
                        }
                    }
                });

    }



}
