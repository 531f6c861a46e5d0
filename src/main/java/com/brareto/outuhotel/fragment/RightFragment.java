/*
 * Hosts six filter pages in a ViewPager, one RightListFragment per WHILE_ constant, and copies
 * their choices into the shared HotelParams singleton. onCreateView reads the stored location,
 * builds the pages and opens on page 1. setSelect, called by the owner, reads pages 1 to 5 and
 * writes brand, distance together with the location, facility, bed type and breakfast into
 * HotelParams; page 0 is never read. setSelect needs onCreateView to have run first, because
 * arrayList is built there.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.utils.HotelParams;
import com.brareto.outuhotel.utils.MySP;

import java.util.ArrayList;

public class RightFragment extends Fragment {

    private MyAdapter adapter;

    private ArrayList<Fragment> arrayList;

    /**
     * Static, so getViewPager and outside code see the pager from the most recently created view.
     */
    public static ViewPager viewPager;
    /**
     * Read once, when the view is created, and written to HotelParams as strings by setSelect;
     * both default to 0.1f when nothing is stored.
     */
    float latitude;
    float longitude;


    /**
     * Serves pages from the fixed list it is given; a null or empty list gives zero pages, and
     * getItem then returns null.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> datas;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> data) {
            super(fm);
            this.datas = data;
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position
         */
        @Override
        public Fragment getItem(int position) {
            return (datas != null && datas.size() > 0) ? datas.get(position) : null;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return (datas != null && datas.size() > 0) ? datas.size() : 0;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_right = inflater.inflate(R.layout.f_right, null, false);
        viewPager = (ViewPager) v_right.findViewById(R.id.viewPager);
        // With six pages and a limit of five, no page is detached and restarted (its onStart would
        // clear its choice) wherever the user goes, so setSelect reads every choice made.
        viewPager.setOffscreenPageLimit(5);

        // Location keys live in the "currentCity" preferences.
        latitude = MySP.getFloatShare(getActivity(), "currentCity", "latitude", 0.1f);
        longitude = MySP.getFloatShare(getActivity(), "currentCity", "longitude", 0.1f);

        Log.i("RightFragment", "latitude = " + latitude);
        Log.i("RightFragment", "longitude = " + longitude);


        arrayList = new ArrayList<>();
        // The order of these adds fixes the indexes that setSelect's switch depends on: 1 brand, 2
        // distance, 3 facility, 4 bed type, 5 breakfast.
        arrayList.add(new RightListFragment(RightListFragment.WHILE_TEST));
        arrayList.add(new RightListFragment(RightListFragment.WHILE_BRAND));
        arrayList.add(new RightListFragment(RightListFragment.WHILE_DISTANCE));
        arrayList.add(new RightListFragment(RightListFragment.WHILE_SERVICE));
        arrayList.add(new RightListFragment(RightListFragment.WHILE_BEDTYPE));
        arrayList.add(new RightListFragment(RightListFragment.WHILE_BREAKFAST));

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyAdapter(getChildFragmentManager(), arrayList);
        viewPager.setAdapter(adapter);

        // Opens on the brand page; page 0 is still reachable by swiping back.
        viewPager.setCurrentItem(1);

        return v_right;
    }

    /**
     * Copies the current choice of each page into HotelParams by index; case 0 and any index past
     * 5 fall to default and write nothing.
     */
    public void setSelect() {
        for (int i = 0; i < arrayList.size(); i++) {
            RightListFragment fragment = (RightListFragment) arrayList.get(i);
            switch (i) {
                case 1:
//                    品牌
                    HotelParams.getInstance().setBrand(fragment.getClickDataId());
                    break;
                case 2:
//                    位置
                    HotelParams.getInstance().setLatitude(String.valueOf(latitude));
                    HotelParams.getInstance().setLongitude(String.valueOf(longitude));
                    // Maps the label to kilometres as a string: "500米内" gives "0.5" and "2公里内"
                    // gives "2", while "不限" clears it to "". Any other label leaves the previous
                    // distance in HotelParams as it was.
                    String distance = fragment.getSelectDistance();
                    if (distance.equals("不限")) {
                        HotelParams.getInstance().setDistance("");
                    } else if (distance.equals("500米内")) {
                        HotelParams.getInstance().setDistance("0.5");
                    } else if (distance.equals("1公里内")) {
                        HotelParams.getInstance().setDistance("1");
                    } else if (distance.equals("2公里内")) {
                        HotelParams.getInstance().setDistance("2");
                    } else if (distance.equals("4公里内")) {
                        HotelParams.getInstance().setDistance("4");
                    } else if (distance.equals("8公里内")) {
                        HotelParams.getInstance().setDistance("8");
                    } else if (distance.equals("10公里内")) {
                        HotelParams.getInstance().setDistance("10");
                    }

                    break;
                case 3:
//                    设施
                    HotelParams.getInstance().setfacility(fragment.getClickDataName());
                    break;
                case 4:
//                    床型
                    HotelParams.getInstance().setBedtype(fragment.getClickDataId());
                    break;
                case 5:
                    // The breakfast choice is passed on exactly as the page returns it.
                    String zao = fragment.getSelectZao();
                    HotelParams.getInstance().setBreakfast(zao);

                    break;
                default:
                    break;
            }


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the static pager, which belongs to the most recently created view.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }
}
