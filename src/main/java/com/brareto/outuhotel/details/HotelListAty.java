/*
 * Builds a hotel list screen whose top is a four-tab drop-down filter menu from an external
 * library. KJActivity runs setRootView to set the layout, then initData, then initWidget, and
 * initWidget depends on that order because it reads the tab titles and the left-list supplier
 * created in initData. The first tab's pop-up holds a confirm button and a left ListView backed by
 * the nested adapter, whose rows come from the OneLeftListInterface supplier; the other three tabs
 * use plain inflated layouts.
 */
package com.brareto.outuhotel.details;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class HotelListAty extends KJActivity{

    /**
     * Filled by the framework's binding from R.layout.activity_main after setRootView, so it is
     * null before then and that layout must contain R.id.dropDownMenu.
     */
    @BindView(id = R.id.dropDownMenu)
    DropDownMenu mDropDownMenu; //酒店列表筛选菜单
    private FragmentManager mFragmentManager; //fragment管理器

    /**
     * Title i names the pop-up at index i of mViewList, so both lists must keep the same length
     * and the same order.
     */
    private List<String> mTabs; //筛选菜单的四个选项标题  => 筛选/位置/价格/排序
    private List<View> mViewList; //筛选菜单的四个选项的view

    private OneLeftListInterface mOneLeftListInterface; //定义一级左侧菜单的接口方法
    private DropDownMenuOneLeftAdatper mDropDownMenuOneLeftAdapter; //筛选一级左侧Listview的adapter

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        super.initData();
        mFragmentManager = getSupportFragmentManager();

        // 一级左侧菜单的数据来源
        mOneLeftListInterface = new OneLeftListInterface() {
            @Override
            public List<String> getOneLeftList() {
                // Returning null gives the left adapter a null list, which its getCount turns into
                // zero rows, so the first tab's left column shows no entries.
                return null;
            }
        };

        mTabs = new ArrayList<>();
        mTabs.add("筛选");
        mTabs.add("位置");
        mTabs.add("价格");
        mTabs.add("排序");

        mViewList = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        // Must come after initData, since getOneView calls mOneLeftListInterface and would throw a
        // NullPointerException if the field were still unset.
        View oneView = getOneView();
        View view2 = LayoutInflater.from(this).inflate(R.layout.item_1, null, false);
        View view3 = LayoutInflater.from(this).inflate(R.layout.item_2, null, false);
        View view4 = LayoutInflater.from(this).inflate(R.layout.item_3, null, false);

        mViewList.add(oneView);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);

        ListView lvContentView = (ListView) LayoutInflater.from(this).inflate(R.layout.item_listview_content, null, false);
        mDropDownMenu.setDropDownMenu(mTabs, mViewList, lvContentView);
    }


    /**
     * @brief 筛选区域的第一个筛选选项
     *       自定义dropDownMenu第一个Item布局
     */
    private View getOneView() {

        // 第一个筛选选项的view
        View oneView = LayoutInflater.from(this).inflate(R.layout.item_0, null, false);

        // 确定按钮
        Button button = (Button) oneView.findViewById(R.id.btn_ok0);

        // 左侧ListView
        ListView mLeftListView = (ListView) oneView.findViewById(R.id.lv_contentView);

        // 设置左侧列表数据
        final List<String> mLeftDataList = mOneLeftListInterface.getOneLeftList();
        mDropDownMenuOneLeftAdapter = new DropDownMenuOneLeftAdatper(mLeftDataList, this);
        // 一级页面左侧Listview的点击监听
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row clicks leave the adapter's selectPosition as it is, so the highlighted row stays
            // at index 0.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mLeftListView.setAdapter(mDropDownMenuOneLeftAdapter);
        return oneView;
    }

    public static class DropDownMenuOneLeftAdatper extends BaseAdapter {
        public static final String TEXTVIEW_SELECT_COLOR = "#F65E61";
        public static final String TEXTVIEW_NORMAL_COLOR = "#000000";

        private Context mContext;
        private List<String> mDataList;
        private int selectPosition = 0;

        public DropDownMenuOneLeftAdatper(List<String> dataList, Context context) {
            this.mDataList = dataList;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a newly created TextView gets layout params and centered gravity; a recycled
            // view already has them, while text and color are set again below on every call
            // because a recycled view may still show another row's values.
            if (convertView == null) {
                TextView textView = new TextView(mContext);
                convertView = textView;
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView) convertView).setGravity(Gravity.CENTER);
            }

            String content = mDataList.get(position);
            TextView textView = (TextView) convertView;

            ((TextView) convertView).setText(content);

            // With selectPosition 0, row 0 is drawn in #F65E61 and every other row in #000000.
            if (selectPosition == position) {
                textView.setTextColor(Color.parseColor(TEXTVIEW_SELECT_COLOR));
            } else {
                textView.setTextColor(Color.parseColor(TEXTVIEW_NORMAL_COLOR));
            }

            return convertView;
        }
    }

    /**
     * 一级页面接口方法
     * 每个item的content被定义成列表形式，所以使用List<String>
     */
    public interface OneLeftListInterface {
        public List<String> getOneLeftList();
    }

}
