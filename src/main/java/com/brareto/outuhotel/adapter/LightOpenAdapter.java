/*
 * Renders the room's light switches as tappable tiles and reports taps to an
 * OnClickRefreshDataListener. The switch list comes from the constructor or update, and current
 * states arrive separately through updateSwitchStatus. getView matches each switch's did against
 * the status ids, paints the tile on or off, tags the tile with "1" or "0", and records the
 * matched status entry per position in mSwitchStatusSort. A tap passes that tag and the recorded
 * attribute name back to the listener, so status data must arrive and a redraw must run before
 * taps have any effect.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.RoomDeviceBean;
import com.brareto.outuhotel.bean.SwitchStatusBean;

import java.util.List;

/**
 * 房间内灯的adapter
 */
public class LightOpenAdapter extends BaseAdapter {
    private Context mContext;
    private List<RoomDeviceBean.DataBean.SwitchsBean.ListBean> list;
    private OnClickRefreshDataListener listener;
    /**
     * These are the attr_value strings compared in getView: "1" means on and "0" means off.
     */
    private static final String SWATCH_STATUS_OPEN="1";
    private static final String SWATCH_STATUS_CLOASE="0";
    private List<SwitchStatusBean.DataBean> mSwitchStatusBeans;
    private SparseArray<SwitchStatusBean.DataBean> mSwitchStatusSort=new SparseArray<>();//用来保存每个位置的灯的状态信息
    private int mClickSwitchPosition = -1;//用于定义当前平铺页选择的开关的索引，默认为-1（没有选择开关）

    public LightOpenAdapter(Context context, List<RoomDeviceBean.DataBean.SwitchsBean.ListBean> list, OnClickRefreshDataListener listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
    }
    //更新灯的状态值
    public void updateSwitchStatus(List<SwitchStatusBean.DataBean> switchStatusBeen){
        // Replacing the status list and redrawing is what fills mSwitchStatusSort; until then,
        // taps are ignored.
        mSwitchStatusBeans=switchStatusBeen;
        notifyDataSetChanged();
    }

    /**
     * Only the switch list is replaced. Stored statuses stay and are matched against the new did
     * values on the next bind.
     */
    public void update(List<RoomDeviceBean.DataBean.SwitchsBean.ListBean> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        int i=list == null ? 0 : list.size();
        Log.i("mtag", "getCount: "+i);
        return i;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        //灯的开关状态默认都是属于关闭状态
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_light_open, parent, false);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // This base color stays only when a status list exists but no entry's id matches this
        // switch; every other path below repaints the tile.
        holder.rlItemLight.setBackgroundColor(Color.parseColor("#F65E61"));
        holder.tvItemLight.setText(list.get(position).getName());

        // did links this switch to its status entry by string equality with getId.
        String dId = list.get(position).getDid();

        //如果在执行onClick之前还没有mSwitchStatusBeans对象的话，则直接将该item条目的状态置为关闭
        if (mSwitchStatusBeans != null) {
            Log.i("LightOpenAdapter","mSwitchStatusBeans != null");
            for (int i = 0; i < mSwitchStatusBeans.size(); i++) {
                // Linear search: the first matching entry wins, and the break below ends the loop.
                if (dId.equals(mSwitchStatusBeans.get(i).getId())) {
                    Log.i("LightOpenAdapter","dId.equals(mSwitchStatusBeans.get(i).getId())");
                    mClickSwitchPosition = i;
                    SwitchStatusBean.DataBean mStatus = mSwitchStatusBeans.get(i);
                    Log.i("LightOpenAdapter","mStatus = "+ mStatus);
                    Log.i("LightOpenAdapter---","currentTime = "+System.currentTimeMillis());

                    // Only "1" draws the on look; "0" and any other value fall through to the off
                    // look.
                    switch (mStatus.getAttr_value()){
                        case SWATCH_STATUS_OPEN:
                            holder.rlItemLight.setBackgroundColor(Color.WHITE);
                            holder.ivItemLight.setImageResource(R.mipmap.ic_light_selected);
                            holder.tvItemLight.setTextColor(Color.parseColor("#FF5B64"));
                            holder.rlItemLight.setTag(SWATCH_STATUS_OPEN);
                            break;

                        case SWATCH_STATUS_CLOASE:

                            default:
                            Log.i("mtag", "getView: ");
                            holder.ivItemLight.setImageResource(R.mipmap.ic_light_normal);
                            holder.rlItemLight.setBackgroundColor(Color.parseColor("#FF5B64"));
                            holder.tvItemLight.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.rlItemLight.setTag(SWATCH_STATUS_CLOASE);
                            break;
                    }
                    // Records the matched entry so a tap on this tile can supply its attribute
                    // name.
                    mSwitchStatusSort.put(position,mStatus);
                    break;
                }
            }
        } else {
            // Without any status data, every tile is drawn off and tagged "0".
            Log.i("mtag", "getView: ");
            holder.ivItemLight.setImageResource(R.mipmap.ic_light_normal);
            holder.rlItemLight.setBackgroundColor(Color.parseColor("#FF5B64"));
            holder.tvItemLight.setTextColor(Color.parseColor("#FFFFFF"));
            holder.rlItemLight.setTag(SWATCH_STATUS_CLOASE);
        }

        Log.i("LightOpenActivity","tvItemLightName = "+list.get(position).getName());


        //刷新平铺页item开关的状态
        holder.rlItemLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in getView gives the state currently shown, "1" or "0", not the
                // state being requested.
                String status = (String) v.getTag();
                Log.i("LightOpenAdapter", "status = " + status);
                Log.i("LightOpenAdapter", "listSize = " + list.size());
                if (mSwitchStatusSort != null) {
                    Log.i("LightOpenAdapter", "mSwitchStatusSortSize = " + mSwitchStatusSort.size());
                    // Taps are ignored until this row's status has been recorded in
                    // mSwitchStatusSort. The attribute name comes from the entry stored at this
                    // row's position.
                    if (mSwitchStatusSort.get(position) != null) {
                        listener.onClick(list.get(position).getDid(), status, mSwitchStatusSort.get(position).getAttr_name()
                                , mSwitchStatusBeans, position);
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Receives the switch did, its currently shown state, the attribute name from its status
     * entry, the full status list and the row position. Choosing the new state and refreshing the
     * adapter are left to the implementer.
     */
    public interface OnClickRefreshDataListener {
        void onClick(String lightId, String status, String attrName, List<SwitchStatusBean.DataBean> switchStatusList, int position);
    }

    /**
     * Caches the tile's views in the row's tag so reused rows skip findViewById.
     */
    class MyHolder {
        RelativeLayout rlItemLight;
        ImageView ivItemLight;
        TextView tvItemLight;

        public MyHolder(View itemView) {
            rlItemLight = (RelativeLayout) itemView.findViewById(R.id.rl_item_light);
            ivItemLight = (ImageView) itemView.findViewById(R.id.iv_item_light);
            tvItemLight = (TextView) itemView.findViewById(R.id.tv_item_light);
        }
    }
}
