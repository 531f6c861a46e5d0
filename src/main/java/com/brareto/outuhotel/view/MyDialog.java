/*
 * Shows the room fee and the other charges for the order whose id OrderInfoFragPart holds in its
 * static pOrderID. The dialog appears as soon as it is constructed. If an order id is set, it then
 * posts the logged-in user's id and key, together with that order id, to the order-info endpoint.
 * When the reply arrives it writes the two prices into the dialog. The close view dismisses the
 * dialog.
 */
package com.brareto.outuhotel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.OrderInfo;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.OrderInfoFragPart;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 费用明细: the cost details of the order being checked out (OrderInfoFragPart.pOrderID). It
 * shows itself as soon as it is built and loads the room fee and other costs of that order.
 */
public class MyDialog extends Dialog {
    private TextView roomPriceTv;
    private TextView otherPriceTv;

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        roomPriceTv = (TextView) findViewById(R.id.my_dialog_room_price);
        otherPriceTv = (TextView) findViewById(R.id.my_dialog_other_price);
        // The close view only dismisses; nothing else is cancelled or cleared.
        findViewById(R.id.my_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
        // With no order id set, no request is made and the two price fields keep the text from the
        // layout.
        if (OrderInfoFragPart.pOrderID != null) {
            getCost(context);
        }
    }

    private void getCost(Context context) {
        // The user id and key are read from the "uidkey" preferences, and an empty string is sent
        // for either one that is not stored.
        OkHttpUtils.post().url(Url.BASIC_URL + Url.GET_ORDER_INFO)
                .addParams("user_id", MySP.getStringShare(context, "uidkey", "uid", ""))
                .addParams("key", MySP.getStringShare(context, "uidkey", "key", ""))
                .addParams("order_id", OrderInfoFragPart.pOrderID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is parsed as OrderInfo. The fields change only when it parses
                        // to an object with status 1 and non-null data.
                        OrderInfo orderInfo = new Gson().fromJson(response, OrderInfo.class);
                        if (orderInfo != null && orderInfo.getStatus() == 1 && orderInfo.getData() != null) {
                            // Each price gets a yen sign in front: a total_price of 298 is shown
                            // as "¥298".
                            roomPriceTv.setText("¥" + orderInfo.getData().getTotal_price());
                            otherPriceTv.setText("¥" + orderInfo.getData().getOther_price());
                        }
                    }
                });
    }
}
