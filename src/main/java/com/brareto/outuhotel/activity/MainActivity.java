/*
 * Hosts the four bottom tabs in one container and picks the visible one from the launching intent,
 * later intents, tab taps and returned results. showTab is where fragments change. It adds each
 * tab on first use under a fixed tag and later finds it again by that tag, so the order of TAGS
 * must match both the tabs array and newTab. The activity also passes the location-permission
 * result to the search tab and reports resume and pause to MobclickAgent.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.fragment.CheckInFrag;
import com.brareto.outuhotel.fragment.MyFrag;
import com.brareto.outuhotel.fragment.OpenFragment;
import com.brareto.outuhotel.fragment.SearchFrag;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页：底部四个标签，0 首页(SearchFrag)，1 入住(CheckInFrag)，2 开门(OpenFragment)，3 我的(MyFrag)。
 * Extras: "intentType" (String tab index, "0" or "3") picks the tab; "quitFlag" (int, sent after
 * logout) shows the 我的 tab. Without either, tab 0 is shown.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_INFOA = 110;//MyFrag -> InfoA
    private static final int REQUEST_MYORDERA = 119;//MyFrag -> MyOrderA
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 119;//SearchFrag经ActivityCompat申请定位权限
    /**
     * Fragment tags by tab index. Looking up a tab by these recovers the existing fragment instead
     * of adding a second one.
     */
    private static final String[] TAGS = {"search", "checkIn", "open", "my"};

    /**
     * Tab labels in the same index order as TAGS; the selected label is tinted with R.color.main.
     */
    private TextView[] tabs = new TextView[4];
    /**
     * Starts at -1 so that the first showTab call never matches and always builds a tab.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        tabs[0] = (TextView) findViewById(R.id.tv_tab_search);
        tabs[1] = (TextView) findViewById(R.id.tv_tab_checkin);
        tabs[2] = (TextView) findViewById(R.id.tv_tab_open);
        tabs[3] = (TextView) findViewById(R.id.tv_tab_my);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(getTabFromIntent(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it. If the requested tab is already
        // shown, showTab does nothing.
        setIntent(intent);
        showTab(getTabFromIntent(intent));
    }

    /**
     * "intentType" 为标签序号（"0" 首页，"3" 我的）；"quitFlag"（退出登录后）回到“我的”。
     */
    private int getTabFromIntent(Intent intent) {
        String intentType = intent.getStringExtra("intentType");
        if (intentType != null) {
            Log.i("MainActivity", "intentType = " + intentType);
            // Numbers outside 0–3 pass through here and are then ignored by showTab, which leaves
            // the current tab.
            return Integer.parseInt(intentType);
        }
        if (intent.hasExtra("quitFlag")) {
            // Only the presence of quitFlag counts; its value is not read.
            return 3;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by identity against the four labels.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showTab(i);
            }
        }
    }

    /**
     * 切换标签：当前标签 attach，其余 detach，所以只有看得见的那个在运行（onResume 里的请求不会在后台发出）。
     * 首页只 hide/show：它的视图连同所选的位置、价格星级标签一起保留，显示的就是查询时发出的条件。
     */
    private void showTab(int index) {
        // Ignores indexes outside 0–3 and a request for the tab already shown.
        if (index < 0 || index > 3 || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // First visit to this tab: a new fragment is added under its tag.
                    transaction.add(R.id.fl_main_content, newTab(i), TAGS[i]);
                } else {
                    // attach rebuilds the view of a detached tab, and show undoes an earlier hide
                    // of tab 0. Calling both covers either case.
                    transaction.attach(fragment).show(fragment);
                }
                tabs[i].setTextColor(getResources().getColor(R.color.main));
            } else {
                if (fragment != null && i == 0) {
                    transaction.hide(fragment);
                } else if (fragment != null) {
                    transaction.detach(fragment);
                }
                tabs[i].setTextColor(Color.parseColor("#666666"));
            }
        }
        // Allows the switch even after state has been saved, for example when called from
        // onActivityResult or onNewIntent. In that case the change is not kept if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
        // The commit runs later on the main thread, but currentTab is updated now, so a repeat
        // request in the meantime is still ignored.
        currentTab = index;
    }

    /**
     * Index order must match TAGS; any index other than 0, 1 or 2 yields MyFrag.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new SearchFrag();
            case 1:
                return new CheckInFrag();
            case 2:
                return new OpenFragment();
            default:
                return new MyFrag();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super 把 SearchFrag 自己发出的请求（8755、4）交回给它
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two MyFrag requests are handled here, and only when the result is RESULT_OK and
        // comes with data.
        if ((requestCode == REQUEST_INFOA || requestCode == REQUEST_MYORDERA) && resultCode == RESULT_OK && data != null) {
            String intentType = data.getStringExtra("intentType");
            if (intentType != null) {
                showTab(Integer.parseInt(intentType));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SearchFrag 点击“我的位置”时用 ActivityCompat 在本页申请权限，结果转交给它
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            Fragment search = getSupportFragmentManager().findFragmentByTag(TAGS[0]);
            if (search != null) {
                // Delivered only if the search tab has been created; otherwise the result is
                // dropped.
                search.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library knows when this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
