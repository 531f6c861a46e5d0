package com.brareto.outuhotel.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toasts for request threads: a Toast must be shown on the main thread.
 */
public class ToastUtils {

    public static void showOnUiThread(final Activity activity, final String text, final int duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }
}
