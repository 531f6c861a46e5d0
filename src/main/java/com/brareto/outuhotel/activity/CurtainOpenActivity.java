/*
 * Shows one room's curtain and lets the user open, close or pause it. onCreate reads uid and key,
 * takes the room id from the intent, then posts for the room's device list. The first curtain's
 * did in that reply triggers a status request, whose reply sets the curtain image and which
 * buttons stay clickable. Each button posts a control value for that did, and a success reply asks
 * for the status again, so the screen follows what the server reports. The fields uid, key, ID and
 * did are written by earlier steps and read by every later request.
 */
package com.brareto.outuhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.RoomDeviceBean;
import com.brareto.outuhotel.bean.SwitchStatusBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.JsonUtils;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CurtainOpenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Endpoint for the curtain's current attribute values, queried once the did is known and again
     * after each accepted control.
     */
    private  static  String GET_STATUS_URL = Url.BASIC_URL+ Url.DEVICE_STATUS;
    private  static  String GET_DEVICELIST_URL = Url.BASIC_URL+ Url.ROOM_DEVICE;
    /**
     * Room id from the intent extra "ID", sent as room_id in all three requests.
     */
    private String ID;
    private String uid;
    private String key;
    private ImageView ivCurtainStatus;
    /**
     * Did of the first curtain in the room's device list; it stays null until that reply arrives,
     * and controlCurtain sends nothing while it is null.
     */
    private String did;
    /**
     * attr_name, attr_value and attr_id hold the last entry of the status data, and only
     * attr_value decides the display.
     */
    private String attr_name;
    private String attr_value;
    private String attr_id;
    private TextView tvOpenCurtain;
    private TextView tvCloseCurtain;
    private TextView tvSuspenCurtain;
    private String room_id;
    private SwitchStatusBean bean;
    private List<SwitchStatusBean.DataBean> switchStatus;
    /**
     * Endpoint that receives the open, close and pause commands.
     */
    private  static  String GET_STATUS_OPEN_CLOSE_URL = Url.BASIC_URL+ Url.SET_DEVICE_STATUS;
    private ImageView iv_back_curtain;
    private String model;
    private String name;
    private RoomDeviceBean roomDevice;
    private RoomDeviceBean.DataBean deviceData;
    private RoomDeviceBean.DataBean.CurtainBean curtain;
    private List<RoomDeviceBean.DataBean.CurtainBean.ListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_open);

        // Views are looked up first because the replies below write to the image and buttons.
        initView();
        getUidKey();//获取KEY值
        getIntentRoomId();//获取设备列表的ID
        // The request is built here from uid, key and ID, so the two calls above must run first.
        getCurtainDid();//获取窗帘的DID
        // Setting a listener makes each view clickable, so all three buttons respond until the
        // first status reply narrows them; controlCurtain sends nothing while the did is unknown.
        setClickListener();
    }

    /**
     * 设置点击事件
     */
    private void setClickListener() {
        iv_back_curtain.setOnClickListener(this);
        tvOpenCurtain.setOnClickListener(this);
        tvCloseCurtain.setOnClickListener(this);
        tvSuspenCurtain.setOnClickListener(this);
    }

    /**
     * 获取当前窗帘状态
     */
    private void getCurtainStatus() {
        Log.i("CurtainOpenActivity","getCurtainStatusUid = "+uid);
        Log.i("CurtainOpenActivity","getCurtainStatusRoomID = "+ID);
        Log.i("CurtainOpenActivity","getCurtainStatusDids = "+did);
        // Posts the one known did as "dids" together with the room id and credentials.
        OkHttpUtils
                .post()
                .url(GET_STATUS_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .addParams("dids",did)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("CurtainOpenActivity","getCurtainStatusR = "+response);
                        bean = JsonUtils.fromJson(response, SwitchStatusBean.class);
                        // An empty body, or text that is not JSON, gives null and is ignored.
                        if (bean == null) {
                            return;
                        }
                        int status = bean.getStatus();
                        // Status 0 disables all three buttons and shows the closed image, whatever
                        // the data holds.
                        if (status == 0){
                            tvCloseCurtain.setClickable(false);
                            tvOpenCurtain.setClickable(false);
                            tvSuspenCurtain.setClickable(false);
                            ivCurtainStatus.setImageResource(R.drawable.img_curtain_off);
                        }else{
                            switchStatus = bean.getData();
                            if (switchStatus != null){
                                int switchSize = switchStatus.size();
                                // Only the last entry is read, so with three entries the state
                                // comes from index 2.
                                if (switchSize > 0 && switchStatus.get(switchSize-1)!=null){//判断开关列表有没有开关选项
                                    attr_name = switchStatus.get(switchSize - 1).getAttr_name();
                                    attr_value = switchStatus.get(switchSize - 1).getAttr_value();
                                    attr_id = switchStatus.get(switchSize - 1).getId();
                                    Log.i("---CurtainOpenA---", "arrt_value = "+attr_value);
                                    // "0" means closed, so close is disabled; "1" means open, so
                                    // open is disabled; any other value, "2" included, counts as
                                    // paused, so pause is disabled.
                                    if (attr_value.equals("0")){
                                        Log.i("CurtainOpenActivity", "---窗帘状态为关---");
                                        tvCloseCurtain.setClickable(false);
                                        tvOpenCurtain.setClickable(true);
                                        tvSuspenCurtain.setClickable(true);
                                        ivCurtainStatus.setImageResource(R.drawable.img_curtain_off);
                                    }else if (attr_value.equals("1")){
                                        Log.i("CurtainOpenActivity", "---窗帘状态为开---");
                                        tvCloseCurtain.setClickable(true);
                                        tvOpenCurtain.setClickable(false);
                                        tvSuspenCurtain.setClickable(true);
                                        ivCurtainStatus.setImageResource(R.drawable.img_curtain_on);
                                    }else{
                                        Log.i("CurtainOpenActivity", "---窗帘状态为暂停---");
                                        tvSuspenCurtain.setClickable(false);
                                        tvOpenCurtain.setClickable(true);
                                        tvCloseCurtain.setClickable(true);
                                        ivCurtainStatus.setImageResource(R.drawable.img_curtain_suspend);
                                    }
                                }
                            }
                        }
                    }
                });
    }




    /**
     * 获取设备列表中的窗帘的Did
     */
    private void getCurtainDid() {
        Log.i("CurtainOpenActivity","getCurtainDid中Uid = "+uid);
        Log.i("CurtainOpenActivity","getCurtainDid中ID = "+ID);
        OkHttpUtils//获取DID
                .post()
                .url(GET_DEVICELIST_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // This callback returns the raw body text as is, and onResponse receives
                        // it.
                        Log.i("mtag", "parseNetworkResponse: "+(response.body()==null));
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("CurtainOpenActivity","RoomDevice = "+response);
                        if (response==null) {
                            return;
                        }
                        Log.i("CurtainOpenActivity","RoomDevice = "+response);
                        roomDevice = JsonUtils.fromJson(response, RoomDeviceBean.class);
                        // An empty body, or text that is not JSON, gives null and is ignored.
                        if (roomDevice == null) {
                            return;
                        }
                        // Any status other than 1, or a room without a curtain, leaves did unset,
                        // and no status request is made.
                        if (roomDevice.getStatus()==1) {
                            deviceData = roomDevice.getData();
                            curtain = deviceData.getCurtain();
                            if (curtain == null || curtain.getList().isEmpty()) {
                                Toast.makeText(CurtainOpenActivity.this, "该房间没有窗帘设备", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            list = curtain.getList();
                            // With several curtains in the room, only the one at index 0 is shown
                            // and controlled.
                            did = list.get(0).getDid();
                            name = list.get(0).getName();
                            // name and model are kept from the same entry but are not sent in any
                            // request.
                            model = list.get(0).getModel();
                            Log.i("CurtainOpenActivity","getCurtainDid中获得的Did = "+did);
                            Log.i("CurtainOpenActivity","getCurtainDid方法运行完毕！！！！！！！！！！！！");
                            //拿到设备DID就获取当前状态
                            getCurtainStatus();
                        }
                    }
                });
    }

    /**
     * 获取传过来的房间ID
     */
    private void getIntentRoomId() {
        // Two extras are read, but only ID goes into the requests.
        Intent intent_roomid = getIntent();
        room_id = intent_roomid.getStringExtra("roomid");
        ID = intent_roomid.getStringExtra("ID");
        Log.i("CurtainOpenActivity","ID = "+ID);
    }

    /**
     * 取出KEY
     */
    private void getUidKey() {
        // Both values come from the "uidkey" group and are sent unchanged in every request on this
        // screen.
        uid = MySP.getStringShare(this, "uidkey", "uid", "1");
        key = MySP.getStringShare(this, "uidkey", "key", "1");
    }

    /**
     * 初始化页面的东西找到Id
     */
    private void initView() {
        iv_back_curtain = (ImageView) findViewById(R.id.iv_back_curtain);
        ivCurtainStatus = (ImageView) findViewById(R.id.iv_curtain_status);
        tvOpenCurtain = (TextView) findViewById(R.id.tv_open_curtain);
        tvCloseCurtain = (TextView) findViewById(R.id.tv_close_curtain);
        tvSuspenCurtain = (TextView) findViewById(R.id.tv_suspend_curtain);
    }

    @Override
    public void onClick(View view) {
        // Each button sends the code listed on controlCurtain: pause 2, open 1, close 0.
        switch (view.getId()){
            case R.id.iv_back_curtain:
                finish();
                break;
            case R.id.tv_suspend_curtain:
                controlCurtain("2");
                break;
            case R.id.tv_open_curtain:
                controlCurtain("1");
                break;
            case R.id.tv_close_curtain:
                controlCurtain("0");
                break;
        }
    }

    /**
     * 控制窗帘开关
     * @param attr_value 0 关, 1 开, 2 暂停
     */
    private void controlCurtain(final String attr_value) {
        // No curtain did yet (the device list has not answered, or the room has none).
        if (did == null) {
            return;
        }
        Log.i("mtag", "downloadSwitchOpenOrClose: "+did+"----运行到上传");
        // Builds the JSON text posted as "param"; for example, "1" gives {"OnOff_Control":"1"}.
        String param = "{\"OnOff_Control\":"+"\""+attr_value+"\"}";
        Log.i("mtag", "downloadSwitchOpenOrClose中param: {OnOff_Control:"+attr_value+"}");
        OkHttpUtils
                .post()
                .url(GET_STATUS_OPEN_CLOSE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("room_id",ID)
                .addParams("did",did)
                .addParams("param",param)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i("mtag", "onError: 修改 出现有错误");
                Toast.makeText(CurtainOpenActivity.this, "当前控制不能修改", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, or that has no integer "status", throws
                    // JSONException; the catch below only prints it, so the user sees no message.
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    Log.i("---CurtainOpenA---", "object为空 : "+(object==null));
                    Log.i("---CurtainOpenA---", "status = "+status);
                    // On success the status is fetched again, so the image and buttons follow the
                    // value the server reports, not the one requested.
                    if (status==1){
                        Log.i("---CurtainOpenA---", "onResponse走的成功方法");
                        //修改成功，重新获取当前窗帘的状态
                        getCurtainStatus();
                    }else{
                        Log.i("---CurtainOpenA---", "onResponse走的失败方法");
                        Toast.makeText(CurtainOpenActivity.this, "抱歉不能修改状态", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
