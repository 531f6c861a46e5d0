/*
 * Shows the signed-in user's saved addresses and sends a tap on one either back to the calling
 * screen or into the MoreAddressA editor. onCreate loads uid and key from the "uidkey" preferences
 * and requests the list only when uid is non-empty, while onResume requests it again each time the
 * fragment comes to the front. getAddress posts uid and key and parses the reply with Gson. On
 * status 1 it replaces listEntities, builds a fresh adapter and attaches the click handler. The
 * static isItemGet flag, read at tap time, decides whether a tap returns the region text as a
 * result or opens the editor.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.MoreAddressA;
import com.brareto.outuhotel.adapter.AddressAdapter;
import com.brareto.outuhotel.bean.AddressBean;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class F_address extends Fragment implements View.OnClickListener {
    private Button moreAddBtn;
    /**
     * In this class only onCreate reads it, to decide whether to request the list when the
     * fragment is created.
     */
    public boolean isLOGIN = false;
    public String uid;
    public String key;
    String GET_ADDRESS_URL = Url.BASIC_URL + Url.GET_ADDRESS;
    private ListView addressList;
    private AddressAdapter adapter;
    private AddressBean addressBean;
    /**
     * Rows of the last successful reply. The click handler indexes into this field, so it has to
     * stay the same list the current adapter was built from.
     */
    private List<AddressBean.DataEntity.ListEntity> listEntities;
    /**
     * Static, so one value is shared by every instance of this fragment. It is read when an item
     * is tapped, so it has to be set before the user taps, not before the list loads.
     */
    public static boolean isItemGet = false;
    /**
     * Passed to setResult as the result code itself, not RESULT_OK, so the caller has to compare
     * resultCode against 10.
     */
    public static int CHOOSE_ADDRESS_CODE = 10;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_address = inflater.inflate(R.layout.f_address,null,false);

        moreAddBtn = (Button) view_address.findViewById(R.id.moreAddBtn);
        addressList = (ListView) view_address.findViewById(R.id.addressList);
        moreAddBtn.setOnClickListener(this);

        return view_address;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument is the value used when nothing is stored. An empty uid counts as not
        // logged in below.
        uid = MySP.getStringShare(getActivity(),"uidkey","uid","");
        key = MySP.getStringShare(getActivity(),"uidkey","key","");
        Log.i("F_person","uid = " + uid);
        Log.i("F_person","key set = " + (key != null && key.length() > 0));
        Log.i("F_person","uidLength = " + uid.length());
        if (uid.length()>0) {
            isLOGIN = true;
        }
        if (isLOGIN) {
            getAddress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a MoreAddressA screen started
        // from here closes, so the list is fetched again. Unlike onCreate, it does not check
        // isLOGIN.
        getAddress();
    }

    /**
     * Sends uid and key as form parameters to GET_ADDRESS_URL. The reply handling below is the
     * only place where the list, the adapter and the click handler are set.
     */
    public void getAddress() {
        OkHttpUtils.post().url(GET_ADDRESS_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored: the list keeps whatever it showed before and no message
                    // appears.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The whole reply is parsed as AddressBean. Status 1 is the only value
                        // treated as success, and anything else shows a failure toast.
                        addressBean = new Gson().fromJson(response,AddressBean.class);
                        int status = addressBean.getStatus();
                        Log.i("F_address","status = " + status);
                        if (status == 1) {
                            listEntities = addressBean.getData().getList();
                            // A new adapter is built for each successful reply rather than
                            // updating the old one, and the listener is set again each time.
                            adapter = new AddressAdapter(getActivity(), listEntities);
                            addressList.setAdapter(adapter);
                            addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String from = "F_address";
                                    // position indexes listEntities directly, because this
                                    // ListView is given no header view in this code.
                                    String addressId = listEntities.get(position).getId();
                                    String nameStr = listEntities.get(position).getAddressee();
                                    String phoneStr = listEntities.get(position).getMobile();
                                    String addressDetailStr = listEntities.get(position).getAddress();
                                    String zipStr = listEntities.get(position).getZip_code();
                                    String provinceStr = listEntities.get(position).getProvince();
                                    String cityStr = listEntities.get(position).getCity();
                                    String areaStr = listEntities.get(position).getArea();
                                    // Joins province, city and area with no separator: province A,
                                    // city B and area C give "ABC".
                                    String positionStr = listEntities.get(position).getProvince()
                                            +listEntities.get(position).getCity()
                                            +listEntities.get(position).getArea();
                                    // In picking mode only the joined region text goes back, under
                                    // the "position" extra, and the host activity is finished. The
                                    // street, name, phone, zip and id are not returned.
                                    if (isItemGet) {
                                        Intent intent_bill= new Intent();
                                        intent_bill.putExtra("position",positionStr);
                                        getActivity().setResult(CHOOSE_ADDRESS_CODE,intent_bill);
                                        getActivity().finish();
                                    } else {
                                        // Edit path: every field of the tapped row travels as an
                                        // extra, along with a from marker that the moreAddBtn path
                                        // does not send.
                                        Intent intent_update = new Intent(getActivity(), MoreAddressA.class);
                                        intent_update.putExtra("from",from);
                                        intent_update.putExtra("addressId",addressId);
                                        intent_update.putExtra("nameStr",nameStr);
                                        intent_update.putExtra("phoneStr",phoneStr);
                                        intent_update.putExtra("addressDetailStr",addressDetailStr);
                                        intent_update.putExtra("zipStr",zipStr);
                                        intent_update.putExtra("positionStr",positionStr);
                                        intent_update.putExtra("provinceStr",provinceStr);
                                        intent_update.putExtra("cityStr",cityStr);
                                        intent_update.putExtra("areaStr",areaStr);
                                        Log.i("F_address","name = " + nameStr);

                                        startActivity(intent_update);
                                    }
                                }
                            });
                            Log.i("F-address","listSize = " + listEntities.size());
                        } else {
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == moreAddBtn) {
            // Opens MoreAddressA with no extras, unlike the item path, which passes the from
            // marker and the tapped address.
            Intent intent_address = new Intent(getActivity(),MoreAddressA.class);
            startActivity(intent_address);
        }
    }
}
