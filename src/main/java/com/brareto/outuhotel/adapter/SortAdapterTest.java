package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.CityListBean;

import java.util.List;

/**
 * City list adapter that shows a letter header above the first city of each section.
 */
public class SortAdapterTest extends BaseAdapter implements SectionIndexer{
    private List<CityListBean> list = null;
    private Context mContext;
    CityListBean cityListBean;
    String cityName;
    String citySortLetter;
    ViewHolder viewHolder;

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list appear on the next
     * redraw.
     */
    public SortAdapterTest(List<CityListBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    public void updateListView(List<CityListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return this.list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // cityName and citySortLetter are fields, so their values carry over between getView calls
        // and across rows.
        cityListBean = list.get(position);
        if (view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
            viewHolder.cityTv = (TextView) view.findViewById(R.id.cityItem);
            viewHolder.letterTv = (TextView) view.findViewById(R.id.letterItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)){
            viewHolder.letterTv.setVisibility(View.VISIBLE);
            // The name and letter come from entry `position` of this item's getData() list, not
            // from the item itself.
            cityName = cityListBean.getData().get(position).getName();
            citySortLetter = cityListBean.getData().get(position).getSortLetter();
            viewHolder.letterTv.setText(citySortLetter);
            viewHolder.cityTv.setText(cityName);
        } else {
            viewHolder.letterTv.setVisibility(View.GONE);
            viewHolder.cityTv.setText(cityName);
        }
        return view;
    }

    static final class ViewHolder {
        TextView cityTv;
        TextView letterTv;
    }
    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the letter's first character, so "B" gives 66.
        return citySortLetter.charAt(0);
    }
    @Override
    public Object[] getSections() {
        return null;
    }
    @Override
    public int getPositionForSection(int i) {
        // Compares the upper-cased first letter of citySortLetter with the section and returns -1
        // when nothing matches.
        for (int j = 0, cnt = getCount(); j < cnt; j ++){
            String sortStr = citySortLetter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == i){
                return j;
            }
        }
        return -1;
    }
}
