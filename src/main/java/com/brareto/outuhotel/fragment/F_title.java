/*
 * Lists the signed-in user's invoice titles and lets one be picked. onCreate reads uid and key
 * from the "uidkey" preferences and requests the titles when uid is non-empty; onResume requests
 * them again on every return. A status-1 response gets a new TitleAdapter and click listener; a
 * click either returns the title text to the host activity, when the static isItemGet is set, or
 * opens MoreTitleA with the title's text and id.
 */
package com.brareto.outuhotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.MoreTitleA;
import com.brareto.outuhotel.bean.Title;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.NoScrollListView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 项目名称：OutuHotel
 * 类描述：发票抬头Fragment
 */
public class F_title extends Fragment {
    //布局
    private Button moreTitleBtn;
    private NoScrollListView titleList;
    //传参
    public static boolean isItemGet = false;
    /**
     * Result code given to setResult when a title is handed back.
     */
    public static int TITLE_RESULT = 20;
    String GET_TITLE_URL = Url.BASIC_URL + Url.GET_TITLE;
    Title title;
    List<Title.DataEntity.ListEntity> listEntities;
    private String uid;
    private String key;
    /**
     * True only when onCreate found a non-empty uid; only the request from onCreate checks it.
     */
    public boolean isLOGIN = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_title = inflater.inflate(R.layout.f_title, null, false);
        titleList = (NoScrollListView) view_title.findViewById(R.id.titleList);
        moreTitleBtn = (Button) view_title.findViewById(R.id.moreTitleBtn);
        //设置监听
        moreTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到更多发票抬头
                Intent intent_title = new Intent(getActivity(), MoreTitleA.class);
                // Sent with no extras, unlike an item click, which adds from, titleStr and
                // titleIdSre.
                startActivity(intent_title);
            }
        });
        return view_title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both default to "", so without a stored uid no request is sent from onCreate.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        Log.i("F_person","uid = "+uid);
        Log.i("F_person","uidLength = "+uid.length());
        if(uid.length()>0){
            isLOGIN = true;
        }
        if(isLOGIN){
            getTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests on every return without checking isLOGIN; on first display this follows the
        // request from onCreate, and each successful response replaces the adapter.
        getTitle();
    }

    //获得发票抬头
    private void getTitle() {
        // Posts uid and key as form parameters; onError is empty, so a failed request leaves the
        // list as it was and shows no message.
        OkHttpUtils.post()
                .url(GET_TITLE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // A status other than 1 leaves the current adapter and listener in place.
                        title = new Gson().fromJson(response,Title.class);
                        if(title.getStatus()==1) {
                            listEntities = title.getData().getList();
                            // A fresh adapter is built over each response's own list, so the rows
                            // match the latest server data.
                            TitleAdapter adapter = new TitleAdapter(getActivity(), listEntities);
                            titleList.setAdapter(adapter);
                            //设置条目监听
                            titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //默认从哪个fragment进入
                                    String from = "F_title";
                                    // Read by position straight from listEntities, the same list
                                    // the adapter shows, so row n is entry n.
                                    String titleStr = listEntities.get(position).getInvoice_header();
                                    String titleIdSre = listEntities.get(position).getId();
                                    //如果是填写订单申请的
                                    if (isItemGet) {
                                        //通过意图带回数据
                                        Intent intent_bill = new Intent();
                                        // Picking mode: only the title text goes back, with result
                                        // code TITLE_RESULT (20), and the host activity closes;
                                        // the id is not passed back.
                                        intent_bill.putExtra("titleStr", titleStr);
                                        getActivity().setResult(TITLE_RESULT, intent_bill);
                                        getActivity().finish();

                                    } else {
                                        // Browsing mode: MoreTitleA gets from = "F_title" plus the
                                        // title text and the id under the key "titleIdSre".
                                        Intent intent_title = new Intent(getActivity(), MoreTitleA.class);
                                        intent_title.putExtra("from", from);
                                        intent_title.putExtra("titleStr", titleStr);
                                        intent_title.putExtra("titleIdSre", titleIdSre);
                                        startActivity(intent_title);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Adapter over the list reference it is given; one row per entry, each showing that entry's
     * invoice header text.
     */
    class TitleAdapter extends BaseAdapter{
        Context context;
        List<Title.DataEntity.ListEntity> data;
        public TitleAdapter(Context context,List<Title.DataEntity.ListEntity> data){
            this.context = context;
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleHolder holder;
            // View-holder pattern: a new row is inflated and its TextView looked up once, then
            // kept as the row's tag; a recycled convertView brings its holder back without another
            // findViewById.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_title,null);
                holder = new TitleHolder();
                holder.titleName = (TextView) convertView.findViewById(R.id.titleName);
                convertView.setTag(holder);
            }else{
                holder = (TitleHolder) convertView.getTag();
            }
            // The text is set on every call because a recycled row still shows the header of the
            // entry it held before.
            holder.titleName.setText(data.get(position).getInvoice_header());
            return convertView;
        }
    }
    /**
     * Holds a row's TextView; getView stores it in the row's tag.
     */
    class TitleHolder{
        TextView titleName;
    }
}
