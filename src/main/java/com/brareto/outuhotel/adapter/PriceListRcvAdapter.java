/*
 * Feeds a RecyclerView with a price breakdown: one header row shows the total price and mortgage
 * from a DataBean, and after it comes one row per PriceListBean with its day and price. Position 0
 * is always the header, and every later position maps to priceList index position-1.
 * getItemViewType, getItemCount and onBindViewHolder must keep that one-row offset in step. update
 * swaps both data references and redraws the whole list.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.PriceFillInBillBean;

import java.util.List;

public class PriceListRcvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Source of the header values. It may be null, and then the header is bound without setting
     * any text.
     */
    private PriceFillInBillBean.DataBean dataEntity;
    /**
     * Per-day rows. getItemCount treats null as an empty list.
     */
    private List<PriceFillInBillBean.DataBean.PriceListBean> priceList;

    private static final int TYPE_ITEMVIEW_HEAD = 0;
    private static final int TYPE_ITEMVIEW_LIST = 1;

    public PriceListRcvAdapter(Context context, PriceFillInBillBean.DataBean dataEntity,
                               List<PriceFillInBillBean.DataBean.PriceListBean> priceList) {
        this.context = context;
        this.dataEntity = dataEntity;
        this.priceList = priceList;
    }

    /**
     * 更新数据的方法
     */
    public void update(PriceFillInBillBean.DataBean dataEntity,
                       List<PriceFillInBillBean.DataBean.PriceListBean> priceList) {
        this.dataEntity = dataEntity;
        this.priceList = priceList;
        // notifyDataSetChanged rebinds every row, header included, because both references may
        // have changed at once.
        notifyDataSetChanged();
        Log.i("PriceListRcvAdapter","---适配器刷新了么---");
        Log.i("PriceListRcvAdapter","priceListSize = "+(priceList == null ? 0 : priceList.size()));
    }

    /**
     * Only position 0 is the header. Every other position is a list row, whatever the data holds.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (position) {
            case 0:
                type = TYPE_ITEMVIEW_HEAD;
                break;
            default:
                type = TYPE_ITEMVIEW_LIST;
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("PriceListRcvAdapter","---适配器创建了么---");
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, which returns only the two constants, so one of
        // these cases always assigns the holder.
        switch (viewType) {
            case TYPE_ITEMVIEW_HEAD:
                viewHolder = new HeadViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_price_rcv_detail_head, parent, false));
                break;
            case TYPE_ITEMVIEW_LIST:
                viewHolder = new ListViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_price_rcv_detail, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEMVIEW_HEAD:
                HeadViewHolder holder_head = (HeadViewHolder) holder;
                // Without a DataBean the header TextViews keep whatever text they were inflated
                // with or last bound to.
                if (dataEntity != null) {
                    holder_head.tv_detail_total_price.setText(String.valueOf(dataEntity.getTotal_price()));
                    holder_head.tv_detail_yajin.setText(String.valueOf(dataEntity.getMortgage()));
                }
                break;
            case TYPE_ITEMVIEW_LIST:
                ListViewHolder holder_list = (ListViewHolder) holder;
                // Shift by one to skip the header. With three prices there are four items, and
                // position 2 reads priceList.get(1).
                holder_list.tv_date_detail.setText(priceList.get(position-1).getDay());
                holder_list.tv_jine_detail_list.setText(priceList.get(position-1).getPrice());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header. A null list still yields the header alone, a count of 1.
        return priceList == null ? 1 : priceList.size() + 1;
    }



    /**
     * 头部的ViewHolder
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_detail_total_price;
        TextView tv_detail_yajin;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_detail_total_price = (TextView) itemView.findViewById(R.id.tv_detail_total_price);
            tv_detail_yajin = (TextView) itemView.findViewById(R.id.tv_detail_yajin);
        }
    }

    /**
     * RCV的ViewHolder
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date_detail;
        TextView tv_jine_detail_list;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_date_detail = (TextView) itemView.findViewById(R.id.tv_date_detail);
            tv_jine_detail_list = (TextView) itemView.findViewById(R.id.tv_jine_detail_list);
        }
    }
}
