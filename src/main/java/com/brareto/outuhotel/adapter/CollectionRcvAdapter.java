/*
 * Binds saved hotel entries to RecyclerView rows, each showing name, score, comment count, type,
 * address, minimum price and a photo loaded by Picasso. The caller supplies the list in the
 * constructor or through update. It may also register an OnItemClickListener, which receives the
 * tapped row view and its position. CollectionItem looks up the holder views once, so binding only
 * sets values.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.CollectionBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionRcvAdapter extends RecyclerView.Adapter<CollectionRcvAdapter.CollectionItem> {
    private Context context;
    private LayoutInflater inflater;
    private CollectionBean.DataBean dataBean;
    private List<CollectionBean.DataBean.ListBean> mData;
    /**
     * Scratch reference to the entry being bound; every onBindViewHolder call overwrites it, and
     * it holds no meaning between calls.
     */
    private CollectionBean.DataBean.ListBean listBean;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set this before rows are bound. The click handler is attached only during binding, so rows
     * bound while the listener is null stay unclickable until they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    public CollectionRcvAdapter(Context context, List<CollectionBean.DataBean.ListBean> mData) {
        this.context = context;
        this.mData = mData;
    }


    /**
     * Replaces the list reference rather than copying it, then redraws all rows; passing null
     * leaves zero rows.
     */
    public void update(List<CollectionBean.DataBean.ListBean> listEntity) {
        this.mData = listEntity;
        notifyDataSetChanged();
    }

    @Override
    public CollectionItem onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        return new CollectionItem(inflater.inflate(R.layout.item_list_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final CollectionItem holder, int position) {
        listBean = mData.get(position);
        holder.history_HotelName.setText(listBean.getName());
        holder.history_Score.setText(listBean.getScore());
        holder.history_CommentNum.setText(listBean.getComment_count());
        holder.history_starRate.setText(listBean.getType());
        holder.history_place.setText(listBean.getAddress());
        holder.history_priceTv.setText(listBean.getPrice_min());
        // Picasso loads the photo asynchronously into the ImageView, so the image can appear after
        // the text fields.
        Picasso.with(context).load(listBean.getPhoto()).into(holder.history_HotelImg);

        if(mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not taken from the bind call. A
                    // row that has moved since binding therefore reports its current layout
                    // position.
                    int position=holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData != null ? mData.size() : 0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public class CollectionItem extends RecyclerView.ViewHolder {
        private TextView history_HotelName;
        private ImageView history_HotelImg;
        private TextView history_Score;
        private TextView history_CommentNum;
        private TextView history_starRate;
        private TextView history_place;
        private TextView history_priceTv;


        public CollectionItem(View itemView) {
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
