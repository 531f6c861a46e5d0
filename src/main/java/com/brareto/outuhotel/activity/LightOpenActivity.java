/*
 * Controls the lights of one room through three server calls that run in sequence. onCreate reads
 * the stored uid and key and the room extras. getLightList then fetches the room's devices, gives
 * the light list to the adapter and joins their dids. getLightStatus uses that joined string to
 * fetch all their states in one call. When the adapter reports a tap through onClick, the opposite
 * state is posted for that light; on success, getLightStatus runs again so the grid shows what the
 * server now holds.
 */
package com.brareto.outuhotel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.adapter.LightOpenAdapter;
import com.brareto.outuhotel.bean.RoomDeviceBean;
import com.brareto.outuhotel.bean.SwitchStatusBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;

/**
 * 房间内的灯：读取设备列表中的灯（switchs），读取它们的开关状态，点一下切换一盏灯。
 * Started from OpenFragment with extras "roomid" (room number shown) and "ID" (sent as room_id).
 */
public class LightOpenActivity extends AppCompatActivity implements LightOpenAdapter.OnClickRefreshDataListener {
    /**
     * Full endpoints for reading the device list, reading switch states and writing a switch
     * state.
     */
    private static String GET_DEVICELIST_URL = Url.BASIC_URL + Url.ROOM_DEVICE;
    private static String GET_STATUS_URL = Url.BASIC_URL + Url.DEVICE_STATUS;
    private static String SET_STATUS_URL = Url.BASIC_URL + Url.SET_DEVICE_STATUS;
    /**
     * Sent as room_id in all three requests; if it is null, onCreate closes the activity.
     */
    private String ID;
    /**
     * Room number used only in the title text; never sent to the server.
     */
    private String room_id;
    private String uid;
    private String key;
    /**
     * Comma-joined dids from the last device list, reused by every status refresh.
     */
    private String dids;
    private GridView gvLight;
    private TextView tvLightRoom;
    private ImageView iv_back_light;
    private LightOpenAdapter adapter;
    /**
     * Shown only while the device list loads; both callbacks of that request dismiss it.
     */
    private Dialog lightListDialog;

    /**
     * 加载中的对话框（转圈 + 文字），由调用者 show()/dismiss()。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, hence this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        // Touching outside does not close it; Back still can, because cancelable is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_open);
        gvLight = (GridView) findViewById(R.id.gv_light_open);
        tvLightRoom = (TextView) findViewById(R.id.tv_light_room);
        iv_back_light = (ImageView) findViewById(R.id.iv_back_light);
        iv_back_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created with a null list; data arrives later through adapter.update.
        adapter = new LightOpenAdapter(this, null, this);
        gvLight.setAdapter(adapter);

        uid = MySP.getStringShare(this, "uidkey", "uid", "");
        key = MySP.getStringShare(this, "uidkey", "key", "");
        Intent intent = getIntent();
        room_id = intent.getStringExtra("roomid");
        ID = intent.getStringExtra("ID");
        // 房间信息还没取到时（OpenFragment 里点得太早）没有房间可控
        if (ID == null) {
            Toast.makeText(this, "暂无可控制的房间", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tvLightRoom.setText("房间 " + room_id);
        // Shown before the request so that either callback can dismiss it.
        lightListDialog = createLoadingDialog(this, "正在获取灯光列表...");
        lightListDialog.show();
        getLightList();
    }

    /**
     * 获取设备列表中的灯
     */
    private void getLightList() {
        OkHttpUtils.post()
                .url(GET_DEVICELIST_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("room_id", ID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        lightListDialog.dismiss();
                        Toast.makeText(LightOpenActivity.this, "获取灯光列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("LightOpenActivity", "RoomDevice = " + response);
                        lightListDialog.dismiss();
                        RoomDeviceBean roomDevice = new Gson().fromJson(response, RoomDeviceBean.class);
                        // Status 1 with a switchs group means the room has lights, and -3 is
                        // reported as no permission for the room. Anything else, including status
                        // 1 without switchs, is reported as no lights.
                        if (roomDevice.getStatus() == 1 && roomDevice.getData().getSwitchs() != null) {
                            List<RoomDeviceBean.DataBean.SwitchsBean.ListBean> list = roomDevice.getData().getSwitchs().getList();
                            adapter.update(list);
                            // 所有灯的did用逗号连接，一次取回全部状态
                            dids = "";
                            for (int i = 0; i < list.size(); i++) {
                                dids += (i == 0 ? "" : ",") + list.get(i).getDid();
                            }
                            // Called only after dids is rebuilt, because the status request sends
                            // it.
                            getLightStatus();
                        } else if (roomDevice.getStatus() == -3) {
                            Toast.makeText(LightOpenActivity.this, "无此房间权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LightOpenActivity.this, "该房间没有灯光设备", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取灯的开关状态
     */
    private void getLightStatus() {
        OkHttpUtils.post()
                .url(GET_STATUS_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("room_id", ID)
                .addParams("dids", dids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LightOpenActivity.this, "获取灯光状态失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("LightOpenActivity", "LightStatus = " + response);
                        SwitchStatusBean bean = new Gson().fromJson(response, SwitchStatusBean.class);
                        // A failed or empty status reply leaves the grid unchanged and shows no
                        // message.
                        if (bean.getStatus() == 1 && bean.getData() != null) {
                            adapter.updateSwitchStatus(bean.getData());
                        }
                    }
                });
    }

    /**
     * 点一盏灯：开着就关，关着就开，成功后重新读取状态
     */
    @Override
    public void onClick(String lightId, String status, String attrName, List<SwitchStatusBean.DataBean> switchStatusList, int position) {
        // Builds a one-field JSON object keyed by the adapter's attribute name, with the state
        // flipped. "1" becomes "0", and anything else, including null, becomes "1". For example,
        // attrName x with status "1" gives {"x":"0"}.
        String param = "{\"" + attrName + "\":\"" + ("1".equals(status) ? "0" : "1") + "\"}";
        Log.i("LightOpenActivity", "did = " + lightId + " param = " + param);
        OkHttpUtils.post()
                .url(SET_STATUS_URL)
                .addParams("uid", uid)
                .addParams("key", key)
                .addParams("room_id", ID)
                .addParams("did", lightId)
                .addParams("param", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport failure: the light keeps the state it showed.
                        Toast.makeText(LightOpenActivity.this, "当前控制不能修改", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Success does not change the grid directly; the following status
                            // refresh is what redraws it.
                            if (new JSONObject(response).getInt("status") == 1) {
                                getLightStatus();
                            } else {
                                Toast.makeText(LightOpenActivity.this, "抱歉不能修改状态", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
