/*
 * Builds the account screen and keeps it in step with the server each time the fragment resumes.
 * onResume shows a loading dialog, reads the stored credentials and calls getData, which fetches
 * the profile by uid. When the profile's status is 1, getData shows the nickname and starts
 * getBalance and getNoticeCount side by side. Either getData's failure branch or getNoticeCount
 * closes the dialog. The status and uid that these requests leave in fields decide where onClick
 * sends each tap: to the real screen, or to LoginA when no user is stored.
 */
package com.brareto.outuhotel.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.activity.AboutUsA;
import com.brareto.outuhotel.activity.CServiceA;
import com.brareto.outuhotel.activity.CollectionA;
import com.brareto.outuhotel.activity.CommonInfoA;
import com.brareto.outuhotel.activity.HistoryA;
import com.brareto.outuhotel.activity.InfoA;
import com.brareto.outuhotel.activity.LightOpenActivity;
import com.brareto.outuhotel.activity.LoginA;
import com.brareto.outuhotel.activity.MyOrderA;
import com.brareto.outuhotel.activity.MyPurseA;
import com.brareto.outuhotel.activity.OrderInfoA;
import com.brareto.outuhotel.activity.SettingsA;
import com.brareto.outuhotel.bean.Balance;
import com.brareto.outuhotel.bean.PersonInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.utils.BadgeView;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "my" page. Every onResume reloads uid/key from the "uidkey" preferences, then reloads the
 * profile, balance and unread-notice marker. All row and icon taps go through onClick.
 */
public class MyFrag extends Fragment implements View.OnClickListener {
    /**
     * moneyLeft is only filled by getBalance's success branch, so it keeps its layout text until a
     * status-1 balance response arrives.
     */
    private TextView userName, badge1, badge2, badge3, toPay, toLive, toComment, moneyLeft;
    private RelativeLayout purseRl, collectionRl, seenRl, usefulRl, kefuRl, aboutRl, headRl;
    private ImageView settings, information,iv_has_new_status;
    private LinearLayout myOrder;
    BadgeView badgeView1;
    BadgeView badgeView2;
    BadgeView badgeView3;
    private Button quitBtn;
    /**
     * Replaced by each profile response in getData; personData is only set when that response has
     * status 1.
     */
    public PersonInfo personInfo;
    public PersonInfo.DataEntity personData;
    public Balance balance;
    /**
     * Last balance string from the server, null until a status-1 balance response arrives; onClick
     * passes it as the "balance" extra to MyPurseA.
     */
    private String balanceStr;
    /**
     * Overwritten by isLogin, loadUidAndKey and getBalance in turn; onClick treats an empty uid as
     * logged out.
     */
    private String uid,key;
    /**
     * Starts at -1 and is set only from a profile response, so a header tap before the first
     * response lands on LoginA; the value from an earlier resume stays until the next response
     * replaces it.
     */
    private int status = -1;

    /**
     * Both codes go to the host activity's startActivityForResult, so the results reach that
     * activity's onActivityResult rather than this fragment's.
     */
    private static int REQUEST_INFOA = 110;
    private static int REQUEST_MYORDERA = 119;

