/*
 * Lists hotel facilities, each row showing a name and an icon whose address is the bean's image
 * path prefixed with Url.PIC_FIRST. The list is given once in the constructor and there is no
 * update method, so rows change only if the caller alters that list and notifies the adapter.
 * Picasso loads each icon asynchronously into the row's ImageView.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HotelInfoBean;
import com.brareto.outuhotel.constants.Url;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntroFacilityAdapter extends BaseAdapter {
    private List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> mDataList;
    private Context mContext;

    public IntroFacilityAdapter(Context context, List<HotelInfoBean.DataEntity.FacilitiesEntity.ChildEntity> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index the list directly.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 加载布局 findViewById
        ViewHolder holder;
        if (view == null) {
            // View.inflate with a null root drops the layout params of the root of
            // item_intro_facility.
            view = View.inflate(mContext, R.layout.item_intro_facility, null);
            holder = new ViewHolder();
            holder.iv_item_facility = (ImageView) view.findViewById(R.id.iv_item_facility);
            holder.tv_item_facility = (TextView) view.findViewById(R.id.tv_item_facility);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 处理数据

        Log.i("IntroFAdapter","name = "+ mDataList.get(position).getName());
        // Example: an image path "a.png" becomes Url.PIC_FIRST followed by "a.png".
        String picUrl =Url.PIC_FIRST+ mDataList.get(position).getImage();

        Log.i("IntroFAdapter","picUrl = "+ picUrl);
        holder.tv_item_facility.setText(mDataList.get(position).getName());

        if (null != picUrl && !picUrl.equals("")) {
            //使用第三方库Picasso加载图片
            Picasso.with(mContext).load(picUrl).placeholder(R.mipmap.ic_clear).into(holder.iv_item_facility);
        }
        return view;
    }

    // 该类保存view的引用,封装 ImageView TextView
    class ViewHolder {
        private ImageView iv_item_facility;
        private TextView tv_item_facility;
    }
}
