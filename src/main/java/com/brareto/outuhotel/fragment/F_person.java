/*
 * Shows the signed-in user's saved travellers in a list and handles picks from it. onCreate reads
 * uid and key from the "uidkey" preferences and, when uid is non-empty, posts them to
 * GET_CONTACT_URL; onResume posts them again on every return. Each response with status 1 builds a
 * new ContactListAdapter over the returned list and binds a click listener. A click either hands
 * the contact back to the hosting activity, when the static isItemGet is set, or opens MorePersonA
 * with the contact's fields.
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
import android.widget.Button;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.MorePersonA;
import com.brareto.outuhotel.adapter.ContactListAdapter;
import com.brareto.outuhotel.bean.Contact;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.brareto.outuhotel.utils.NoScrollListView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 描述：常用旅客Fragment
 */

public class F_person extends Fragment implements View.OnClickListener {

    /**
     * Parts of the last parsed response; each status-1 response replaces them, and the click
     * listener reads listEntity at click time, so it sees the newest list.
     */
    private Contact contact;
    private Contact.DataEntity dataEntity;
    private List<Contact.DataEntity.ListEntity> listEntity;
    private ContactListAdapter adapter;
    private int status;
    //布局
    private Button morePersonBtn;
    public Context context;
    public NoScrollListView personList;
    //传参
    public static int ITEM_MORE_PERSON = 100;
    private String uid;
    private String key;
    /**
     * True only when onCreate found a non-empty uid; it gates only the request sent from onCreate.
     */
    public boolean isLOGIN = false;
    public String GET_CONTACT_URL = Url.BASIC_URL + Url.GET_CONTACT;
    //带回参数,供于订单填写用
    public static boolean isItemGet = false;
    public static int CONTACT_RESULT = 30;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  final ViewGroup container, Bundle savedInstanceState) {
        View view_person = inflater.inflate(R.layout.f_person, null, false);
        // Only morePersonBtn gets a listener here, and that listener is the fragment itself, so
        // onClick tells views apart by id; the list's click listener is bound once contacts
        // arrive.
        morePersonBtn = (Button) view_person.findViewById(R.id.morePersonBtn);
        personList = (NoScrollListView) view_person.findViewById(R.id.personList);
        //设置监听
        morePersonBtn.setOnClickListener(this);
        return view_person;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values default to "", so a user with no stored uid gets uid "" and no request is
        // sent from onCreate.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        Log.i("F_person","uid = "+uid);
        Log.i("F_person","uidLength = "+uid.length());
        if(uid.length()>0){
            isLOGIN = true;
        }
        if(isLOGIN){
            getContact();
        }
    }

    /**
     * Posts uid and key as form parameters and binds the result asynchronously; a failure is only
     * logged and leaves whatever list was shown before.
     */
    public void getContact() {
        OkHttpUtils.post()
                .url(GET_CONTACT_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("F_person","请求失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parsed with Gson into Contact; a status other than 1 leaves the adapter
                        // and listener as they were.
                        contact = new Gson().fromJson(response, Contact.class);
                        status = contact.getStatus();
                        if (status == 1) {
                            dataEntity = contact.getData();
                            listEntity = contact.getData().getList();
                            //给listview设置适配器
                            adapter = new ContactListAdapter(getActivity(), listEntity);
                            personList.setAdapter(adapter);
                            //设置点击监听
                            personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Fields are read by position straight from listEntity, so
                                    // position 0 gives the first contact.
                                    String from = "F_person";
                                    String nameStr = listEntity.get(position).getName();
                                    String personIdStr = listEntity.get(position).getId();
                                    String phoneStr = listEntity.get(position).getMobile();
                                    String idCardStr = listEntity.get(position).getId_card_numer();
                                    Log.i("F_person","name = "+nameStr);
                                    Log.i("F_person","personId = "+personIdStr);
                                    Log.i("F_person","phone = "+phoneStr);
                                    Log.i("F_person","idcard = "+idCardStr);
                                    // Picking mode: name, phone and ID card go back with result
                                    // code CONTACT_RESULT (30) and the host activity closes; the
                                    // contact id is not sent on this path.
                                    if (isItemGet) {
                                        Intent intent_bill = new Intent();
                                        intent_bill.putExtra("nameStr",nameStr);
                                        intent_bill.putExtra("phoneStr",phoneStr);
                                        intent_bill.putExtra("idCardStr",idCardStr);
                                        getActivity().setResult(CONTACT_RESULT,intent_bill);
                                        getActivity().finish();

                                    } else {
                                        // Browsing mode: MorePersonA gets from = "F_person" plus
                                        // the id, name, phone and ID card.
                                        Intent intent_item_person = new Intent(getActivity(), MorePersonA.class);
                                        intent_item_person.putExtra("from", from);
                                        intent_item_person.putExtra("nameStr", nameStr);
                                        intent_item_person.putExtra("personIdStr", personIdStr);
                                        intent_item_person.putExtra("phoneStr", phoneStr);
                                        intent_item_person.putExtra("idCardStr", idCardStr);
                                        startActivity(intent_item_person);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return without checking isLOGIN, so an empty uid is posted as is; on first
        // display it follows the request from onCreate.
        getContact();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.morePersonBtn:    //更多常用旅客
                // Opens MorePersonA with no extras, unlike the item click, which sends from and
                // the contact fields.
                Intent intent_more = new Intent(getActivity(), MorePersonA.class);
                startActivity(intent_more);
                break;

            default:
                break;
        }
    }
}
