/*
 * Hosts seven RightListFragmentP pages, one per WHILE_ constant, in a ViewPager and joins the ids
 * selected on every page into one comma-separated string. onCreateView builds the pages and opens
 * on page 1, and getSelectId reads them all. getSelectId needs onCreateView to have run first,
 * because pArrayList is built there.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.outuhotel.R;

import java.util.ArrayList;

public class RightFragmentP extends Fragment {

    private MyAdapter adapter;

    private ArrayList<Fragment> pArrayList;

    /**
     * Unlike RightFragment's pager this field is per instance, not static.
     */
    ViewPager viewPager;


    private class MyAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> datas;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> data) {
            super(fm);
            this.datas = data;
        }

        @Override
        public Fragment getItem(int position) {
            return (datas != null && datas.size() > 0) ? datas.get(position) : null;
        }

        @Override
        public int getCount() {
            return (datas != null && datas.size() > 0) ? datas.size() : 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_right = inflater.inflate(R.layout.f_right_p, null, false);
        viewPager = (ViewPager) v_right.findViewById(R.id.pViewPager);


        // With seven pages, a limit of 6 keeps every page within reach of any current page, so
        // none is torn down while the user swipes.
        viewPager.setOffscreenPageLimit(6);

        pArrayList = new ArrayList<>();
        // The order of these adds is the order in which each page's ids appear in getSelectId's
        // result.
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_TEST));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_ATTRACTION));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_CBD));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_AREA));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_SUBWAY));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_AIRPORT));
        pArrayList.add(new RightListFragmentP(RightListFragmentP.WHILE_SCHOOL));

        adapter = new MyAdapter(getChildFragmentManager(), pArrayList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        return v_right;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Walks every page, including page 0, in index order and appends each selected id. For
     * example, page 1 with {3, 7} and page 4 with {12} give "3,7,12". No selection at all gives
     * "", and ids repeated across pages are kept.
     */
    public String getSelectId() {
        int size = pArrayList.size();
        String idsStr = "";
        for (int i = 0; i < size; i++) {
            RightListFragmentP page = (RightListFragmentP) pArrayList.get(i);
            int[] ids = page.getSelectId();
            if (ids != null && ids.length > 0) {
                int len = ids.length;
                for (int j = 0; j < len; j++) {
                    // The first id starts the string and every later id is prefixed with a comma,
                    // so the result never starts or ends with one.
                    if (idsStr.trim().isEmpty()) {
                        idsStr = "" + ids[j];
                    } else {
                        idsStr += "," + ids[j];
                    }
                }
            }

        }

        return idsStr;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
