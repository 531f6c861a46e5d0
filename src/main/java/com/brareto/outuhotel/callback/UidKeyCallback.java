/*
 * Converts a response body with Gson into a UidKey object; subclasses define what happens with it
 * and with errors.
 */
package com.brareto.outuhotel.callback;

import com.brareto.outuhotel.bean.UidKey;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UidKeyCallback extends Callback<UidKey>{
    @Override
    public UidKey parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();

        Gson gson = new Gson();
        UidKey uidKey = gson.fromJson(json,UidKey.class);

        return uidKey;
    }
}
