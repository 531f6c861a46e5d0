/*
 * Shows the user's orders in four tabs backed by F_all, F_topay, F_tolive and F_toComment.
 * onCreate attaches the pager adapter, links it to the TabLayout and then chooses the starting tab
 * from MyFrag.WHICHPAGE, which onDestroy sets back to 0. The back icon opens MainActivity with
 * intentType "3".
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.fragment.F_all;
import com.brareto.outuhotel.fragment.F_toComment;
import com.brareto.outuhotel.fragment.F_tolive;
import com.brareto.outuhotel.fragment.F_topay;
import com.brareto.outuhotel.fragment.MyFrag;

import java.util.ArrayList;

/**
 * 我的订单界面
 */
public class MyOrderA extends FragmentActivity {

    public ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAdapter myAdapter;
    private ImageView ivMyOrderBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_order);
        initView();

        // The adapter is attached before setupWithViewPager, because the tabs take their titles
        // from it.
        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);

        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来
        tabLayout.setTabsFromPagerAdapter(myAdapter);//给Tabs设置适配器
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // showPage runs after the adapter is set, so the chosen page exists when setCurrentItem is
        // called.
        showPage();

        setOnClickListener();


    }

    private void initView() {
        ivMyOrderBack = (ImageView) findViewById(R.id.iv_myorder_back);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.myViewpager);

    }

    private void setOnClickListener() {
        ivMyOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳回主界面
                Intent intent_main = new Intent(MyOrderA.this, MainActivity.class);
                // MainActivity receives intentType "3"; how it uses the value is decided there.
                intent_main.putExtra("intentType","3");
                Log.i("MyOrderA---", "intentType = " + String.valueOf(3));
                startActivity(intent_main);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除页面跳转时的WHICHPAGE的值
        MyFrag.WHICHPAGE = 0;
    }

    /**
     * 显示哪个界面
     */

    public void showPage() {
        // Values 0 to 3 select that tab, e.g. 2 opens the third tab; any other value leaves the
        // pager on its first page.
        switch (MyFrag.WHICHPAGE) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {


        /**
         * Titles are index-aligned with fragmentArrayList: both have four entries in the same
         * order.
         */
        private String[] titles = {"全部", "待付款", "待入住", "待评价"};
        public ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
            // The fragments are created once here, and getItem returns these same instances.
            fragmentArrayList.add(new F_all());
            fragmentArrayList.add(new F_topay());
            fragmentArrayList.add(new F_tolive());
            fragmentArrayList.add(new F_toComment());


        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


        @Override
        public Fragment getItem(int position) {

            return fragmentArrayList != null && fragmentArrayList.size() > 0 ? fragmentArrayList
                    .get(position) : null;
        }
    }


}
