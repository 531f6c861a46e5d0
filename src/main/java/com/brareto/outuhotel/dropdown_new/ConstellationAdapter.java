/*
 * Supplies the cells of a drop-down menu's grid from a list of strings and marks one position as
 * checked. setCheckItem stores the position and calls notifyDataSetChanged, so the grid rebinds
 * every visible cell. getView then compares each position with the stored one and picks the text
 * colour and background to match. Recycled cells keep their TextView in a ViewHolder tag, so
 * rebinding skips the findViewById lookup.
 */
package com.brareto.outuhotel.dropdown_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.outuhotel.R;

import java.util.List;

/**
 * Grid cells of a drop-down menu panel with a single highlighted choice (0 at first), drawn like
 * StarGridViewAdapter's cells.
 */
public class ConstellationAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Not range-checked: a value outside the list, such as -1, leaves every cell unchecked.
     */
    private int checkItemPosition = 0;

    public ConstellationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid never asks getView for a row.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the TextView only for a new cell; a recycled one brings its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mText = (TextView) convertView.findViewById(R.id.conText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mText.setText(list.get(position));
        // Both branches set the colour and the background, because a recycled cell may still show
        // the other state.
        if (position == checkItemPosition) {
            viewHolder.mText.setTextColor(context.getResources().getColor(R.color.main));
            viewHolder.mText.setBackgroundResource(R.drawable.check_bg);
        } else {
            viewHolder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            viewHolder.mText.setBackgroundResource(R.drawable.uncheck_bg);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mText;
    }
}
