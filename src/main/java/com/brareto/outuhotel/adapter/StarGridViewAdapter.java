/*
 * Adapts a list of named entries to a grid with a single selected cell. clickPosition holds the
 * selected index, and fillValue draws that cell with the main color and the check background and
 * every other cell with the unselected color and background. setCheckItem moves the selection and
 * updata replaces the list, each followed by a redraw. Cell views are inflated once and reused
 * through a holder kept in the view tag.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HotelBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StarGridViewAdapter extends BaseAdapter {
    private List<HotelBean.DataBean> mList;
    private Context mContext;
    private Map<Integer, Boolean> clickItemMap = new HashMap<Integer, Boolean>();
    /**
     * Starts at 0, so the first cell shows as selected until setCheckItem is called; -1 makes
     * fillValue skip all color and background changes.
     */
    private int clickPosition = 0 ;
    public StarGridViewAdapter(List<HotelBean.DataBean> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
    }
    public void setCheckItem(int position){
        this.clickPosition = position;
        notifyDataSetChanged();
    }
    public void updata(List<HotelBean.DataBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        // A null list counts as empty, so updata(null) shows no cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {

        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder conViewHolder = null;
        if (view == null) {
            // Passing the parent with attachToRoot false applies the cell root's layout params
            // while leaving the grid to add the view itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_constellation_layout, viewGroup,false);
            conViewHolder = new MyViewHolder();
            conViewHolder.content = (TextView)view.findViewById(R.id.conText);
            view.setTag(conViewHolder);
        } else {
            conViewHolder = (MyViewHolder)view.getTag();
        }
        // Tags the TextView with its current position on every bind, so a recycled cell never
        // keeps an old index.
        conViewHolder.content.setTag(i);

        fillValue(i,conViewHolder);

        return view;
    }

    static class MyViewHolder{
        TextView content;
    }
    private void fillValue(int position, MyViewHolder conViewHolder) {
        conViewHolder.content.setText(mList.get(position).getName());
        // When clickPosition is -1 neither branch runs, so a recycled cell keeps whatever color
        // and background it had before.
        if (clickPosition != -1) {
            if (this.clickPosition == position) {
                conViewHolder.content.setTextColor(mContext.getResources().getColor(R.color.main));
                conViewHolder.content.setBackgroundResource(R.drawable.check_bg);
            } else {
                conViewHolder.content.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
                conViewHolder.content.setBackgroundResource(R.drawable.uncheck_bg);
            }
        }

    }
    /**
     * Joins, with commas, the ids of positions mapped to true in clickItemMap, in the map's
     * key-iteration order.
     */
    public String getClickString(){
        Set<Integer> s = clickItemMap.keySet();
        Iterator<Integer> i = s.iterator();
        int position;
        boolean  isClick;
        String datas = "";
        while(i.hasNext()){
            position = i.next();
            isClick = clickItemMap.get(position);
            if (isClick) {
                if(i.hasNext()) {
                    datas += mList.get(position).getId() + ",";
                } else {
                    datas += mList.get(position).getId();
                }
            }
        }
        return datas;
    }
}
