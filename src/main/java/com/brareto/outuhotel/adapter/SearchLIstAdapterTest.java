/*
 * Lists hotel search results, showing each hotel's name, score, comment count, type, address,
 * lowest price and photo, plus its distance from the user's stored location. Each getView reads
 * the user's coordinates from shared preferences. It then computes a great-circle distance to the
 * hotel in kilometres and rounds it to one decimal before binding the row. updata replaces the
 * list and triggers a redraw.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.Hotel;
import com.brareto.outuhotel.utils.MySP;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

/**
 * 搜索结果的listView
 */

public class SearchLIstAdapterTest extends BaseAdapter  {
    private Context mContext;
    private List<Hotel.DataEntity.ListEntity> data;

    public LayoutInflater inflater;

    public boolean isSame;

    /**
     * Overwritten from shared preferences on every getView, so the coordinates passed to the
     * constructor are only starting values.
     */
    private float myLatitude;
    private float myLongitude;
    private float latitude;
    private float longitude;

    public SearchLIstAdapterTest(Context context, List<Hotel.DataEntity.ListEntity> data, Boolean isSame, float latitude, float longitude) {
        this.mContext = context;
        this.data = data;
        this.isSame = isSame;
        this.myLatitude = latitude;
        this.myLongitude = longitude;
    }

    public void updata(List<Hotel.DataEntity.ListEntity> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data==null?0:data.size();

    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A default of 0.1 is used for each coordinate when no location was saved under
        // "currentCity".
        myLatitude = MySP.getFloatShare(mContext,"currentCity","latitude",0.1f);
        myLongitude = MySP.getFloatShare(mContext,"currentCity","longitude",0.1f);

        Log.i("SearchListATest","myLatitude = "+myLatitude);
        Log.i("SearchListATest","myLongitude = "+myLongitude);
        
        // The hotel's coordinates arrive as strings. A value that is not a number makes
        // Float.parseFloat throw NumberFormatException.
        latitude= Float.parseFloat(data.get(position).getLatitude());//纬线
        longitude = Float.parseFloat(data.get(position).getLongitude());//经线

        LatLng latLng1 = new LatLng(myLatitude,myLongitude);//定位点经纬度，角度制
        LatLng latLng2 = new LatLng(latitude,longitude);//客栈经纬度

        /*换算成弧度*/
        double    lng1=(Math.PI/180)*myLongitude;
        // Degrees are converted to radians as the trigonometric functions need, so 90 degrees
        // becomes π/2.
        double    lng2=(Math.PI/180)*longitude;
        double    lat1=(Math.PI/180)*myLatitude;
        double    lat2=(Math.PI/180)*latitude;

        //地球半径
        double earthRadius=6371;
        // Spherical law of cosines with a 6371 km radius. Math.min(1, ...) stops rounding error
        // from pushing the acos argument above 1, which would give NaN. Two identical points give
        // acos(1) = 0, so 0 km.
        double distance = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos
                (lng2 - lng1))) * earthRadius;

        //四舍五入保留一位小数
        BigDecimal bigDecimal = new BigDecimal(distance);
        // Rounded HALF_UP to one decimal, so 3.25 km shows as 3.3 and 3.24 km as 3.2.
        double distanceSub = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();

        Log.i("SearchListATest","distance = "+distance);

        final SearchListViewHolder holder;
        View itemView = convertView;
        if (convertView==null){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_search,null);
            holder = new SearchListViewHolder();
            holder.sHotelName = (TextView) itemView.findViewById(R.id.sHotelName);
            holder.sScore = (TextView) itemView.findViewById(R.id.sScore);
            holder.sCommentNum = (TextView) itemView.findViewById(R.id.sCommentNum);
            holder.starRate = (TextView) itemView.findViewById(R.id.starRate);
            holder.place = (TextView) itemView.findViewById(R.id.place);
            holder.distance = (TextView) itemView.findViewById(R.id.distance);
            holder.priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            holder.imageView = (ImageView) itemView.findViewById(R.id.hotelIv);

            // The holder is stored as the view's tag so that recycled rows reuse the views already
            // looked up.
            itemView.setTag(holder);
        }else {
            holder = (SearchListViewHolder) itemView.getTag();
        }

        holder.sHotelName.setText(data.get(position).getName());//酒店名
        holder.sScore.setText(data.get(position).getScore());//评分
        holder.sCommentNum.setText(data.get(position).getComment_count());//评论
        holder.starRate.setText(data.get(position).getType());//星级

        holder.place.setText(data.get(position).getAddress());
        // The price gets a ¥ prefix and a trailing space, so a minimum of 188 shows as "¥188 ".
        holder.priceTv.setText("¥"+data.get(position).getPrice_min()+" ");//最低价格
        holder.priceTv.setTextColor(Color.parseColor("#F65E61"));

        //显示距离
        holder.distance.setText("距您"+distanceSub+"公里");
        String photoStr = data.get(position).getPhoto();
        Log.i("adapterTest","photoStr = "+photoStr);
        // A null or empty photo path skips Picasso, so the ImageView keeps its current content.
        if (photoStr != null && !photoStr.equals("")) {
            Picasso.with(mContext)
                    .load(photoStr)
                    .placeholder(R.drawable.bg_circle_adview)
                    .into(holder.imageView);

        }  
        return itemView;
    }
    
    class SearchListViewHolder{
        TextView sHotelName;//酒店名
        TextView sScore;//评分
        TextView sCommentNum;//评论人数
        TextView starRate;//星级
        TextView place;//地区
        TextView distance;//距离
        TextView priceTv;//最低价格
        ImageView imageView;

    }
}
