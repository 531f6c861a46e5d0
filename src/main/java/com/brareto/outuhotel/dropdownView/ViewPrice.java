/*
 * Shows price ranges in a grid inside a LinearLayout and remembers the tapped range as display
 * text. Every constructor calls init, which first builds the eight labels in initData, then
 * inflates R.layout.view_price and binds a PriceStarAdapter over that list. Grid clicks update
 * showText, item selection sets a flag on the adapter class and redraws, and show and hide have
 * empty bodies.
 */
package com.brareto.outuhotel.dropdownView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.PriceStarAdapter;

import java.util.ArrayList;

/**
 * @file ViewPrice.java
 * @brief
 * 价格筛选
 */
public class ViewPrice extends LinearLayout implements ViewBaseAction{

    private OnSelectListener mOnSelectListener;
    /**
     * Starts as the placeholder item1 and becomes the label of the last clicked grid cell.
     */
    private String showText = "item1";
    // Grid Object
    private GridView priceGrid;

    private PriceStarAdapter pAdapter;

    // 价格数据
    private ArrayList<String> priceList;

    // 上下文
    private Context mContext;

    public ViewPrice(Context context) {
        super(context);
        init(context);
    }

    public ViewPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPrice(Context context, AttributeSet attrs, int defStyle) {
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
        // Has to run before the adapter is created, because the adapter is handed priceList and
        // would otherwise receive null.
        initData();
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_price, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
        priceGrid = (GridView) findViewById(R.id.searchPriceGrid);
        pAdapter = new PriceStarAdapter(context, priceList);

        pAdapter.setTextSize(17f);

        priceGrid.setAdapter(pAdapter);
        // Grid点击事件
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes priceList directly, so clicking cell 2 sets showText to
                // ¥150-300.
                showText = priceList.get(position);
            }
        });

        // Grid条目被选中
        priceGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // isSelected is written through the class name, so it is a static field shared by
                // every PriceStarAdapter instance, not only pAdapter; notifyDataSetChanged then
                // redraws this grid.
                PriceStarAdapter.isSelected = true;
                pAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // 价格区间数据
    private void initData() {
        // Order here is grid order: index 0 is 不限 and index 7 is ¥1000以上.
        priceList = new ArrayList<String>();
        priceList.add("不限");
        priceList.add("¥200以下");
        priceList.add("¥150-300");
        priceList.add("¥300-400");
        priceList.add("¥400-600");
        priceList.add("¥600-800");
        priceList.add("¥800-1000");
        priceList.add("¥1000以上");
    }
    // 显示价格
    @Override
    public void show() {
    }

    // 价格隐藏时的动作
    @Override
    public void hide() {
    }

    /**
     * OnSelectListener
     */
    public interface OnSelectListener {
        public void getValues(String sort, String showText);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }
}
