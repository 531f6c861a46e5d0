/*
 * Backs a filter-condition list whose rows each show one text and a tick image, for one of seven
 * data kinds chosen by the Type given at construction. A call to update stores the new list in the
 * field for that type and redraws. getSize, getView and the getClick* readers all switch on the
 * same type to reach that field. Selection state lives in the adapter: in single mode
 * selectPosition holds the last tapped row, and otherwise clickItemMap holds the tapped rows. Each
 * row view carries its position as a tag, so the shared onClick can map a tap back to a row, and
 * callers read the result afterwards through getSelectPosition or the getClick* methods.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HotelBean;
import com.brareto.outuhotel.bean.HotelLandmarkBaen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The adapter is itself the click listener for every row it binds; see onClick.
 */
public class HotelConditionAdatper extends BaseAdapter implements  View.OnClickListener{
    private Context mContext;

    private List<HotelBean.DataBean> baseList;

    List<HotelLandmarkBaen.DataBean.StationListBean> station;

    List<HotelLandmarkBaen.DataBean.CollegeListBean> college;

    List<HotelLandmarkBaen.DataBean.CbdListBean> cbdList;

    List<HotelLandmarkBaen.DataBean.AreaListBean> areaList;

    List<HotelLandmarkBaen.DataBean.AttractionListBean> attractionList;

    private List<String> stringList;
    private boolean isOnly;//是否是单选的只返回一个索引,false只能返回多个索引 true只返回最后的索引
    private int selectPosition = 0;//记录单选的点击索引
    //保存所有的点击数据的列表，用于多选列表使用，点击的索引状态
    public Map<Integer, Boolean> clickItemMap = new HashMap<>();
    /**
     * Fixed at construction, it decides which of the list fields is read and written by every
     * switch in this class.
     */
    private Type type;

    /**
     * Only TypeHotelBean and TypeString lists are stored here. For the five landmark types the
     * list stays null, so getCount returns 0 until update supplies one. The raw List is assigned
     * unchecked, so its element type must match the chosen Type, or a ClassCastException surfaces
     * later when a row is bound.
     */
    public HotelConditionAdatper(Context context, List modeTypes, Type type) {
        this.type = type;
        switch (type) {
            case TypeHotelBean:
                this.baseList = modeTypes;
                break;
            case TypeString:
                stringList = modeTypes;
                break;
        }
        mContext = context;
    }

    /**
     * Replaces the list for this adapter's type only; a list passed for another kind is stored in
     * the current type's field. clickItemMap and selectPosition are kept, so stored positions then
     * refer to rows of the new list.
     */
    public void update(List modeTypes) {
        switch (type) {
            case TypeHotelBean:
                this.baseList = modeTypes;
                break;
            case TypeString:
                stringList = modeTypes;
                break;
            case TypeAttractionList:
                attractionList=modeTypes;
                break;
            case TypeCbdList:
                cbdList=modeTypes;
                break;
            case TypeAreaList:
                areaList=modeTypes;
                break;
            case TypeSchoolList:
                college=modeTypes;
                break;
            case TypeStationList:
                station=modeTypes;
                break;
        }
        notifyDataSetChanged();
    }


    public void getClickString() {

    }

    /**
     * 只能点击一个选项，点击的时候会返回选择数据
     */
    public void setSelectOnly(boolean selectOnly) {
        // Switching mode clears neither clickItemMap nor selectPosition. Each mode keeps its own
        // state, and showClickImageView reads whichever one matches isOnly.
        isOnly = selectOnly;
    }


    /**
     * Counts the rows of the list chosen by type, treating a null list as empty.
     */
    private int getSize() {
        int size = 0;
        switch (type) {
            case TypeHotelBean:
                size = getListSize(baseList);
                break;
            case TypeString:
                size = getListSize(stringList);
                break;
            case TypeAttractionList:
                size = getListSize(attractionList);
                break;
            case TypeCbdList:
                size = getListSize(cbdList);
                break;
            case TypeAreaList:
                size = getListSize(areaList);
                break;
            case TypeSchoolList:
                size = getListSize(college);
                break;
            case TypeStationList:
                size = getListSize(station);
                break;
            default:
                break;
        }
        return size;
    }

