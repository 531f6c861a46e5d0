/*
 * Shows a payment screen where the user picks one virtual currency for an order from a server list
 * grouped by platform, then passes that choice to VirtualPayLoginA. onCreate reads the stored uid
 * and key and the order extras, binds the views, and posts user and order data to fetch the list.
 * It then wires the listeners. The response is parsed with Gson into VirtualCurBean, and its
 * currency_list feeds an expandable list: platforms are the groups and coins are the children. The
 * selection flag lives on each coin bean, which both the child click handler and the adapter read.
 * virtualID and virtualAmount mirror the current choice for the confirm button.
 */
package com.brareto.outuhotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.VirtualCurBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualCurPayA extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once, when the class loads, from the base and path constants in Url.
     */
    private static String VIRTUAL_CUR_LIST_URL = Url.BASIC_URL + Url.VIRTUAL_CUR_LIST;
    private ImageView iv_choose_virtual_back;//返回
    private TextView tv_topay_virtual;//需要支付的钱
    private TextView tv_holtel_name_virtual_pay;//酒店的名称
    private TextView tv_virtual_pay_orderID;//订单号
    private ExpandableListView elv_platform_currency_detail;//展开菜单
    private TextView tv_virtual_pay_confirm;//确认支付

    private double amountToPay = 0.0;//上个activity传递过来的价钱
    private String hotelName = "";//上个activity传递过来的酒店名字
    private String orderID = "";//上个activity传递过来的  订单号
    /**
     * Empty means no coin is chosen. The confirm handler tests for exactly this value, and the
     * child click handler resets it to empty when a coin is deselected.
     */
    private String virtualID = "";//虚拟币的id
    private String virtualAmount = "";//本次支付的虚拟币的number
    private String uid;//包含在sp的用户的uid
    private String key;//包含在sp的用户的key
    private String priceStr;//price
    private String type;//type
    private String hotelID;//hotel_id

    private VirtualCurBean virtualCurBean;
    private VirtualCurBean.DataBean virtualDataBean;
    /**
     * Set only from a successful list response. The listeners and the adapter index into this same
     * list object, so a selection flag written in the click handler is what the adapter draws.
     */
    private List<VirtualCurBean.DataBean.CurrencyListBean> curPlatformList;//各平台虚拟币列表  父容器
    private List<VirtualCurBean.DataBean.CurrencyListBean.CurrencyArrayBean> curArrayList;//单个平台下各虚拟币展示详情  子容器
    private MyExpandableListViewAdapter myElvAdapter;//展开列表的适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. getPersonInfo must run before getData, which posts uid and key.
        // The extras must be read before initView, which puts them on screen. initView must come
        // before getData and setOnClickListener, because both use the list view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_virtual_cur_pay);
        getPersonInfo();
        getIntentFromChoosePayA();//获取ChoosePayActivity传递的参数
        initView();
        getData();
        setOnClickListener();
    }


    /**
     * Reads uid and key from the "uidkey" preferences. An absent value becomes an empty string,
     * which getData then posts as is.
     */
    private void getPersonInfo() {
        //获得此刻用户的uid key字段
        uid = MySP.getStringShare(VirtualCurPayA.this, "uidkey", "uid", "");
        key = MySP.getStringShare(VirtualCurPayA.this, "uidkey", "key", "");
        Log.i("VirtualCurPayA---", "uid = " + uid);
    }

    private void getData() {
        // Posts user_id, key and order_id to the list endpoint. The callback runs only after the
        // reply arrives, so until then the list view has no adapter and shows nothing.
        OkHttpUtils.post()
                .url(VIRTUAL_CUR_LIST_URL)
                .addParams("user_id", uid)
                .addParams("key", key)
                .addParams("order_id", orderID)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure the list stays empty and only a toast is shown;
                        // nothing retries.
                        Log.i("VirtualCurPayA---", "Exception = " + e);
                        Toast.makeText(VirtualCurPayA.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("VirtualCurPayA---", "response = " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing or non-numeric status makes getInt throw; that lands
                                // in the catch below, which only prints the trace. Any status
                                // other than 1 shows the busy toast.
                                String status = "" + jsonObject.getInt("status");
                                if (status.equals("1")) {
                                    virtualCurBean = new Gson().fromJson(response, VirtualCurBean.class);
                                    if (virtualCurBean != null) {
                                        virtualDataBean = virtualCurBean.getData();
                                        if (virtualDataBean != null) {
                                            curPlatformList = virtualDataBean.getCurrency_list();
                                            // An empty or absent currency_list leaves no adapter
                                            // set, so no groups appear and the click listeners
                                            // never fire.
                                            if (curPlatformList != null && curPlatformList.size() != 0) {
                                                myElvAdapter = new MyExpandableListViewAdapter(VirtualCurPayA.this,
                                                        curPlatformList);
                                                elv_platform_currency_detail.setAdapter(myElvAdapter);
                                            }
                                        }
                                    }

                                } else {
                                    Toast.makeText(VirtualCurPayA.this, "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only uid and key are read again on return to the screen; the list fetched in onCreate is
        // not requested again.
        getPersonInfo();
    }

    private void setOnClickListener() {
        iv_choose_virtual_back.setOnClickListener(this);
        tv_virtual_pay_confirm.setOnClickListener(this);
        elv_platform_currency_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so a platform with an empty or null currency_array
            // never expands. Returning false lets the list expand or collapse the group as usual.
            @SuppressLint("NewApi")
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //没有子项的分组消费点击，不展开
                return curPlatformList.get(groupPosition).getCurrency_array() == null
                        || curPlatformList.get(groupPosition).getCurrency_array().isEmpty();
            }
        });
        //点击子视图时选中虚拟货币此时操作  virtualAmount  virtualID
        elv_platform_currency_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped coin's old flag is read before the loop below clears every flag, so
                // the toggle can be decided from its previous value.
                boolean isThisCoinSelected = curPlatformList
                        .get(groupPosition).getCurrency_array().get(childPosition).isCoinSelected();
                //首先全不选
                for (int i = 0; i < curPlatformList.size(); i++) {
                    // Clearing across all groups, not just this one, keeps at most one coin
                    // selected in the whole list. A platform with a null currency_array has none.
                    for (int j = 0; curPlatformList.get(i).getCurrency_array() != null
                            && j < curPlatformList.get(i).getCurrency_array().size(); j++) {
                        curPlatformList.get(i).getCurrency_array().get(j).setCoinSelected(false);
                    }
                }
                //再确定选中
                if (!isThisCoinSelected) {//本不选中，点击后选中
                    isThisCoinSelected = true;
                } else {//本是选中，点击后不选中
                    isThisCoinSelected = false;
                }
                curPlatformList.get(groupPosition).getCurrency_array().get(childPosition).setCoinSelected
                        (isThisCoinSelected);
                //根据curPlatformList中信息更新myElvAdapter
                myElvAdapter.update(VirtualCurPayA.this, curPlatformList);
                if (isThisCoinSelected) {//点击后选中
                    // need_pay is turned into text here. This string, not amountToPay, is what the
                    // next screen receives as the amount.
                    virtualID = curPlatformList.get(groupPosition).getCurrency_array().get(childPosition).getId();
                    virtualAmount = "" + curPlatformList.get(groupPosition).getCurrency_array().get(childPosition)
                            .getNeed_pay();
                } else {//点击后不选中
                    virtualID = "";
                    virtualAmount = "";
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
    }


    private void initView() {
        iv_choose_virtual_back = (ImageView) findViewById(R.id.iv_choose_virtual_back);
        //返回
        tv_topay_virtual = (TextView) findViewById(R.id.tv_topay_virtual);
        //需要支付的钱
        tv_holtel_name_virtual_pay = (TextView) findViewById(R.id.tv_holtel_name_virtual_pay);
        //酒店的名称
        tv_virtual_pay_orderID = (TextView) findViewById(R.id.tv_virtual_pay_orderID);
        //订单号
        elv_platform_currency_detail = (ExpandableListView) findViewById(R.id.elv_platform_currency_detail);
        //展开菜单
        elv_platform_currency_detail.setGroupIndicator(null);//隐藏自带箭头
        tv_virtual_pay_confirm = (TextView) findViewById(R.id.tv_virtual_pay_confirm);
        //确认支付

        tv_topay_virtual.setText("¥" + amountToPay);
        tv_holtel_name_virtual_pay.setText(hotelName);
        tv_virtual_pay_orderID.setText(orderID);
    }

    private void getIntentFromChoosePayA() {
        Intent intent = getIntent();
        // A missing amount extra falls back to 0, and a missing string extra leaves null.
        amountToPay = intent.getDoubleExtra("amountToPay", 0);
        hotelName = intent.getStringExtra("holtelName");
        orderID = intent.getStringExtra("orderID");
        priceStr = intent.getStringExtra("price");
        type = intent.getStringExtra("type");
        hotelID = intent.getStringExtra("hotelID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_virtual_back://返回
                finish();
                break;
            case R.id.tv_virtual_pay_confirm://确认支付
                // An empty virtualID means no coin is selected: either none was ever tapped, or a
                // second tap cleared the choice.
                if (virtualID.equals("")) {
                    Toast.makeText(this, "请选择付款货币类型", Toast.LENGTH_SHORT).show();
                } else {//当有选中时跳至虚拟支付填写信息页面

                    Intent intent_to_virtual_login = new Intent(this,
                            VirtualPayLoginA.class);
                    intent_to_virtual_login.putExtra("virtualID", virtualID);
                    // Under the key amountToPay this sends the coin amount string from need_pay,
                    // not the money double received here. VirtualPayLoginA reads it as a String
                    // under the same key.
                    intent_to_virtual_login.putExtra("amountToPay", virtualAmount);
                    intent_to_virtual_login.putExtra("holtelName", hotelName);
                    intent_to_virtual_login.putExtra("orderID", orderID);
                    intent_to_virtual_login.putExtra("price", priceStr);
                    intent_to_virtual_login.putExtra("type", type);
                    intent_to_virtual_login.putExtra("hotelID", hotelID);

                    startActivity(intent_to_virtual_login);
                }
                break;
        }


    }

    /**
     * Adapter over the platform list: each group is a CurrencyListBean and each child is a coin in
     * its currency_array. It holds the activity's list reference, and rows take their tick state
     * from the bean flags, so a redraw always matches the data.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<VirtualCurBean.DataBean.CurrencyListBean> curPlatformList;//各平台虚拟币列表  父容器

        public MyExpandableListViewAdapter(Context context,
                                           List<VirtualCurBean.DataBean.CurrencyListBean> curPlatformList) {
            this.context = context;
            this.curPlatformList = curPlatformList;
        }

        /**
         * Swaps in the context and list and asks the list view to redraw. The child click handler
         * calls it after changing the flags.
         */
        void update(Context context, List<VirtualCurBean.DataBean.CurrencyListBean> curPlatformList) {
            this.context = context;
            this.curPlatformList = curPlatformList;
            this.notifyDataSetChanged();
        }

        /*
         *方法返回值：父容器的个数
         */
        @Override
        public int getGroupCount() {
            int count = 0;
            if (curPlatformList != null) {
                count = curPlatformList.size();
            }
            return count;
        }

        /*
        * 方法：子容器的个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            // A null currency_array counts as zero children. This matches the group click handler,
            // which stops such a group from expanding.
            if (curPlatformList.get(groupPosition).getCurrency_array() != null) {
                count = curPlatformList.get(groupPosition).getCurrency_array().size();
            }
            return count;
        }

        /*
        * 方法：通过组下标获取组
         */
        @Override
        public Object getGroup(int groupPosition) {
            return curPlatformList.get(groupPosition);
        }

        /*
        * 方法：通过子下标  获得子
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The list view only asks for children counted by getChildrenCount, so the array is
            // non-null whenever this is reached.
            return curPlatformList.get(groupPosition).getCurrency_array().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids. With hasStableIds returning true, the list view treats each
            // id as fixed for its item.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /*
        *
        *方法：通过groupPostition得到父容器的视图
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // A new row is inflated once and its views are cached in a holder kept as the view's
            // tag. A recycled row reuses that holder instead of looking its views up again.
            if (convertView == null) {//加载展开  新的父项
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
                groupHolder = new GroupHolder();
                groupHolder.tv_choose_virtual_platform = (TextView) convertView.findViewById(R.id
                        .tv_choose_virtual_platform);//组名
                groupHolder.iv_choose_virtual_xiala = (ImageView) convertView.findViewById(R.id.iv_choose_virtual_xiala);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The arrow is set on every bind, because a recycled view may still show the other
            // state.
            if (!isExpanded) {//未展开时显示向下箭头
                groupHolder.iv_choose_virtual_xiala.setBackgroundResource(R.drawable.vector_ic_down);
            } else {//展开时显示向上箭头
                groupHolder.iv_choose_virtual_xiala.setBackgroundResource(R.drawable.vector_ic_up);
            }
            groupHolder.tv_choose_virtual_platform.setText(curPlatformList.get(groupPosition).getName());//加载父项信息
            return convertView;
        }

        /*
        *
        * 方法：得到子容器的视图
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
                parent) {
            ItemHolder itemHolder = null;
            if (convertView == null) {//加载展开  新的子项
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item, null);
                itemHolder = new ItemHolder();
                itemHolder.iv_virtual_coin_icon = (ImageView) convertView.findViewById(R.id.iv_virtual_coin_icon);//虚拟币图标
                itemHolder.tv_virtual_coin_name = (TextView) convertView.findViewById(R.id.tv_virtual_coin_name);//虚拟币名称
                itemHolder.tv_coin_topay = (TextView) convertView.findViewById(R.id.tv_coin_topay);//虚拟币支付量
                itemHolder.btn_choose_virtual_coin = (Button) convertView.findViewById(R.id.btn_choose_virtual_coin);//勾选
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            //根据url加载图标
            Glide.with(VirtualCurPayA.this).load(curPlatformList.get(groupPosition).getCurrency_array().get
                    (childPosition).getCurrency_img()).into(itemHolder.iv_virtual_coin_icon);
            itemHolder.tv_virtual_coin_name.setText(curPlatformList.get(groupPosition).getCurrency_array().get
                    (childPosition).getCurrency_name());//虚拟币名字
            itemHolder.tv_coin_topay.setText("" + curPlatformList.get(groupPosition).getCurrency_array().get
                    (childPosition).getNeed_pay());//虚拟币个数
            // Both branches set a background, so a recycled row never keeps the previous coin's
            // tick.
            if (curPlatformList.get(groupPosition).getCurrency_array().get(childPosition).isCoinSelected()) {//设置勾选状态
                itemHolder.btn_choose_virtual_coin.setBackground(getResources().getDrawable(R.mipmap.tick2));
            } else {
                itemHolder.btn_choose_virtual_coin.setBackground(getResources().getDrawable(R.mipmap.circle));
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupHolder {
        public TextView tv_choose_virtual_platform;//组名
        public ImageView iv_choose_virtual_xiala;//上下拉选框
    }

    class ItemHolder {
        public ImageView iv_virtual_coin_icon;//虚拟币图标
        public TextView tv_virtual_coin_name;//虚拟币名称
        public TextView tv_coin_topay;//虚拟币支付量
        public Button btn_choose_virtual_coin;//勾选
    }

}
