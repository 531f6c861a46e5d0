/*
 * Shows the photos of one room type in a vertical list under a title taken from the launching
 * intent. onCreate wires the back button and the title, then posts the room type to the room-photo
 * endpoint, but only when one was given. The response handler parses the JSON into PicBean and
 * appends one full-width ImageView per entry to llPic, and Picasso fills each view from the
 * entry's file name. The empty-state text stays visible unless the reply has status 1 and at least
 * one photo.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.PicBean;
import com.brareto.outuhotel.constants.Url;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 房型图片：extras "roomType"（房型id，作 room_type 发给 GET_ROOM_PHOTO）和 "roomName"（标题）。
 * Without a room type (HotelListPAdapter sends none) there is nothing to load.
 */
public class PicActivity extends Activity {
    /**
     * Built once from the base address and the photo path; the request is a POST with the room
     * type as its only parameter.
     */
    private static String GET_ROOM_PIC_URL = Url.BASIC_URL + Url.GET_ROOM_PHOTO;
    private LinearLayout llPic;
    private TextView tvPicEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pic);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        tvPicEmpty = (TextView) findViewById(R.id.tv_pic_empty);
        ((ImageView) findViewById(R.id.iv_pic_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing room name falls back to the generic title "图片".
        String roomName = getIntent().getStringExtra("roomName");
        ((TextView) findViewById(R.id.tv_pic_title)).setText(roomName == null ? "图片" : roomName);
        String roomType = getIntent().getStringExtra("roomType");
        // With no room type the request is skipped, so the empty-state view stays shown.
        if (roomType != null) {
            getRoomPic(roomType);
        }
    }

    private void getRoomPic(String roomType) {
        OkHttpUtils.post()
                .url(GET_ROOM_PIC_URL)
                .addParams("room_type", roomType)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the screen keeps its empty-state text.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("PicActivity", "response = " + response);
                        // Gson maps the raw reply onto PicBean, from which the status and the
                        // photo list are read below.
                        PicBean picBean = new Gson().fromJson(response, PicBean.class);
                        // Only status 1 with a non-empty list counts as success; any other reply
                        // leaves the empty view up and adds no images.
                        if (picBean.getStatus() == 1 && picBean.getData() != null && picBean.getData().size() > 0) {
                            tvPicEmpty.setVisibility(View.GONE);
                            for (int i = 0; i < picBean.getData().size(); i++) {
                                ImageView iv = new ImageView(PicActivity.this);
                                iv.setAdjustViewBounds(true);
                                // The 8-pixel bottom padding separates consecutive photos.
                                iv.setPadding(0, 0, 0, 8);
                                // Width matches the parent and height wraps, so with
                                // adjustViewBounds each photo fills the screen width and keeps its
                                // aspect ratio.
                                llPic.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Picasso loads asynchronously, so all views are added at once in
                                // data order and fill in as the downloads finish.
                                Picasso.with(PicActivity.this).load(picBean.getData().get(i).getFile_name()).into(iv);
                            }
                        }
                    }
                });
    }
}
