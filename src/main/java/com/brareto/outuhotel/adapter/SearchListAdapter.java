/*
 * Backs a hotel search list. Each row inflates a layout once, caches its eight views in a holder
 * stored as the view's tag, and fills them with fixed sample text and a fixed image. Hotel entries
 * live in a static list shared by every instance. That list is set by the two-argument constructor
 * or replaced by getData when the hotel list request answers with status 1. getData reads the city
 * and stay dates from shared preferences and posts them to the hotel list URL.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Hotel;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Reassigned on each getView call from getItem(position), so it only reflects the most
     * recently drawn row.
     */
    public Hotel.DataEntity.ListEntity entity;
    public String hotel_info_url = Url.BASIC_URL + Url.GET_HOTEL_LIST;
    /**
     * Static, so the list is shared by all adapters of this class and outlives any one of them;
     * the two-argument constructor and a status-1 response in getData both replace it.
     */
    public static List<Hotel.DataEntity.ListEntity> data;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays 0.
     */
    public int size;


    /**
     * Leaves data and size untouched, so the logged list is whatever an earlier constructor or
     * request stored.
     */
    public SearchListAdapter(Context context) {
        mContext = context;
        Log.i("adapter","entity = " + data);
    }


    /**
     * list must not be null. size is captured once here and is not refreshed if the list changes
     * later.
     */
    public SearchListAdapter(Context context, List<Hotel.DataEntity.ListEntity> list) {
        mContext = context;
        data = list;
        size = list.size();
        Log.i("adapter","entity = " + list);
        Log.i("adapter","size = " + list.size());
        Log.i("adapter","intsize1 = " + size);
    }

    @Override
    public int getCount() {
        Log.i("adapter","intsize2 = " + size);
        return 2;
    }

    @Override
    public Object getItem(int position) {
        Log.i("adapter","getItem = " + position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        Log.i("adapter","getItemId = " + position);
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.i("adapter","getView");
        // 1. 获取convertView对象（复用）
        // 3. View中的setTag方法可以存入任意对象
        // 4. getTag方法可以取出对象
        SearchListViewHolder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its views
        // looked up once; a recycled view reuses the holder from its tag and skips the
        // findViewById calls.
        if (view == null) {
            // With a null root, no parent supplies layout params for the row's root element, and
            // the attach flag has no effect.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_search, null, true);
            holder = new SearchListViewHolder();
            holder.sHotelName = (TextView) view.findViewById(R.id.sHotelName);
            holder.sScore = (TextView) view.findViewById(R.id.sScore);
            holder.sCommentNum = (TextView) view.findViewById(R.id.sCommentNum);
            holder.starRate = (TextView) view.findViewById(R.id.starRate);
            holder.place = (TextView) view.findViewById(R.id.place);
            holder.distance = (TextView) view.findViewById(R.id.distance);
            holder.priceTv = (TextView) view.findViewById(R.id.priceTv);
            holder.imageView = (ImageView) view.findViewById(R.id.hotelIv);
            view.setTag(holder);
        } else {
            holder = (SearchListViewHolder) view.getTag();
        }
        entity = (Hotel.DataEntity.ListEntity) getItem(position);
        holder.sHotelName.setText("示例宾馆");
        holder.sScore.setText("4.6");
        holder.sCommentNum.setText("46");
        holder.starRate.setText("五星级");
        holder.place.setText("王府井商圈");
        holder.distance.setText("0.8");
        holder.priceTv.setText("349");
        holder.imageView.setImageResource(R.mipmap.hori);
        return view;
    }


    class SearchListViewHolder {
        TextView sHotelName;
        TextView sScore;
        TextView sCommentNum;
        TextView starRate;
        TextView place;
        TextView distance;
        TextView priceTv;
        ImageView imageView;


    }

    /**
     * Reads the city, falling back to a fixed default, and the check-in and check-out dates,
     * falling back to empty strings, from shared preferences, then posts them as city, form_date
     * and to_date.
     */
    private void getData() {
        Log.i("hotelSearch", "getdata");
        String city = MySP.getStringShare(mContext, "currentCity", "currentCity", "上海市");
        String inday = MySP.getStringShare(mContext, "date", "dateIn", "");
        String outday = MySP.getStringShare(mContext, "date", "dateOut", "");
        Log.i("hotelSearch", "url = " + hotel_info_url);
        Log.i("hotelSearch", "city = " + city);
        Log.i("hotelSearch", "inday = " + inday);
        Log.i("hotelSearch", "outday = " + outday);
        OkHttpUtils.post()//post方式提交数据
                .url(hotel_info_url)
                .addParams("city", city)
                .addParams("form_date", inday)
                .addParams("to_date", outday)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // Parses the whole body into Hotel; only status 1 replaces data, and any other
                // status leaves the previous list in place.
                Gson gson = new Gson();
                Hotel hotel = gson.fromJson(response, Hotel.class);
                Log.i("hotelSearch", "response = " + response);
                int status = hotel.getStatus();
                if (status == 1) {
                    // Only the static list is replaced here; no change notification is sent from
                    // this callback.
                    data = hotel.getData().getList();
                    Log.i("hotelSearch", "size = " + data.size());
                }
                Log.i("hotelSearch", "status = " + status);
                Log.i("hotelSearch", "hotel = " + hotel);
                Log.i("hotelSearch", "entity = " + data);
            }
        });
    }

}
