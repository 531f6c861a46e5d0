/*
 * Looks up the signed-in user's current room whenever the fragment starts. onStart reads uid and
 * key from the "uidkey" preferences and posts them to the room endpoint. A status-1 reply stores
 * the record id and room id, then posts that room id to the device endpoint, whose reply is only
 * logged. Tapping the open button only writes a log line.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.RoomInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.JsonUtils;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class OpenFrag extends Fragment implements View.OnClickListener {
    private ImageButton openBtn;
    private String ROOM_INFO_URL = Url.BASIC_URL+Url.GET_ROOM;
    private String ROOM_DEVICE_URL = Url.BASIC_URL+Url.ROOM_DEVICE;
    private String uid,key;
    private RoomInfo roomInfo;
    private String ID,room_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_open = inflater.inflate(R.layout.frag_open, null, false);
        openBtn = (ImageButton) view_open.findViewById(R.id.openBtn);
        openBtn.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        openBtn.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return view_open;
    }

    @Override
    public void onStart() {
        super.onStart();
         // Read on every start, so credentials saved by another screen are used the next time this
         // page becomes visible.
         uid = MySP.getStringShare(getActivity(),"uidkey","uid","");
        key = MySP.getStringShare(getActivity(),"uidkey","key","");
        getRoomInfo();
    }

    void getRoomInfo(){
        OkHttpUtils.post().url(ROOM_INFO_URL).addParams("uid",uid).addParams("key",key).build().execute(new StringCallback() {
            // A failed request does nothing, so ID and room_id keep any values from an earlier
            // start.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response){
                roomInfo = JsonUtils.fromJson(response,RoomInfo.class);
                // An empty body, or text that is not JSON, gives null and is ignored.
                if (roomInfo == null) {
                    return;
                }
                int status = roomInfo.getStatus();
                Log.i("openFrag","response = " + response);
                // The device lookup is chained here, so it runs only once a status-1 room reply
                // has supplied a room id.
                if (status == 1) {
                    ID = roomInfo.getData().getId();
                    room_id = roomInfo.getData().getRoom_id();
                    Log.i("openFrag","ID = " + ID);
                    Log.i("openFrag","room_id 111 = " + room_id);
                    getRoomDevice(room_id);
                }
            }
        });
    }

    /**
     * 获得房间的设备Id
     * @param room_id
     */
    void getRoomDevice(String room_id){
        // The room_id parameter shadows the field of the same name; the caller passes the field's
        // fresh value.
        OkHttpUtils.post().url(ROOM_DEVICE_URL).addParams("uid",uid).
                addParams("key",key).
                addParams("room_id", room_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.i("openFrag","room device = " + response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled id; the tap currently just logs.
            case R.id.openBtn:

                Log.i("--open--","----------");
                break;
        }
    }
}