    public int getListSize(List list) {//统一定义List的判空操作
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        return getSize();
    }

    @Override
    public Object getItem(int i) {
        // No item objects are exposed; callers read selections through getSelectPosition and the
        // getClick* methods instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the root layout params of
            // item_list_rightfrag apply while the ListView still adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rightfrag, viewGroup, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The position is re-tagged on every bind, so a reused view reports the row it currently
        // shows rather than the row it was first created for.
        viewHolder.itemView.setTag(R.string.ddddd, position);
        viewHolder.itemView.setOnClickListener(this);
        /**
         * 如果不是单选，我们需要获取ClickItemsMap来标志显示选中状态
         */
        showClickImageView(position, viewHolder);

        // Both the tick and the text are rewritten on each bind because a reused view still shows
        // the previous row's values.
        switch (type) {
            case TypeHotelBean:
                setHoteBeanViewContentView(viewHolder, position);
                break;

            case TypeString:
                setStringContentView(viewHolder, position);
                break;

            case TypeAttractionList:
                setAttractionContentView(viewHolder, position);
                break;

            case TypeCbdList:
                setCbdContentView(viewHolder, position);
                break;
            case TypeAreaList:
                setAreaContentView(viewHolder, position);
                break;

            case TypeSchoolList:
                setSchoolContentView(viewHolder, position);
                break;

            case TypeStationList:
                setStationContentView(viewHolder, position);
                break;
        }


        return convertView;

    }

