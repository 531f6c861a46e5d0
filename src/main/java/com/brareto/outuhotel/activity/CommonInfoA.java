/*
 * Holds three tabs of saved details: contacts, addresses and invoice titles, each in its own
 * fragment. The static WHICHPAGE picks the tab shown first: 0 or CONTACTPAGE opens tab 0,
 * ADDRESSPAGE tab 1 and TITLEPAGE tab 2. Any other value leaves the pager on its first tab. The
 * "from" extra switches one fragment into pick mode through its static isItemGet flag. WHICHPAGE
 * and the flags are static, so their values persist from one launch to the next until overwritten.
 */
package com.brareto.outuhotel.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.fragment.F_address;
import com.brareto.outuhotel.fragment.F_person;
import com.brareto.outuhotel.fragment.F_title;

import java.util.ArrayList;

public class CommonInfoA extends FragmentActivity {
    private TabLayout infoTab;
    private ViewPager infoPager;
    private InfoAdapter infoAdapter;
    /**
     * Never reset in this class, so a value set for one launch is still in effect for the next.
     */
    public static int WHICHPAGE=0;
    public static int CONTACTPAGE = 1;
    public static int ADDRESSPAGE = 2;
    public static int TITLEPAGE = 3;

    public String fromStr = "";//从哪里过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_info);
        infoPager = (ViewPager) findViewById(R.id.infoViewpager);
        infoTab = (TabLayout) findViewById(R.id.infoTab);
        infoAdapter = new InfoAdapter(getSupportFragmentManager());
        infoPager.setAdapter(infoAdapter);
        infoTab.setupWithViewPager(infoPager);
        infoTab.setTabsFromPagerAdapter(infoAdapter);
        infoTab.setTabMode(TabLayout.MODE_FIXED);

        // "from" marks which fragment opens in pick mode through its static isItemGet flag. The
        // flags are cleared first, so a launch without "from" opens in edit mode.
        F_address.isItemGet = F_title.isItemGet = F_person.isItemGet = false;
        fromStr = getIntent().getStringExtra("from");
        // Each "from" value turns on only its own fragment's flag; an unknown or missing value
        // leaves all three off.
        if (fromStr != null && fromStr.equals("ADDRESS_FillInBillA")) {
            F_address.isItemGet = true;
        } else if (fromStr != null && fromStr.equals("TITLE_FillInBillA")) {
            F_title.isItemGet = true;
        } else if (fromStr != null && fromStr.equals("CONTACT_FillInBillA")) {
            F_person.isItemGet = true;
        }

        showPage();
    }

    private void showPage(){
        if (WHICHPAGE==CONTACTPAGE||WHICHPAGE==0){
            infoPager.setCurrentItem(0);
        }else if (WHICHPAGE==ADDRESSPAGE){
            infoPager.setCurrentItem(1);
        }else if (WHICHPAGE==TITLEPAGE){
            infoPager.setCurrentItem(2);
        }
    }

    private class InfoAdapter extends FragmentPagerAdapter {
        /**
         * fragmentArrayList is created by its field initializer before this constructor body runs.
         * That lets the adds work even though the field is declared below.
         */
        public InfoAdapter(FragmentManager fm) {
            super(fm);
            // The order here must match titles, since getPageTitle uses the same position: person
            // is tab 0, address 1, title 2.
            fragmentArrayList.add(new F_person());
            fragmentArrayList.add(new F_address());
            fragmentArrayList.add(new F_title());
        }

        private String[] titles = {"常用联系人", "常用地址", "常用发票抬头"};

        public ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            // After construction the list always holds three fragments, so the null branch is
            // never reached.
            return fragmentArrayList != null && fragmentArrayList.size() > 0 ? fragmentArrayList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
