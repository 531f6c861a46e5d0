// Stand-in for the app's backend, which can't be had here: one reply of the stand-in server (always HTTP 200).
package com.brareto.outuhotel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    int code = 200;

    Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    /** {"status":1,"data":...} */
    public static Reply ok(Object data) {
        return status(1, data);
    }

    /** exactly {"status":N}, no other keys, no spaces. */
    public static Reply status(int status) {
        return json("{\"status\":" + status + "}");
    }

    public static Reply status(int status, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", GSON.toJsonTree(data));
        return json(GSON.toJson(o));
    }

    /** {"status":N,"msg":"..."} */
    public static Reply msg(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return json(GSON.toJson(o));
    }

    /** {"status":1,"data":{"list":...}} */
    public static Reply list(Object list) {
        return ok(Collections.singletonMap("list", list));
    }

    public static Reply json(String rawJson) {
        return new Reply("application/json; charset=utf-8", rawJson.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(contentType, body);
    }

    static Reply notFound(String path) {
        Reply r = json("{\"status\":-404,\"msg\":\"no such path: " + path.replace("\"", "") + "\"}");
        r.code = 404;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
