/*
 * Adapter that renders each stored address into a recycled row through a view holder. getView
 * inflates item_address only when no row is recycled, caches its three TextViews in the holder via
 * setTag, and rebinds them on every call. The detail line joins province, city, area and street
 * with no separator, and any null part becomes an empty string.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.AddressBean;

import java.util.List;

/**
 * Lists stored mailing addresses: addressee, mobile, and province, city, area and street.
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressBean.DataEntity.ListEntity> data;

    public AddressAdapter(Context mContext, List<AddressBean.DataEntity.ListEntity> listEntity) {
        this.mContext = mContext;
        this.data = listEntity;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent but not attached (false); the ListView adds
            // it itself, and its layout params come from the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
            holder = new AddressHolder();
            holder.name = (TextView) convertView.findViewById(R.id.address_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.address_mobile);
            holder.detail = (TextView) convertView.findViewById(R.id.address_detail);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls are made on
            // reuse.
            holder = (AddressHolder) convertView.getTag();
        }
        AddressBean.DataEntity.ListEntity entity = data.get(position);
        holder.name.setText(entity.getAddressee());
        holder.mobile.setText(entity.getMobile());
        // The parts are joined directly: with a null area, for example, the line reads province,
        // city, then street, run together.
        holder.detail.setText(text(entity.getProvince()) + text(entity.getCity()) + text(entity.getArea())
                + text(entity.getAddress()));
        return convertView;
    }

    /**
     * Maps null to an empty string, so a missing part leaves no "null" text in the line.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    class AddressHolder {
        TextView name;
        TextView mobile;
        TextView detail;
    }
}
