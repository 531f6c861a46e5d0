/*
 * Binds a string array to list rows, one TextView per entry, and tracks one selected position:
 * that row gets the selected background resource and every other row gets the normal one. A tap
 * goes from the row's click listener into selectedPos, then notifyDataSetChanged redraws the rows
 * through getView, and then the optional listener is told. setSelectedPositionNoNotify and
 * setTextSize only store values, which getView reads on the next redraw.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Text rows of a choice list. The selected row gets selectedDrawable as background, the others
 * normalDrawable; a tap selects the row and tells the OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mArrayData;
    private int selectedDrawable;
    private int normalDrawable;
    /**
     * -1 matches no row, since positions start at 0, so nothing is drawn as selected until a tap
     * or setSelectedPositionNoNotify.
     */
    private int selectedPos = -1;
    /**
     * The default 0 leaves the TextView at its own size; a positive value goes to setTextSize,
     * which reads it as sp.
     */
    private float textSize;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TextAdapter(Context context, String[] arrayData, int selectedDrawable, int normalDrawable) {
        this.mContext = context;
        this.mArrayData = arrayData;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Stores the selection without redrawing, so rows already on screen keep their old backgrounds
     * until notifyDataSetChanged or a scroll rebinds them.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mArrayData == null ? 0 : mArrayData.length;
    }

    @Override
    public Object getItem(int position) {
        return mArrayData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = new TextView(mContext);
            // 12 dp converted to pixels; for example, density 2.0 gives 24 px of padding on each
            // side.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = (TextView) convertView;
        }
        view.setText(mArrayData[position]);
        if (textSize > 0) {
            view.setTextSize(textSize);
        }
        // Both branches set a background, so a recycled view does not keep the selected look of
        // the row it showed before.
        view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
        // A new listener is set on every bind, so a recycled view reports its current position
        // rather than the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged, so the redraw paints the tapped row as selected
                // and clears the old one.
                selectedPos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
