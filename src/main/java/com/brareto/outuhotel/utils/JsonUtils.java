package com.brareto.outuhotel.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a server reply with Gson.
 */
public class JsonUtils {

    /**
     * An empty body, or text that is not JSON, gives null, so callers treat it as a failed reply.
     */
    public static <T> T fromJson(String response, Class<T> type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
