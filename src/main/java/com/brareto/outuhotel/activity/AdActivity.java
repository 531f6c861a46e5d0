/*
 * Shows a splash image for a fixed time and then replaces itself with MainActivity. onCreate binds
 * the two image views and starts the animations on the first image. It then posts a delayed task
 * on a Handler that opens the main screen and finishes this activity.
 */
package com.brareto.outuhotel.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.brareto.outuhotel.R;

/**
 * 启动广告页，延时后跳转到主页
 *
 */
public class AdActivity extends AppCompatActivity {



    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    private ImageView mImgFirst, mImgSec;
    Handler handler;
    private AMapLocationClient locationClient = null;
    private TextView mFirstAppName;
    private static boolean isDefault = true;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        initView();
        setImageView();

        // The Handler is created on the main thread, so the posted Runnable also runs there and
        // can start activities.
        handler = new Handler();

        // postDelayed表示延时跳转
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing here removes the splash from the back stack, so pressing back on
                // MainActivity does not come back to it.
                AdActivity.this.finish();
            }
        }, 1800);




    }



    private void initView() {
        mImgFirst = (ImageView) findViewById(R.id.iv_ad_first);
        mImgSec = (ImageView) findViewById(R.id.iv_ad_sec);
    }

    private void setImageView() {
        //动画一次走两条路
        mImgFirst.animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(1800)
                .start();
        // This alpha fade runs at the same time as the scale animation started above, so both
        // effects play together over the same 1800 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mImgFirst, "alpha", 1.0f, 0f);
        anim.setDuration(1800);
        anim.start();
    }

}
