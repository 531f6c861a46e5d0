package com.brareto.outuhotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over SharedPreferences. The file argument is the preferences name, opened
 * private to the app; writes are applied at once in memory.
 */
public class MySP {
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getStringShare(Context context, String file, String key, String defValue) {
        return sp(context, file).getString(key, defValue);
    }

    public static void putStringShare(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static float getFloatShare(Context context, String file, String key, float defValue) {
        return sp(context, file).getFloat(key, defValue);
    }

    public static void putFloatShare(Context context, String file, String key, float value) {
        sp(context, file).edit().putFloat(key, value).apply();
    }

    public static void clearSP(Context context, String file) {
        sp(context, file).edit().clear().apply();
    }
}
