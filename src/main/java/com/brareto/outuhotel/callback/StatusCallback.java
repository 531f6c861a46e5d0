/*
 * Converts a response body with Gson into a Status object; subclasses define what happens with it
 * and with errors.
 */
package com.brareto.outuhotel.callback;

import com.brareto.outuhotel.bean.Status;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class StatusCallback extends Callback<Status>{
    @Override
    public Status parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();

        Gson gson = new Gson();
        Status status = gson.fromJson(json,Status.class);

        return status;
    }

}
