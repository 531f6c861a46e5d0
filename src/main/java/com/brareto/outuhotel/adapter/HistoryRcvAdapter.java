/*
 * Binds hotel entries to RecyclerView rows, setting name, score, comment count, type, address,
 * minimum price and a Picasso-loaded photo. The list comes from the constructor or update and is
 * held by reference. An optional OnItemClickListener, if set before binding, receives the tapped
 * row view and its current layout position.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HistoryBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoryRcvAdapter extends RecyclerView.Adapter<HistoryRcvAdapter.HistoryItem> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds whichever entry was bound last; each bind overwrites it, and only onBindViewHolder
     * reads it.
     */
    private HistoryBean.DataBean dataBean;
    private List<HistoryBean.DataBean> mData;

    private int[] ids = new int[]{};

    public HistoryRcvAdapter(Context context, List<HistoryBean.DataBean> listEntity) {
        this.context = context;
        this.mData = listEntity;
    }

    private OnItemClickListener mOnItemClickListener;
    /**
     * The listener is attached to rows only when they are bound, so set it before data is shown or
     * rebind afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }



    /**
     * Replaces the list reference and redraws every row; a null list yields zero rows.
     */
    public void update(List<HistoryBean.DataBean> listEntity) {
        this.mData = listEntity;
        notifyDataSetChanged();
    }

    @Override
    public HistoryItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched again from the stored context for each new holder. Item views
        // are not attached to the parent here; the RecyclerView attaches them later when it lays
        // them out.
        inflater = LayoutInflater.from(context);
        return new HistoryItem(inflater.inflate(R.layout.item_list_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final HistoryItem holder, int position) {
            dataBean = mData.get(position);
            holder.history_HotelName.setText(dataBean.getName());
            holder.history_Score.setText(dataBean.getScore());
            holder.history_CommentNum.setText(dataBean.getComment_count());
            holder.history_starRate.setText(dataBean.getType());
            holder.history_place.setText(dataBean.getAddress());
            holder.history_priceTv.setText(dataBean.getPrice_min());
        // The photo loads asynchronously, so it may arrive after the text fields are already
        // visible.
        Picasso.with(context).load(dataBean.getPhoto()).into(holder.history_HotelImg);
            if(mOnItemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading getLayoutPosition at tap time gives the row's current place,
                        // whereas the bind-time position would be stale once items move.
                        int position=holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        // Logs the size only when a list is present, which avoids a null dereference; a null list
        // reports zero rows.
        if (mData != null) {
            Log.i("HistoryA", "getItemCount: " +mData.size());
        }
        return mData != null ? mData.size(): 0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public class HistoryItem extends RecyclerView.ViewHolder {
        private TextView history_HotelName;
        private ImageView history_HotelImg;
        private TextView history_Score;
        private TextView history_CommentNum;
        private TextView history_starRate;
        private TextView history_place;
        private TextView history_priceTv;


        public HistoryItem(View itemView) {
            super(itemView);
            history_HotelName = (TextView) itemView.findViewById(R.id.history_HotelName);
            history_HotelImg = (ImageView) itemView.findViewById(R.id.history_HotelImg);
            history_Score = (TextView) itemView.findViewById(R.id.history_Score);
            history_CommentNum = (TextView) itemView.findViewById(R.id.history_CommentNum);
            history_starRate = (TextView) itemView.findViewById(R.id.history_starRate);
            history_place = (TextView) itemView.findViewById(R.id.history_place);
            history_priceTv = (TextView) itemView.findViewById(R.id.history_priceTv);
        }
    }
}
