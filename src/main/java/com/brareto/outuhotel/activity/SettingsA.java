/*
 * Settings screen that shows the size of the app's cache directory, clears the internal and
 * external caches on request, and offers a logout button that is visible only while a non-empty
 * "uid" is stored under "uidkey". Logout clears the "uidkey" and "personInfo" stores and starts
 * MainActivity with quitFlag 0. onCreate must call initView first, because isLogin and
 * getChaceSize both write to views that initView looks up.
 */
package com.brareto.outuhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.utils.DataCleanManager;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.PixelFormat;

import java.io.File;

public class SettingsA extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private Handler handler;
    private TextView tvCacheSize;
    private ImageView ivClearComplete;
    private RelativeLayout rlCleanCache;
    private String uid;
    private Button quitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        isLogin();
        getChaceSize();
    }

    private void getChaceSize() {
        // Only getCacheDir is measured here, even though the clean action also clears the external
        // cache.
        File cacheDir = getCacheDir().getAbsoluteFile();
        Log.i("PersonCenterA", "getCacheSize: " + cacheDir.toString());
        String cacheSizeStr;
        try {
            // If the size lookup throws, the exception is printed and the text view keeps its
            // layout text.
            cacheSizeStr = DataCleanManager.getCacheSize(cacheDir);
            tvCacheSize.setText(cacheSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_settings);
        ivClearComplete = (ImageView) findViewById(R.id.iv_clear_complete);
        rlCleanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        tvCacheSize = (TextView) findViewById(R.id.cacheSize);
        quitBtn = (Button) findViewById(R.id.quitBtn);
        ivBack.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_settings:
                finish();
                break;
            case R.id.rl_clean_cache://清除缓存
                Log.i("PersonCenterA", "onClick:  清除缓存");
                DataCleanManager.cleanInternalCache(this);
                DataCleanManager.cleanExternalCache(this);
                // After clearing, the size is not measured again; a single space is shown instead.
                tvCacheSize.setText(" ");
                LayoutInflater inflater = LayoutInflater.from(this);
                View layout = inflater.inflate(R.layout.toast_custom, null);
                Toast toast = new Toast(this);
                // A centred toast with a custom layout, shifted down by the value
                // PixelFormat.formatPxToDip returns for 666.
                toast.setGravity(Gravity.CENTER, 0, PixelFormat.formatPxToDip(this, 666));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();

                break;
            case R.id.quitBtn:
                //点击"退出登录"后,清除uid,key,并将"退出登录"按钮设为不可见
                logout(this);
                // Reads the uid again after logout, so the button's visibility matches what is now
                // stored.
                isLogin();
                break;
            default:
                break;

        }
    }

    /** 退出登录：清除uid,key和个人信息，回到主页的“我的”（也是 MyFrag 的退出登录按钮）。 */
    public static void logout(Context context) {
        MySP.clearSP(context, "uidkey");
        MySP.clearSP(context, "personInfo");
        Intent intent_to_main = new Intent(context, MainActivity.class);
        // 在setting页面实现quitflag跳转
        intent_to_main.putExtra("quitFlag", 0);
        context.startActivity(intent_to_main);
    }

    //判断用户是否登录状态，在oncreat方法和quitBtn点击事件中使用
    private void isLogin() {
        // The empty-string default means a missing uid is treated as logged out.
        uid = MySP.getStringShare(SettingsA.this, "uidkey", "uid", "");
        Log.i("MainAc", "uid = " + uid);
        if (uid.equals("")) {
            Log.i("MainAc", "isLogin是否运行！！！");
            quitBtn.setVisibility(View.GONE);
        } else {
            quitBtn.setVisibility(View.VISIBLE);
        }
    }

}
