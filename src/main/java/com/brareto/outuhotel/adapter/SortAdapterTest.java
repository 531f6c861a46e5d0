/*
 * Lists cities in letter order and shows a letter header only on the first row of each letter
 * group. getSectionForPosition turns a row's sort letter into a section number, and
 * getPositionForSection finds the first row with that letter. getView compares the two to decide
 * whether to show the header. updateListView swaps the list and triggers a redraw.
 */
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

public class SortAdapterTest extends BaseAdapter implements SectionIndexer{
    /**
     * Must be non-null, and every entry's sort letter must be non-empty, since getCount and both
     * section methods read them directly.
     */
    private List<CityListBean.DataEntity> list = null;
    private Context mContext;
    /**
     * These fields are overwritten on each getView call and only hold values from the most recent
     * row drawn.
     */
    CityListBean.DataEntity cityListBean;
    String cityName;
    String citySortLetter;
    ViewHolder viewHolder;

    public SortAdapterTest(List<CityListBean.DataEntity> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }
    /**
     * Replaces the backing list and asks the attached view to redraw every row.
     */
    public void updateListView(List<CityListBean.DataEntity> list){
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
        // Each row is one city: its name and letter come from its own entry.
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
        // Example with sort letters A, A, B: position 1 maps to section 65, whose first row is 0,
        // so its header is hidden; position 2 maps to 66, whose first row is 2, so its header is
        // shown.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)){
            // Visibility is set again because a recycled view may have had its header hidden.
            viewHolder.letterTv.setVisibility(View.VISIBLE);
            cityName = cityListBean.getName();
            citySortLetter = cityListBean.getSortLetter();
            viewHolder.letterTv.setText(citySortLetter);
            viewHolder.cityTv.setText(cityName);
        } else {
            viewHolder.letterTv.setVisibility(View.GONE);
            viewHolder.cityTv.setText(cityListBean.getName());
        }
        return view;
    }

    static final class ViewHolder {
        TextView cityTv;
        TextView letterTv;
    }
    @Override
    public int getSectionForPosition(int position) {
        // The section is the first character's code as an int, without upper-casing, so "A" gives
        // 65; getPositionForSection then scans rows in order, costing one pass per call.
        return list.get(position).getSortLetter().charAt(0);
    }
    @Override
    public Object[] getSections() {
        return null;
    }
    @Override
    public int getPositionForSection(int section) {
        // Compares the upper-cased first letter of each row's sort letter with the section and
        // returns the first matching row, or -1 when nothing matches.
        for (int j = 0, cnt = getCount(); j < cnt; j ++){
            String sortStr = list.get(j).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section){
                return j;
            }
        }
        return -1;
    }
}
