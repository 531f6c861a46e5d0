/*
 * Shows a fixed four-row room list in which every row carries the same hard-coded name, bed,
 * window, area and price text and the same picture. Tapping a row's picture opens PicActivity.
 * Rows use a view holder cached in the view's tag, and no data list is held, so the context is the
 * only state.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.PicActivity;

public class HotelListPAdapter extends BaseAdapter {
    private Context mContext;
    public HotelListPAdapter(Context context){
        mContext = context;
    }
    @Override
    public int getCount() {
        // The row count is a constant because no backing data exists.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelListViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the root of hotel_list_parent are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_list_parent, null, false);
            holder = new HotelListViewHolder();
            holder.roomPic = (ImageView) convertView.findViewById(R.id.showPic);
            holder.roomName = (TextView) convertView.findViewById(R.id.roomName);
            holder.roomBed = (TextView) convertView.findViewById(R.id.roomBed);
            holder.roomSquare = (TextView) convertView.findViewById(R.id.roomSquare);
            holder.roomWindow = (TextView) convertView.findViewById(R.id.roomWindow);
            holder.roomPrice = (TextView) convertView.findViewById(R.id.roomPrice);
            convertView.setTag(holder);
        } else {
            holder = (HotelListViewHolder) convertView.getTag();
        }

        //设置数据
        holder.roomPic.setImageResource(R.mipmap.hori);
        holder.roomName.setText("标准大床房");
        holder.roomBed.setText("大床1.1m");
        holder.roomWindow.setText("有窗");
        holder.roomSquare.setText("25平方米");
        holder.roomPrice.setText("349");

        //锁定图片的点击事件，跳转到图集的页面
        holder.roomPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_pic = new Intent(mContext, PicActivity.class);
                mContext.startActivity(intent_pic);
            }
        });
        return convertView;
    }

    class HotelListViewHolder{
        ImageView roomPic;
        TextView roomName;
        TextView roomBed;
        TextView roomSquare;
        TextView roomWindow;
        TextView roomPrice;
    }
}
