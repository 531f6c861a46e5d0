/*
 * Shows the hotel sort options as a list inside a RelativeLayout and reports the chosen option to
 * a listener. Every constructor calls init, which inflates R.layout.view_order into this view,
 * wires a TextAdapter over the four labels and registers a row click handler. Labels in items and
 * codes in itemsValue are parallel arrays matched by index, and show and hide have empty bodies.
 */
package com.brareto.outuhotel.dropdownView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.TextAdapter;

/**
 * @file ViewOrder.java
 * @brief
 * 酒店界面顶部排序弹出选择框
 */
public class ViewOrder extends RelativeLayout implements ViewBaseAction{

    private OnSelectListener mOnSelectListener;
    private String mSelectedValue;    // 预先选中的排序项目value
    private ListView orderList;
    private TextAdapter adapter;
    /**
     * Holds the label of the latest chosen option; until a choice is made it keeps the placeholder
     * item1.
     */
    private String showText = "item1";

    // 排序项目
    private final String[] items = { "价格从高到低", "价格从低到高", "距离从近到远", "评分从高到低" };

    // 排序项目value
    private final String[] itemsValue = { "1", "2", "3", "4" };

    // 上下文
    private Context mContext;

    public ViewOrder(Context context) {
        super(context);
        init(context);
    }

    public ViewOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewOrder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    /**
     * 自定义弹出框初始化
     */
    public void init(Context context) {
        mContext = context;
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_order, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
        orderList = (ListView) findViewById(R.id.view_list_order);
        adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17f);

        // Maps a preselected code to its row: for "3" the loop stops at index 2, marks that row
        // without a redraw and sets showText to 距离从近到远.
        if (mSelectedValue != null) {

            for(int i = 0;i<itemsValue.length;i++ ){
                if (itemsValue[i].equals(mSelectedValue)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText =items[i];
                    break;
                }
            }
        }

        orderList.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // showText changes only while a listener is registered; a click on row 1 then
                // sends value "2" with the label 价格从低到高.
                if (mOnSelectListener != null) {
                    showText =items[position] ;
                    mOnSelectListener.getValue(itemsValue[position],items[position]);
                }
            }
        });

    }

    // 显示排序
    @Override
    public void show() {
    }
    // 排序隐藏时的动作
    @Override
    public void hide() {
    }
    /**
     * OnSelectListener
     */
    public interface OnSelectListener {
        public void getValue(String value,String showText);
    }
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }
}
