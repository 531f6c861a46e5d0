/*
 * Grid adapter for price or star options that highlights one choice. setCheckItem records the
 * chosen index, sets the static isSelected flag and redraws. getView colours a cell as chosen only
 * when the flag is set and the index matches. An optional text size applies to every cell once it
 * is set above zero. Because isSelected is static, every instance of this adapter shares it.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.outuhotel.R;

import java.util.ArrayList;

/**
 * Price or star chips in a grid with a single highlighted choice. Nothing is highlighted until a
 * cell is chosen (isSelected).
 */
public class PriceStarAdapter extends BaseAdapter {
    /** Set once a cell has been chosen; until then no cell is highlighted. */
    public static boolean isSelected;
    private Context mContext;
    private ArrayList<String> mList;
    /**
     * -1 means no cell is chosen, so no position matches until setCheckItem is called.
     */
    private int clickPosition = -1;
    /**
     * The default of zero keeps the text size from the layout.
     */
    private float textSize;

    public PriceStarAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Only one index is remembered, so choosing a new cell drops the old highlight on the next
     * redraw.
     */
    public void setCheckItem(int position) {
        clickPosition = position;
        isSelected = true;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_price_star, parent, false);
        }
        // The TextView is looked up on every call, since no holder is cached with the row.
        textView = (TextView) convertView.findViewById(R.id.price_star_text);
        textView.setText(mList.get(position));
        // Only a size above zero overrides the layout's size.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        // Each branch sets both the colour and the background, so a recycled cell never keeps the
        // highlight of another position.
        if (isSelected && position == clickPosition) {
            textView.setTextColor(mContext.getResources().getColor(R.color.main));
            textView.setBackgroundResource(R.drawable.check_bg);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
            textView.setBackgroundResource(R.drawable.uncheck_bg);
        }
        return convertView;
    }
}