    /**
     * Static page index read by MyOrderA's caller chain: toPay sets 1, toLive 2, toComment 3; the
     * plain order row leaves whatever value the last tap wrote.
     */
    public static int WHICHPAGE = 0;
    public static String GET_USERINFO_URL = Url.BASIC_URL + Url.GET_USER_INFO;
    public static String COUNT_NOTICE_URL = Url.BASIC_URL+Url.COUNT_NOTICE;
    public static String READ_NOTICE_BY_TYPE_URL = Url.BASIC_URL+Url.READ_NOTICE_BY_TYPE;
    /**
     * Replaced with a fresh dialog on every onResume; the callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    private Dialog loadingDialog;
    public static String GET_BALANCE_URL = Url.BASIC_URL + Url.GET_BALANCE;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's layout_* attributes from the XML are not applied
        // against the container.
        View view_my = inflater.inflate(R.layout.frag_my, null, false);
        // initView must run before setOnClickListener, because the listener calls dereference the
        // views it looks up.
        initView(view_my);
        setOnClickListener();
        return view_my;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new loading dialog is made on every resume. It is dismissed either in getData's error
        // or non-1 branch or in getNoticeCount's callbacks.
        loadingDialog = LightOpenActivity.createLoadingDialog(getActivity(), "正在获取个人信息...");
        loadingDialog.show();
        // isLogin reads uid with a "1" default, so it runs first and loadUidAndKey reloads it.
        isLogin();
        loadUidAndKey();    //已获取uid和key
        // Starts the chain getData → (getBalance, getNoticeCount); nothing else refreshes the
        // profile, balance or marker.
        getData();
    }

    /**
     * 根据uid和key，
     * 获取此用户未读消息
     */
    private void getNoticeCount(){
        // Asks for the count of type "1" notices, the same type the letter tap marks as read.
        OkHttpUtils.post().url(COUNT_NOTICE_URL)
                .addParams("uid",uid)
                .addParams("key",key)
                .addParams("type","1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i("MyFrag---","Exception = " + e);
                // getActivity() is null once the user has left (the fragment is detached).
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"无法获取未读信息",Toast.LENGTH_SHORT).show();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.i("MyFrag---", "NoticeCount = " + response);
                if (response != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws JSONException when "status" is missing or not numeric; the
                        // catch below handles it, and the dialog is still dismissed afterwards.
                        String status = "" + jsonObject.getInt("status");
                        if (status.equals("1")){
                            // The count arrives as a string, for example "3" shows the marker and
                            // "0" hides it; an empty string leaves the marker as it was.
                            String countNumStr = jsonObject.getString("data");
                            if (countNumStr!= null && countNumStr.length()>0){
                                int countNum = Integer.valueOf(countNumStr);
                                if (countNum > 0){
                                    iv_has_new_status.setVisibility(View.VISIBLE);
                                }else {
                                    iv_has_new_status.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every non-exception path, including a non-1 status or a JSON failure,
                // so the dialog opened in onResume closes here when the profile loaded.
                loadingDialog.dismiss();
            }
        });
    }

    private void getData() {
        Log.i("MainAc", "getData中uid = " + uid);
        // A GET with only uid; an empty uid (nobody stored) is expected to come back with a non-1
        // status.
        OkHttpUtils.get().url(GET_USERINFO_URL)
                .addParams("uid", uid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // getActivity() is null once the user has left (the fragment is detached).
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"无法获取个人信息",Toast.LENGTH_SHORT).show();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.i("MyFrag", "getData中response = " + response);
                // The user has left (the fragment is detached): nothing to show or ask for.
                if (getActivity() == null) {
                    loadingDialog.dismiss();
                    return;
                }
                personInfo = new Gson().fromJson(response, PersonInfo.class);
                // Copied into the field so that later header taps in onClick know whether a
                // profile was loaded.
                status = personInfo.getStatus();
                Log.i("MyFrag", "getData中status = " + status);
                // On success the dialog is left open for getNoticeCount to close; getBalance never
                // touches it.
                if (status == 1) {
                    personData = personInfo.getData();
                    userName.setText(personData.getNickname());
                    getBalance();
                    getNoticeCount();
                } else {
                    // The header text invites a tap, which onClick routes to LoginA because status
                    // is not 1.
                    userName.setText("点击登录");
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Every tappable view on the page, fourteen in all, shares this fragment as listener, and
     * onClick tells them apart by view id.
     */
    private void setOnClickListener() {
        myOrder.setOnClickListener(this);
        purseRl.setOnClickListener(this);
        collectionRl.setOnClickListener(this);
        seenRl.setOnClickListener(this);
        usefulRl.setOnClickListener(this);
        kefuRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        headRl.setOnClickListener(this);
        toComment.setOnClickListener(this);
        toLive.setOnClickListener(this);
        toPay.setOnClickListener(this);
        information.setOnClickListener(this);
        settings.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
    }

    /**
     * Uses "1" as the default, unlike loadUidAndKey's "". So both "1" and "" count as logged out
     * here, and the quit button is hidden.
     */
    private void isLogin() {
        // These values only decide the quit button; loadUidAndKey overwrites uid and key right
        // after in onResume.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "1");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "1");
        Log.i("MainAc", "uid = " + uid);
        if (uid.equals("1") || uid.equals("")) {
            Log.i("MainAc", "isLogin是否运行！！！");
            // Only hides the button; nothing in this class makes it visible again, so a logged-in
            // user sees the layout's own visibility.
            quitBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void initView(View view_my) {
        settings = (ImageView) view_my.findViewById(R.id.settings);
        // The letter icon is stored as information but identified in onClick by R.id.letter;
        // likewise myOrder is R.id.myOrderLl.
        information = (ImageView) view_my.findViewById(R.id.letter);
        iv_has_new_status = (ImageView) view_my.findViewById(R.id.iv_has_new_status);
        headRl = (RelativeLayout) view_my.findViewById(R.id.headRl);
        myOrder = (LinearLayout) view_my.findViewById(R.id.myOrderLl);
        purseRl = (RelativeLayout) view_my.findViewById(R.id.purseRl);
        collectionRl = (RelativeLayout) view_my.findViewById(R.id.collectionRl);
        seenRl = (RelativeLayout) view_my.findViewById(R.id.seenRl);
        aboutRl = (RelativeLayout) view_my.findViewById(R.id.aboutRl);
        kefuRl = (RelativeLayout) view_my.findViewById(R.id.kefuRl);
        usefulRl = (RelativeLayout) view_my.findViewById(R.id.usefulRl);
        quitBtn = (Button) view_my.findViewById(R.id.quitBtn);
        userName = (TextView) view_my.findViewById(R.id.userName);
        badge1 = (TextView) view_my.findViewById(R.id.badge1);
        badge2 = (TextView) view_my.findViewById(R.id.badge2);
        badge3 = (TextView) view_my.findViewById(R.id.badge3);
        toPay = (TextView) view_my.findViewById(R.id.toPay);
        toLive = (TextView) view_my.findViewById(R.id.toLive);
        toComment = (TextView) view_my.findViewById(R.id.toComment);
        moneyLeft = (TextView) view_my.findViewById(R.id.moneyLeft);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void loadUidAndKey() {
        // The empty-string default is what the login checks in onClick compare against.
        uid = MySP.getStringShare(getActivity(), "uidkey", "uid", "");
        key = MySP.getStringShare(getActivity(), "uidkey", "key", "");
        Log.i("MyFrag", "uid = " + uid);
    }

    public void getBalance() {
            // Rereads the credentials itself rather than relying on the fields, so it also works
            // when called outside the onResume chain.
            uid = MySP.getStringShare(getActivity(),"uidkey","uid","");
            key = MySP.getStringShare(getActivity(),"uidkey","key","");
            OkHttpUtils.post().url(GET_BALANCE_URL)
                             .addParams("uid",uid)
                             .addParams("key",key)
                             .build()
                             .execute(new StringCallback() {
                          // A network failure is silent: the balance text and balanceStr keep
                          // their previous values.
                          @Override
                          public void onError(Call call, Exception e) {

                          }

                         @Override
                         public void onResponse(String response) {
                          balance = new Gson().fromJson(response,Balance.class);
                          // For a balance of "12.50" the label reads "¥12.50"; any other status
                          // keeps the old label and shows a toast if still attached.
                          if (balance.getStatus() == 1){
                               balanceStr = balance.getData().getBalance();
                              moneyLeft.setText("¥" + balanceStr);
                          }
                          // getActivity() is null once the user has left (the fragment is detached).
                          else if (getActivity() != null)
                              Toast.makeText(getActivity(),"获得余额失败",Toast.LENGTH_SHORT).show();
                          }
                      });
    }
    @Override
    public void onClick(View v) {
        // Routes by view id; protected entries check uid first and open LoginA when it is empty.
        switch (v.getId()) {
            case R.id.quitBtn:
                SettingsA.logout(getActivity());
                break;
            case R.id.settings:
                Intent intent_settings = new Intent(getActivity(), SettingsA.class);
                startActivity(intent_settings);
                break;
            // The notices screen opens only after the server confirms the type-1 notices as read;
            // on a network error or another status nothing opens. The unread marker is not hidden
            // here and is recomputed on the next onResume.
            case R.id.letter:
                //跳到信息界面
                //联网将一类型消息置成已读，消息置成1
                OkHttpUtils.post().url(READ_NOTICE_BY_TYPE_URL)
                        .addParams("uid",uid)
                        .addParams("key",key)
                        .addParams("type","1")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("MyFrag---","将一类消息设置成已读---Exception = " + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("MyFrag---","将一类消息设置成已读---response = " + response);
                        if (response != null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = "" + jsonObject.getInt("status");
                                // getActivity() is null once the user has left (the fragment is detached).
                                if (status != null && status.equals("1") && getActivity() != null){
                                    Intent intent_letter = new Intent(getActivity(),OrderInfoA.class);
                                    startActivity(intent_letter);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                break;
            case R.id.headRl:
                // Depends on the status left by the latest profile response, not on uid, so a
                // stored uid with a rejected profile still leads to LoginA.
                if (status == 1) {
                    Intent intent_info = new Intent(getActivity(), InfoA.class);
                    getActivity().startActivityForResult(intent_info, REQUEST_INFOA);
                } else {
                    Intent intent_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_login);
                }
                break;
            case R.id.myOrderLl:
                Log.i("--MyFrag--", "myOrderLl被点击！！！！！！");
                Log.i("--MyFrag--", "uid = " + uid);
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {

                    Intent intent_order = new Intent(getActivity(), MyOrderA.class);
                    // Launched through the activity with REQUEST_MYORDERA, without setting
                    // WHICHPAGE.
                    getActivity().startActivityForResult(intent_order, REQUEST_MYORDERA);
                }
                break;
            case R.id.toPay:
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {
                    // WHICHPAGE must be written before MyOrderA starts, since it is a shared
                    // static and not an intent extra.
                    WHICHPAGE = 1;
                    Intent intent_1 = new Intent(getActivity(), MyOrderA.class);
                    getActivity().startActivityForResult(intent_1, REQUEST_MYORDERA);
                    Log.i("--listener--", "topay");
                }
                break;
            case R.id.toLive:
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {
                    WHICHPAGE = 2;
                    Intent intent_2 = new Intent(getActivity(), MyOrderA.class);
                    getActivity().startActivityForResult(intent_2, REQUEST_MYORDERA);
                }
                break;
            case R.id.toComment:
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {
                    WHICHPAGE = 3;
                    Intent intent_3 = new Intent(getActivity(), MyOrderA.class);
                    getActivity().startActivityForResult(intent_3, REQUEST_MYORDERA);
                }
                break;
            case R.id.purseRl:
                Log.i("--MyFrag--", "purseRL被点击！！！！！！");
                Log.i("--MyFrag--", "uid = " + uid);
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {

                    Intent intent_purse = new Intent(getActivity(), MyPurseA.class);
                    // balanceStr is null if no balance has loaded yet, so the extra may be absent.
                    intent_purse.putExtra("balance", balanceStr);
                    startActivity(intent_purse);
                }
                break;
            case R.id.collectionRl:
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {
                    Intent intent_collection = new Intent(getActivity(), CollectionA.class);
                    startActivity(intent_collection);
                }
                break;
            case R.id.seenRl:
                if (uid.equals("")) {
                    Intent intent_to_login = new Intent(getActivity(), LoginA.class);
                    startActivity(intent_to_login);
                } else {
                    Intent intent_history = new Intent(getActivity(), HistoryA.class);
                    // Only the history screen receives the credentials as extras; the other
                    // screens get none from here.
                    intent_history.putExtra("uid",uid);
                    intent_history.putExtra("key",key);
                    startActivity(intent_history);
                }
                break;
            // The last three rows open without any login check.
            case R.id.usefulRl:
                Intent intent_common = new Intent(getActivity(), CommonInfoA.class);
                startActivity(intent_common);
                break;
            case R.id.kefuRl:
                Intent intent_service = new Intent(getActivity(), CServiceA.class);
                startActivity(intent_service);
                break;
            case R.id.aboutRl:
                Intent intent_about = new Intent(getActivity(), AboutUsA.class);
                startActivity(intent_about);
                break;
            default:
                break;
        }
    }
}
