/*
 * Supplies facility icons to a RecyclerView. Each entry in the string list is an image address
 * that Picasso loads into one icon cell, showing a white placeholder while it loads.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brareto.outuhotel.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 酒店详情页-房间设施展示的RecyclerView.ItemView
 */

public class RoomFacilityAdapter extends RecyclerView.Adapter<RoomFacilityAdapter.ViewHolder> {
    private List<String> mDataList;
    private Context mContext;

    public RoomFacilityAdapter(Context context,List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public RoomFacilityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_facility_icon,parent,false));
    }

    @Override
    public void onBindViewHolder(RoomFacilityAdapter.ViewHolder holder, int position) {
        // A null or empty entry skips the load call, so that cell's ImageView is not given a new
        // image.
        if (mDataList.get(position)!=null &&!mDataList.get(position).equals("")){
            Picasso.with(mContext).load(mDataList.get(position)).
                    placeholder(R.mipmap.bg_white).into(holder.iv_facility);
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of throwing.
        return mDataList==null?0:mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_facility;
        public ViewHolder(View view) {
            super(view);
            iv_facility = (ImageView) view.findViewById(R.id.iv_facility_icon);
        }
    }
}
