/*
 * Shows the about-us screen with two fixed paragraphs of company text and two tap targets.
 * onCreate inflates the layout, initView looks up the views and fills in the text, and
 * setOnClickListener then attaches this activity as the listener. Tapping the back image closes
 * the screen, and tapping the row opens AboutOutuA on top of it.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareto.outuhotel.R;

/**
 * 关于我们Activity
 *
 */
public class AboutUsA extends Activity implements View.OnClickListener{

    private RelativeLayout aboutUsRl;
    private ImageView iv_back_about_us;
    private TextView tv_content_about_us1;
    private TextView tv_content_about_us2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);

        // initView has to run first, because setOnClickListener uses the fields that initView
        // assigns and would hit null references if the order were swapped.
        initView();
        setOnClickListener();
    }

    private void setOnClickListener() {
        aboutUsRl.setOnClickListener(this);
        iv_back_about_us.setOnClickListener(this);

    }

    private void initView() {
        aboutUsRl = (RelativeLayout) findViewById(R.id.aboutUsRl);
        iv_back_about_us = (ImageView) findViewById(R.id.iv_back_about_us);
        tv_content_about_us1  = (TextView) findViewById(R.id.tv_content_about_us1);
        // The leading spaces in each string act as a first-line indent, since the text is set
        // directly in code rather than through a string resource.
        tv_content_about_us1.setText("      示例公司是国内目前唯一通过全流程技术实现智慧酒店行业平台应用的提供商。");

        tv_content_about_us2 = (TextView) findViewById(R.id.tv_content_about_us2);
        tv_content_about_us2.setText("      用先进的互联网思维与物联网技术相结合，通过主流智能无线ZigBee通讯协议自动组网技术引领酒店行业走入下一个时代。其研发的酒店APP平台，将传统住宿行为重新定义，采用云端新算法，利用移动智能设备与物联网技术，在新软件垂直作用下，通过创造用户和酒店客房新连接而改变用户习惯，达到酒店全程自助入住，实现在一个客户端上进行在线预订、选房、支付、无前台登记入住、智能控制、会员共享、管理共享等便捷化全程自助操作和智能应用，最终实现价值重构的中国酒店业智能生态系统。");


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_about_us:
                finish();
                break;
            // The back stack keeps this screen, so pressing back on AboutOutuA returns here.
            case R.id.aboutUsRl:
                Intent intent_outu = new Intent(AboutUsA.this,AboutOutuA.class);
                startActivity(intent_outu);
        }

    }
}
