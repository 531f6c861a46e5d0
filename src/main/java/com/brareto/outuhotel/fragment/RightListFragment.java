/*
 * Shows one filter list in a ListView. An integer code passed to the constructor and kept in the
 * fragment arguments picks the list. onCreateView restores that code and finds the views. onStart
 * rebuilds the fixed string lists and builds a HotelConditionAdatper, either from one of those
 * lists or empty, in which case a HotelInit request callback fills it later. The host reads the
 * user's choice back through the getters, which depend on the adapter and lists set in onStart.
 */
package com.brareto.outuhotel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.HotelConditionAdatper;
import com.brareto.outuhotel.bean.HotelBean;
import com.brareto.outuhotel.inteface.HotelInitCallback;
import com.brareto.outuhotel.utils.HotelInit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RightListFragment extends Fragment {
    private static final String TAG = "RightListFragment";
    /**
     * Codes for the which field; each picks one branch in onStart. Brand, service and bed type
     * load their rows through HotelInit requests, while the other codes use lists built in
     * addData.
     */
    public static final int WHILE_TEST = 0;
    public static final int WHILE_BRAND = 1;
    public static final int WHILE_DISTANCE = 2;
    public static final int WHILE_SERVICE = 3;
    public static final int WHILE_BEDTYPE = 4;
    public static final int WHILE_BREAKFAST = 5;
    ListView listView;
    HotelConditionAdatper adapter;
    List<String> testList;
    List<String> distanceList;
    List<String> serviceList;
    List<String> breakfastList;
    TextView textView;
    /**
     * Stays 0 (WHILE_TEST) until a constructor or onCreateView sets it.
     */
    int which = 0;
    /**
     * The which value is kept in the arguments too, so a fragment the framework recreates through
     * the no-argument constructor gets it back. Any value outside 0–5 leaves the adapter null in
     * onStart.
     */
    public RightListFragment() {
    }

    public RightListFragment(int which) {
        this.which = which;
        Bundle args = new Bundle();
        args.putInt("which", which);
        setArguments(args);
        Log.i("listFrag", "which 111 = "+which);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the field with the Bundle value, so every later step in onStart works from
        // the restored code.
        which = getArguments().getInt("which");
        // Inflated with a null parent and without attaching; the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.f_right_list,null,false);
        listView = (ListView)v.findViewById(R.id.listView);
        textView = (TextView)v.findViewById(R.id.wenben);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        //得到数据
        addData();
        //初始化数据
        Log.i("listFrag", "which 222 = "+which);
        // onStart runs every time the fragment starts again, so addData and this chain rebuild the
        // lists and replace the adapter on each start, and the getters then read from the newest
        // adapter.
        if(which==WHILE_TEST){
            adapter = new HotelConditionAdatper(getContext(), testList, HotelConditionAdatper.Type.TypeString);
        }else if(which==WHILE_BRAND){
            // Starts with a null list and is filled when the brand request answers. The callback
            // reads the adapter field at that moment, so it updates whichever adapter is current
            // then. On error nothing is updated.
            adapter = new HotelConditionAdatper(getContext(), null, HotelConditionAdatper.Type.TypeHotelBean);
            HotelInit.getBrandlist(new HotelInitCallback() {
                @Override
                protected void onResponse(List<HotelBean.DataBean> data) {
                    Log.i(TAG, "onResponse: "+data.toString());
                    adapter.update(data);
                }

                @Override
                protected void onError(String error) {

                }
            });
        }else if(which == WHILE_DISTANCE){
            adapter = new HotelConditionAdatper(getContext(), distanceList, HotelConditionAdatper.Type.TypeString);
            // getSelectDistance maps the single index this adapter reports back into distanceList.
            adapter.setSelectOnly(true);
        }else if(which == WHILE_SERVICE){
            adapter = new HotelConditionAdatper(getContext(), null, HotelConditionAdatper.Type.TypeHotelBean);
            HotelInit.getFacility(new HotelInitCallback() {
                @Override
                protected void onResponse(List<HotelBean.DataBean> data) {

                    adapter.update(data);
                }

                @Override
                protected void onError(String error) {

                }
            });
        }else if(which ==WHILE_BEDTYPE){
            adapter = new HotelConditionAdatper(getContext(), null, HotelConditionAdatper.Type.TypeHotelBean);
            HotelInit.getBedtype(new HotelInitCallback() {
                @Override
                protected void onResponse(List<HotelBean.DataBean> data) {

                    adapter.update(data);
                }

                @Override
                protected void onError(String error) {

                }
            });
        }else if(which == WHILE_BREAKFAST){
            adapter = new HotelConditionAdatper(getContext(), breakfastList, HotelConditionAdatper.Type.TypeString);
            adapter.setSelectOnly(true);
        }
        // When which matches no branch, adapter is still null here and setAdapter(null) leaves the
        // list with no rows.
        listView.setAdapter(adapter);

    }

    /**
     * Maps the selected row back to its distance text. The position stays 0 when there is no
     * adapter, and "" comes back before onStart has filled distanceList. Example: selected
     * position 2 returns distanceList.get(2), "1公里内".
     */
    public String getSelectDistance(){
        int selectPosition = 0;
        if (adapter != null)
        selectPosition = adapter.getSelectPosition();
        if (distanceList == null)
            return "";
        Log.i("RightListFrag", "distanceList = " + distanceList);
        Log.i("RightListFrag", "selectPosition = " + selectPosition);
        return distanceList.get(selectPosition);
    }
    /**
     * Same lookup on breakfastList, except that the first entry ("不限") comes back as an empty
     * string. Example: position 1 returns "有早" and position 0 returns "".
     */
    public String getSelectZao(){
        int selectPosition = 0;
        if (adapter != null)
        selectPosition = adapter.getSelectPosition();
        if (breakfastList == null)
            return "";
        return breakfastList.get(selectPosition).equals("不限")?"":breakfastList.get(selectPosition);
    }
    //获取点击item的id
    public int[] getClickDataId(){
        if(adapter == null)
            return null;
        return adapter.getClickData();
    }
    //获取选中item的名称
    public String[] getClickDataName(){
        if (adapter == null)
            return null;
        return adapter.getClickStringDatas();
    }

    /**
     * Single-string form of the selection, null under the same conditions as the array getters.
     */
    public String getClickDataString(){

        return adapter == null?null:adapter.getClickStringData();
    }
    /**
     * Each call builds new lists, so repeated onStart calls never duplicate entries. The order of
     * distanceList and breakfastList is the order the adapter positions index into.
     */
    private void addData(){
        testList = new ArrayList<>();
        testList.add("");
        testList.add("");
        testList.add("");
        testList.add("");
        distanceList = new ArrayList<>();
        distanceList.add("不限");
        distanceList.add("500米内");
        distanceList.add("1公里内");
        distanceList.add("2公里内");
        distanceList.add("4公里内");
        distanceList.add("8公里内");
        distanceList.add("10公里内");
        serviceList = new ArrayList<>();
        serviceList.add("service1");
        serviceList.add("service2");
        breakfastList = new ArrayList<>();
        breakfastList.add("不限");
        breakfastList.add("有早");
        breakfastList.add("无早");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