    /**
     * In single mode only the row equal to selectPosition shows the tick, so with the default 0
     * the first row appears chosen before any tap. In multi mode a missing or false entry hides
     * it. INVISIBLE rather than GONE keeps the tick's space in the row layout.
     */
    private void showClickImageView(int position, MyViewHolder viewHolder) {
        if (isOnly) {
            boolean isSelect = selectPosition == position ? true : false;
            if (isSelect) {
                viewHolder.clickImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.clickImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            Boolean isClick = clickItemMap.get(position);
            if (isClick == null) {
                viewHolder.clickImageView.setVisibility(View.INVISIBLE);
            } else if (isClick) {
                viewHolder.clickImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.clickImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * These binders index the current type's list directly, so position must be below that list's
     * size, which getCount ensures while the list is unchanged.
     */
    private void setStationContentView(MyViewHolder holder, int position) {
        holder.content.setText(station.get(position).getName());
    }

    private void setSchoolContentView(MyViewHolder holder, int position) {
        holder.content.setText(college.get(position).getName());
    }

    private void setCbdContentView(MyViewHolder holder, int position) {
        holder.content.setText(cbdList.get(position).getName());
    }

    private void setAttractionContentView(MyViewHolder holder, int position) {
        holder.content.setText(attractionList.get(position).getName());
    }

    private void setAreaContentView(MyViewHolder holder, int position) {
        holder.content.setText(areaList.get(position).getName());
    }

    @Override
    public void onClick(View view) {
        // Reads the position stored by getView under the R.string.ddddd key; the cast unboxes the
        // Integer tag.
        int position = (int) view.getTag(R.string.ddddd);
        //根据点击显示/关闭itemview中的ImageView
        ImageView showIcon = (ImageView) view.findViewById(R.id.click_image_view);
        Boolean isClick = clickItemMap.get(position);

        // Single mode redraws every row, so the old tick disappears and only the new
        // selectPosition shows one.
        if (isOnly) {
            selectPosition = position;
            notifyDataSetChanged();
        } else {
            // Worked trace: the first tap on row 3 finds no entry, so isClick becomes false and
            // the map gets 3→true. The remove below is skipped and the icon turns VISIBLE. A
            // second tap finds true, removes 3 and hides the icon. So onClick only ever stores
            // true values.
            if (isClick == null) {
                isClick = false;
                clickItemMap.put(position, !isClick);
            }
            if (isClick) {
                clickItemMap.remove(position);
            }
            // Only this row's icon changes here, with no full redraw.
            showIcon.setVisibility(isClick ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Returns one int per entry in clickItemMap, in the map's iteration order rather than by row
     * position. For the bean types each value is the item's id parsed as an int, so an id that is
     * not a decimal integer throws NumberFormatException. For TypeString each value is the row
     * position.
     */
    public int[] getClickData() {
        int index = 0;
        Set<Integer> s = clickItemMap.keySet();
        Iterator<Integer> i = s.iterator();
        int[] clicks = new int[clickItemMap.size()];
        while (i.hasNext()) {
            int position = i.next();
            boolean isclick = clickItemMap.get(position);
            if (isclick) {
                switch (type) {
                    case TypeHotelBean:
                        clicks[index] = Integer.parseInt(baseList.get(position).getId());
                        break;

                    case TypeString:
                        clicks[index] = position;
                        break;

                    case TypeAttractionList:
                        clicks[index] = Integer.parseInt(attractionList.get(position).getId());
                        break;

                    case TypeCbdList:
                        clicks[index] = Integer.parseInt(cbdList.get(position).getId());
                        break;
                    case TypeAreaList:
                        clicks[index] = Integer.parseInt(areaList.get(position).getId());
                        break;

                    case TypeSchoolList:
                        clicks[index] = Integer.parseInt(college.get(position).getId());
                        break;

                    case TypeStationList:
                        clicks[index] = Integer.parseInt(station.get(position).getId());
                        break;
                }
            }
            // index advances once per map entry, so the array is filled slot by slot up to
            // clickItemMap.size().
            index++;
        }
        return clicks;
    }


    /**
     * Same walk as getClickData, but it yields item names. For TypeString each entry is the
     * position as text, e.g. row 2 gives "2".
     */
    public String[] getClickStringDatas() {
        int index = 0;
        Set<Integer> s = clickItemMap.keySet();
        Iterator<Integer> i = s.iterator();
        String[] clicks = new String[clickItemMap.size()];
        while (i.hasNext()) {
            int position = i.next();
            boolean isclick = clickItemMap.get(position);
            if (isclick) {
                switch (type) {
                    case TypeHotelBean:
                        clicks[index] = baseList.get(position).getName();
                        break;

                    case TypeString:
                        clicks[index] = String.valueOf(position);
                        break;

                    case TypeAttractionList:
                        clicks[index] = attractionList.get(position).getName();
                        break;

                    case TypeCbdList:
                        clicks[index] = cbdList.get(position).getName();
                        break;
                    case TypeAreaList:
                        clicks[index] = areaList.get(position).getName();
                        break;

                    case TypeSchoolList:
                        clicks[index] = college.get(position).getName();
                        break;

                    case TypeStationList:
                        clicks[index] = station.get(position).getName();
                        break;
                }
            }
            index++;
        }
        return clicks;
    }

    /**
     * Joins the names of tapped rows with commas, e.g. rows named A and B give "A,B"; a comma is
     * added only when more keys follow. It reads baseList whatever the type, and with no taps it
     * returns the empty string.
     */
    public String getClickStringData() {
        String datas = "";
        Set<Integer> s = clickItemMap.keySet();
        Iterator<Integer> i = s.iterator();

        while (i.hasNext()) {
            Integer position = i.next();
            Log.i("mtag", "getClickStringData: " + position);
            boolean isClick = clickItemMap.get(position);
            if (isClick) {
                if (i.hasNext()) {
                    datas += baseList.get(position).getName() + ",";
                } else {
                    datas += baseList.get(position).getName();
                }
            }
        }
        return datas;
    }

    public void setHoteBeanViewContentView(MyViewHolder holder, int position) {
        holder.content.setText(baseList.get(position).getName());
    }


    public void setStringContentView(MyViewHolder holder, int position) {
        holder.content.setText(stringList.get(position));
    }


    /**
     * Selects which list field holds the rows. TypeHotelBean and TypeString can be filled by the
     * constructor; the rest only through update.
     */
    public enum Type {
        TypeString,
        TypeHotelBean,
        TypeAreaList,
        TypeAttractionList,
        TypeCbdList,
        TypeSchoolList,
        TypeStationList
    }


    /**
     * Holds a row's views so reused rows skip findViewById. itemView is the row root that carries
     * the position tag and the click listener.
     */
    class MyViewHolder {

        TextView content;
        ImageView clickImageView;
        View itemView;

        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            content = (TextView) itemView.findViewById(R.id.content);
            clickImageView = (ImageView) itemView.findViewById(R.id.click_image_view);
        }
    }

}
