/*
 * Feeds order-info entries to a RecyclerView, filling each item_order_info row with an entry's
 * title, content and add time. update replaces the whole list and redraws every row.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.OrderInfoBean;

import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderInfoItem> {

    private List<OrderInfoBean.DataBean.ListBean> dataList;
    private Context context;
    private LayoutInflater inflater;
    private OrderInfoBean.DataBean dataBean;
    /**
     * Reassigned on every bind to the entry being shown; it holds no state between binds.
     */
    private OrderInfoBean.DataBean.ListBean orderItemBean;

    public OrderInfoAdapter(Context context,List<OrderInfoBean.DataBean.ListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void update(List<OrderInfoBean.DataBean.ListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public OrderInfoItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the stored context each time a holder is created; passing
        // false lets the RecyclerView attach the row itself.
        inflater = LayoutInflater.from(context);
        return new OrderInfoItem(inflater.inflate(R.layout.item_order_info,parent,false));
    }

    @Override
    public void onBindViewHolder(OrderInfoItem holder, int position) {
        // Position comes from the RecyclerView and lies within 0 to getItemCount()-1.
        orderItemBean = dataList.get(position);

        //设置数据
        holder.orderInfoTitle.setText(orderItemBean.getTitle());
        holder.orderInfoContent.setText(orderItemBean.getContent());
        holder.orderInfoAddTime.setText(orderItemBean.getAdd_time());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView bound to null shows no rows.
        return dataList != null ? dataList.size() : 0;
    }

    public class OrderInfoItem extends RecyclerView.ViewHolder {
        private TextView orderInfoTitle, orderInfoContent, orderInfoAddTime;
        public OrderInfoItem(View itemView) {
            super(itemView);
            // The three text views are looked up once per holder and reused on every later bind.
            orderInfoTitle = (TextView) itemView.findViewById(R.id.tv_order_info_title);
            orderInfoContent = (TextView) itemView.findViewById(R.id.tv_order_info_content);
            orderInfoAddTime = (TextView) itemView.findViewById(R.id.tv_order_info_add_time);
        }
    }


}
