/*
 * Reads the response body as a string and converts it with Gson into PersonInfo, leaving the
 * result and error handlers to subclasses.
 */
package com.brareto.outuhotel.callback;

import com.brareto.outuhotel.bean.PersonInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class PersonInfoCallback   extends Callback<PersonInfo> {
    @Override
    public PersonInfo parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();

        Gson gson = new Gson();
        PersonInfo personInfo = gson.fromJson(json,PersonInfo.class);

        return personInfo;
    }
}
