/*
 * Shows one category of landmarks for the host's city in a ListView. An integer code passed to the
 * constructor and kept in the arguments chooses the category. onCreateView restores the code and
 * finds the views. onViewCreated then picks the adapter row type for that code, attaches an empty
 * adapter and requests landmarks through HotelInit. The callback receives all categories at once
 * and hands only the matching list to the adapter, and the host reads the chosen ids back through
 * getSelectId or getClickDataId.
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
import com.brareto.outuhotel.activity.SearchListATest;
import com.brareto.outuhotel.adapter.HotelConditionAdatper;
import com.brareto.outuhotel.bean.HotelLandmarkBaen;
import com.brareto.outuhotel.inteface.HotelLandmarkCallBack;
import com.brareto.outuhotel.utils.HotelInit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RightListFragmentP extends Fragment {

    /**
     * Codes for which. WHILE_TEST and WHILE_SUBWAY keep TypeString and receive no rows in the
     * landmark callback.
     */
    public static final int WHILE_TEST = 0;
    public static final int WHILE_ATTRACTION = 1;
    public static final int WHILE_CBD = 2;
    public static final int WHILE_AREA = 3;
    public static final int WHILE_SUBWAY = 4;
    public static final int WHILE_AIRPORT = 5;
    public static final int WHILE_SCHOOL = 6;

    ListView listView;
    List<String> testList;
    List<String> brandList;
    List<String> distanceList;
    List<String> serviceList;
    List<String> bedList;
    TextView textView;
    int which = 0;
    /**
     * Created in onViewCreated; before that the getters have no adapter to read.
     */
    private HotelConditionAdatper adapter;

    /**
     * The which value is kept in the fragment arguments too, so a fragment the framework recreates
     * through the no-argument constructor gets it back.
     */
    public RightListFragmentP() {
    }

    @SuppressLint("ValidFragment")
    public RightListFragmentP(int which) {
        this.which = which;
        Bundle args = new Bundle();
        args.putInt("which", which);
        setArguments(args);
        Log.i("listFrag", "which 111 = "+which);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onViewCreated runs after this, so its switch sees the restored code.
        which = getArguments().getInt("which");
        View v = inflater.inflate(R.layout.f_right_list_p,null,false);
        listView = (ListView)v.findViewById(R.id.pListView);
        textView = (TextView)v.findViewById(R.id.pwenben);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // TypeString stays for codes without a landmark type, including any value outside 0–6.
        HotelConditionAdatper.Type type = HotelConditionAdatper.Type.TypeString;
        switch (which) {
            case WHILE_TEST:
                break;
            case WHILE_ATTRACTION:
                type = HotelConditionAdatper.Type.TypeAttractionList;
                break;
            case WHILE_CBD:
                type = HotelConditionAdatper.Type.TypeCbdList;
                break;
            case WHILE_AREA:
                type = HotelConditionAdatper.Type.TypeAreaList;
                break;
            case WHILE_SUBWAY:
                break;
            case WHILE_AIRPORT:
                type = HotelConditionAdatper.Type.TypeStationList;
                break;
            case WHILE_SCHOOL:
                // Last case, so it needs no break.
                type = HotelConditionAdatper.Type.TypeSchoolList;
        }
        // The list starts empty; rows arrive only when the landmark request answers.
        adapter = new HotelConditionAdatper(getContext(), null, type);

        listView.setAdapter(adapter);
        // The host must be SearchListATest or this cast throws ClassCastException; its city field
        // chooses which city's landmarks are fetched.
        SearchListATest activity = (SearchListATest) getActivity();
        // One request returns every category, and each fragment instance makes its own request and
        // keeps only its own list.
        HotelInit.getLandmark(activity.city, new HotelLandmarkCallBack() {
            @Override
            protected void onResponse(List<HotelLandmarkBaen.DataBean.AreaListBean> areaList,
                                      List<HotelLandmarkBaen.DataBean.AttractionListBean> attractionList,
                                      List<HotelLandmarkBaen.DataBean.CbdListBean> cbdList,
                                      List<HotelLandmarkBaen.DataBean.CollegeListBean> college,
                                      List<HotelLandmarkBaen.DataBean.StationListBean> station) {
                // which is read from the field when the answer arrives, matching the switch above.
                // Example: which 2 (WHILE_CBD) builds a TypeCbdList adapter and then receives
                // cbdList.
                switch (which) {
                    case WHILE_TEST:
                        break;
                    case WHILE_ATTRACTION:
                        adapter.update(attractionList);
                        break;
                    case WHILE_CBD:
                        adapter.update(cbdList);
                        break;
                    case WHILE_AREA:
                        adapter.update(areaList);
                        break;
                    case WHILE_SUBWAY:
                        break;
                    case WHILE_AIRPORT:
                        adapter.update(station);
                        break;
                    case WHILE_SCHOOL:
                        adapter.update(college);
                        break;
                }
            }

            @Override
            protected void onError(String message) {
                // Failures are only logged, and the list keeps whatever rows it had.
                Log.i("mtag", "onError: " + message);
            }
        });
    }

    /**
     * Null when onViewCreated has not run yet.
     */
    public int[] getSelectId() {
        return adapter == null ? null : adapter.getClickData();
    }

    @Override
    public void onStart() {
        // Rebuilds the sample lists on each start. The adapter here is built in onViewCreated and
        // is not given these lists.
        super.onStart();
        //得到数据

        addData();
        //初始化数据
        Log.i("listFrag", "which 222 = "+which);

    }

    /**
     * Same result as getSelectId, but it calls the adapter directly, so it may only be used after
     * onViewCreated.
     */
    public int[] getClickDataId(){

        return adapter.getClickData();
    }

    /**
     * Each call makes new lists, so repeated starts don't grow them.
     */
    private void addData(){
        testList = new ArrayList<>();
        testList.add("");
        testList.add("");
        testList.add("");
        testList.add("");
        brandList = new ArrayList<>();
        brandList.add("brand1");
        brandList.add("brand2");
        brandList.add("brand3");
        distanceList = new ArrayList<>();
        distanceList.add("100m");
        distanceList.add("200m");
        distanceList.add("300m");
        distanceList.add("400m");
        distanceList.add("500m");
        distanceList.add("600m");
        distanceList.add("700m");
        distanceList.add("800m");
        distanceList.add("900m");
        distanceList.add("1000m");
        serviceList = new ArrayList<>();
        serviceList.add("service1");
        serviceList.add("service2");
        bedList = new ArrayList<>();
        bedList.add("大床房");
        bedList.add("标准间");
    }

}
