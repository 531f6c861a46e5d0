/*
 * Shows the guest's room number and a circular six-item device menu, and sends a door-open command
 * to the server. On every start and resume the fragment reads uid and key from shared preferences
 * and posts them to the room-info endpoint. A successful reply stores ID and room_id, shows the
 * room number, and requests the room's device list. Menu positions 4 and 5 open the light and
 * curtain screens with those two values. A centre click fetches the device list again, takes the
 * first door device's did and posts a DoorOpen command for it. All of these steps share the
 * instance fields that the asynchronous callbacks fill in, so the centre click does nothing until
 * a room-info reply has set ID.
 */
package com.brareto.outuhotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.CurtainOpenActivity;
import com.brareto.outuhotel.activity.LightOpenActivity;
import com.brareto.outuhotel.bean.RoomDeviceBean;
import com.brareto.outuhotel.bean.RoomInfo;
import com.brareto.outuhotel.bean.SwitchStatusBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.JsonUtils;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.CircleMenuLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFragment extends Fragment implements View.OnClickListener {

    private ImageButton openBtn;
    private CircleMenuLayout mCircleMenuLayout;
    /**
     * Icons are matched to mItemTexts by index, and the index is the position that itemClick
     * receives. Only positions 4 and 5 (the light and curtain icons) lead anywhere.
     */
    private int[] mItemImgs = new int[]{
            R.mipmap.tv_close,
            R.mipmap.scene_close,
            R.mipmap.music_close,
            R.mipmap.ac_close,
            R.mipmap.light,
            R.mipmap.curtain};
    private TextView roomID;
    private RoomInfo roomInfo;
    /**
     * room_id is the room number that is displayed and passed as the "roomid" extra. ID is the
     * server-side id that every request sends as the "room_id" parameter. Both stay null until
     * getRoomInfo gets a status-1 reply.
     */
    private String room_id, ID;
    private String[] mItemTexts = new String[]{"电视", "场景", "音乐", "空调", "灯光" ,"窗帘"};
    private String ROOM_INFO_URL = Url.BASIC_URL + Url.GET_ROOM;
    private String ROOM_DEVICE_URL = Url.BASIC_URL + Url.ROOM_DEVICE;
    /**
     * Reloaded from the "uidkey" preferences in both onStart and onResume, so a changed login
     * takes effect the next time the fragment becomes visible.
     */
    private String uid, key;
    private RelativeLayout rlNoControl;


    /**
     * Written only by getDoorStatus, from the last entry of the status list.
     */
    private String attr_name;
    private String attr_value;
    private String attr_id;

    /**
     * Built from the same two constants as ROOM_DEVICE_URL, so getDoorDid and getRoomDevice post
     * to one endpoint.
     */
    private static String GET_DEVICELIST_URL = Url.BASIC_URL+Url.ROOM_DEVICE;
    private static String GET_STATUS_URL = Url.BASIC_URL + Url.DEVICE_STATUS;
    private static String GET_STATUS_OPEN_CLOSE_URL = Url.BASIC_URL + Url.SET_DEVICE_STATUS;

    private RoomDeviceBean roomDevice;
    private RoomDeviceBean.DataBean deviceData;
    /**
     * The door device id, set by getDoorDid and read by openDoor and getDoorStatus. It keeps its
     * last value if a later lookup finds no door.
     */
    private String did;
    private String model;
    private String name;
    private RoomDeviceBean.DataBean.DoorBean door;
    private List<RoomDeviceBean.DataBean.DoorBean.ListBean> list;
    private SwitchStatusBean bean;
    private List<SwitchStatusBean.DataBean> switchStatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root with attachToRoot false returns the bare inflated view. The fragment
        // manager adds it to the container.
        View view_open = inflater.inflate(R.layout.fragment_open, null, false);
        initViews(view_open);

        // The two arrays must have the same length, because each icon is paired with the text at
        // the same index.
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Positions 0 to 3 (TV, scene, music, air conditioning) fall through with no
                // action.
                if (pos == 4) {
                    Intent intent_light = new Intent(getActivity(), LightOpenActivity.class);
                    intent_light.putExtra("roomid", room_id);
                    intent_light.putExtra("ID",ID);
                    startActivity(intent_light);
                }else if (pos == 5) {
                    Intent intent_curtain = new Intent(getActivity(), CurtainOpenActivity.class);
                    intent_curtain.putExtra("roomid", room_id);
                    intent_curtain.putExtra("ID",ID);
                    startActivity(intent_curtain);
                }
            }
            @Override
            public void itemCenterClick(View view) {
                // ID is null until a room-info reply has arrived, so a click made before then is
                // silently ignored instead of sending "null" as the room.
                if (uid != null && key != null && ID != null) {
                    getDoorDid();
                }
            }
        });
        return view_open;
    }


    /**获取did
     * 获取门锁did
     */
    private void getDoorDid() {
        Log.i("DoorOpenFrag","getDoorDid中Uid = "+uid);
        Log.i("DoorOpenFrag","getDoorDid中ID = "+ID);
        // Unlike the other requests, this uses a plain Callback and converts the body to a string
        // in parseNetworkResponse, so onResponse receives that text.
        OkHttpUtils.post()
                .url(GET_DEVICELIST_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                Log.i("mtag","parseNetworkResponse: "+(response.body()==null));
                return response.body().string();
            }

            @Override
            public void onError (Call call, Exception e){

            }

            @Override
            public void onResponse(String response) {
                Log.i("DoorOpenFrag", "RoomDevice = " + response);
                if (response != null) {
                    Log.i("DoorOpenFrag", "RoomDevice = " + response);
                    roomDevice = JsonUtils.fromJson(response, RoomDeviceBean.class);
                    // An empty body, or text that is not JSON, gives null and is ignored.
                    if (roomDevice == null) {
                        return;
                    }
                    // A status of 1 means success and -3 means the user has no rights to this
                    // room. Any other status is ignored without feedback.
                    int status = roomDevice.getStatus();
                    if (status == 1) {
                        deviceData = roomDevice.getData();
                        door = deviceData.getDoor();
                        Log.i("DoorOpenFrag","door为空："+(door==null));
                        if (door != null && !door.getList().isEmpty()) {
                            list = door.getList();
                            // Only the first device under door is used; a room whose door list is
                            // empty sends nothing. Its did, name and model come from that same entry.
                            did = list.get(0).getDid();
                            name = list.get(0).getName();
                            model = list.get(0).getModel();
                            Log.i("DoorOpenFrag", "RoomDevice中获得的did = " + did);
                                Log.i("DoorOpenFrag", "RoomDevice中获得的name = " + name);
                            Log.i("DoorOpenFrag", "RoomDevice中获得的model = " + model);
                            Log.i("DoorOpenFrag", "getDoorDid方法运行完毕！！！！！！！！！！！");
                            // Sends the open command right away, without first asking the door's
                            // current state through getDoorStatus.
                            openDoor("1");
                        }
                    } else if (status == -3) {
                        // getActivity() is null once the user has left (the fragment is detached).
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无此房间权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**获取门状态
     * 获取门状态
     */
    private void getDoorStatus() {
        Log.i("DoorOpenFrag","getDoorStatusUid = "+uid);
        Log.i("DoorOpenFrag","getDoorStatusRoomID = "+ID);
        Log.i("DoorOpenFrag","getDoorStatusDids = "+did);
        // dids carries the single did that getDoorDid found, so the door must have been looked up
        // first or a null did is posted.
        OkHttpUtils.post()
                .url(GET_STATUS_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .addParams("dids",did)
                .build().execute(new StringCallback() {
            @Override
            public void onError (Call call, Exception e){

            }

            @Override
            public void onResponse(String response) {
                Log.i("DoorOpenFrag", "getDoorStatusR = " + response);
                bean = JsonUtils.fromJson(response, SwitchStatusBean.class);
                // An empty body, or text that is not JSON, gives null and is ignored.
                if (bean == null) {
                    return;
                }
                int status = bean.getStatus();
                if (status == 1) {
                    switchStatus = bean.getData();
                    if (switchStatus != null) {
                        // With entries [A, B, C], switchSize is 3 and index 2 reads C. Only that
                        // last entry decides what happens next.
                        int switchSize = switchStatus.size();
                        /**
                         * 只使用列表最后一项的状态
                         */
                       if (switchStatus.get(switchSize - 1) != null) {
                            attr_name = switchStatus.get(switchSize - 1).getAttr_name();
                            attr_value = switchStatus.get(switchSize - 1).getAttr_value();
                            attr_id = switchStatus.get(switchSize - 1).getId();
                            Log.i("---DoorOpenFrag---", "attr_name = " + attr_name);
                            Log.i("---DoorOpenFrag---", "arrt_value = " + attr_value);
                            Log.i("---DoorOpenFrag---", "attr_id = " + attr_id);
                            // "0" (closed) triggers an open command and "1" (open) only shows a
                            // toast. Any other value does nothing.
                            if (attr_value.equals("0")) {
                                Log.i("DoorOpenFrag", "---门状态为关---");
                                openDoor("1");
                            } else if (attr_value.equals("1")) {
                                Log.i("DoorOpenFrag","---门状态为开---");
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(),"门已经打开",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * attr_value is placed inside a one-key JSON object. For example, openDoor("1") posts
     * param={"DoorOpen":"1"} together with uid, key, room_id = ID and did.
     */
    private void openDoor(String attr_value) {
        Log.i("mtag","downloadSwitchOpenOrClose中URL: " + GET_STATUS_OPEN_CLOSE_URL);
        Log.i("mtag","downloadSwitchOpenOrClose中ID: " + ID);
        Log.i("mtag","downloadSwitchOpenOrClose中did: " + did);
        Log.i("mtag","downloadSwitchOpenOrClose中param: " + "{\"DoorOpen\":\"" + attr_value + "\"}");
        /**开门
         * 将开门指令发送到服务器
         */
        OkHttpUtils.post()
                .url(GET_STATUS_OPEN_CLOSE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .addParams("did",did)
                .addParams("param", "{\"DoorOpen\":\"" + attr_value + "\"}")
                .build().execute(new StringCallback() {
            @Override
            public void onError (Call call, Exception e){
                // A network or transport failure ends here, and the toast is shown only while the
                // fragment is still attached.
                Log.i("mtag","onError: 修改 出现有错误");
                // getActivity() is null once the user has left (the fragment is detached).
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "当前控制不能修改", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or that lacks an integer "status", throws
                    // JSONException, which is caught below and only printed, so the user sees no
                    // message.
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    Log.i("---DoorOpenFrag---","object为空 : "+(object==null));
                    Log.i("---DoorOpenFrag---","status = " + status);
                    // Success is only logged. There is no toast or view change confirming that the
                    // door opened.
                    if (status == 1) {
                        Log.i("---DoorOpenFrag---", "onResponse走的成功方法");
                    }else {
                        Log.i("---DoorOpenFrag---", "onResponse走的失败方法");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"请联系酒店客服",Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void initViews(View view_open) {
        openBtn = (ImageButton) view_open.findViewById(R.id.openBtn);
        // This button only shows a toast and does not contact the server. The actual door command
        // comes from the circle menu's centre click.
        openBtn.setOnClickListener(this);
        // The circle menu is looked up under the id back, which must exist in fragment_open along
        // with openBtn, roomID and rl_no_control.
        mCircleMenuLayout = (CircleMenuLayout) view_open.findViewById(R.id.back);
        roomID = (TextView) view_open.findViewById(R.id.roomID);

        rlNoControl = (RelativeLayout) view_open.findViewById(R.id.rl_no_control);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment that becomes visible runs onStart and then onResume, so two room-info
        // requests are sent. Whichever reply arrives last sets ID and room_id.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");

        getRoomInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        getRoomInfo();
    }

    void getRoomInfo() {
        // Posts only uid and key. The server decides from these which room belongs to the user.
        OkHttpUtils.post().url(ROOM_INFO_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError (Call call, Exception e){
                    }

                    @Override
                    public void onResponse(String response) {
                        // This runs on the main thread, which is why the views can be updated
                        // directly below.
                        roomInfo = JsonUtils.fromJson(response, RoomInfo.class);
                        // An empty body, or text that is not JSON, gives null and is ignored.
                        if (roomInfo == null) {
                            return;
                        }
                        int status = roomInfo.getStatus();
                        Log.i("openFragment", "response = " + response);
                        // A non-1 status leaves ID, room_id and the views exactly as an earlier
                        // reply left them.
                        if (status == 1) {
                            ID = roomInfo.getData().getId();
                            room_id = roomInfo.getData().getRoom_id();
                            // A status-1 reply without an id means no room is bound to the user,
                            // so the no-control overlay is shown instead of the menu.
                            if (ID != null) {
                                rlNoControl.setVisibility(View.GONE);
                                Log.i("openFrag", "ID = " + ID);
                                Log.i("openFrag", "room_id 111 = " + room_id);
                                roomID.setText(room_id);
                                getRoomDevice(ID);
                            } else {
                                rlNoControl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * The parameter ID hides the field of the same name, although callers pass the field itself.
     */
    void getRoomDevice(String ID) {
        Log.i("openFragTest", "uid = " + uid);
        Log.i("openFragTest", "room_id = " + room_id);
        Log.i("openFragTest", "id = " + ID);
        OkHttpUtils.post().url(ROOM_DEVICE_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("room_id", ID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError (Call call, Exception e){
                    }

                    @Override
                    public void onResponse(String response) {
                        // The device list is only logged here. The door did is taken from the
                        // separate request that getDoorDid makes to the same endpoint.
                        Log.i("openFrag", "room device = " + response);
                    }
                });
    }

    /**
     * 门锁点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and openBtn is the only view registered with this
        // listener.
        switch (v.getId()) {
            case R.id.openBtn:
                Toast.makeText(getActivity(), "开门", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
