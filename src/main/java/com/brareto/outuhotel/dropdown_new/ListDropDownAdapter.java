/*
 * Supplies the rows of a drop-down menu list from a list of strings and marks one position as
 * checked. setCheckItem stores the position and calls notifyDataSetChanged, so the list rebinds
 * every visible row. getView then compares each position with the stored one to choose the text
 * colour and whether the check mark shows. Recycled rows keep their views in a ViewHolder tag, so
 * rebinding skips findViewById.
 */
package com.brareto.outuhotel.dropdown_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;

import java.util.List;

/**
 * Text rows of a drop-down menu panel. The checked row (0 at first) shows in the selected colour
 * with a check mark.
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Not range-checked: a value outside the list, such as -1, leaves every row unchecked.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks getView for one.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mText = (TextView) convertView.findViewById(R.id.drop_down_text);
            viewHolder.mCheck = (ImageView) convertView.findViewById(R.id.drop_down_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mText.setText(list.get(position));
        // Computed once and used for both the colour and the mark, because a recycled row may
        // still show the other state.
        boolean checked = position == checkItemPosition;
        viewHolder.mText.setTextColor(context.getResources().getColor(checked ? R.color.main : R.color.drop_down_unselected));
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row's layout is
        // the same whether or not it is checked.
        viewHolder.mCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView mText;
        ImageView mCheck;
    }
}
