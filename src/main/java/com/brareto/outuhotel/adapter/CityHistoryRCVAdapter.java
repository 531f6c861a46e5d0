/*
 * Shows city name strings in a RecyclerView, one TextView row per string, with at most four rows.
 * The list is held by reference and swapped wholesale through update, which redraws every row.
 * onCreateViewHolder inflates a row and CityHolder finds its TextView once; onBindViewHolder then
 * writes the string at the row's position into it.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;

import java.util.List;

public class CityHistoryRCVAdapter extends RecyclerView.Adapter<CityHistoryRCVAdapter.CityHolder> implements View.OnClickListener {
    Context mContext;
    List<String> list;

    public CityHistoryRCVAdapter(Context mContext, List<String> list) {
        this.list = list;
        this.mContext = mContext;

    }

    public void update(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_history, parent, false);
        convertView.setOnClickListener(this);
        return new CityHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {


        Log.i("CityHistoryAdapter---", "cityTV =  " + list.get(position));

        holder.cityTv.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and 3 names give 3 rows. Four or more names, say 7, give 4
        // rows, so only the first four names are ever bound.
        return list==null?0: list.size()<5?list.size():4;
    }

    @Override
    public void onClick(View v) {

    }

    class CityHolder extends RecyclerView.ViewHolder {
        TextView cityTv;

        public CityHolder(View itemView) {
            super(itemView);
            cityTv = (TextView) itemView.findViewById(R.id.tv_item_city_history);
        }
    }

}
