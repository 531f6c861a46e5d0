package com.brareto.outuhotel.utils;

import android.content.Context;

/**
 * Converts between screen pixels and density-independent pixels.
 */
public class PixelFormat {

    /** Pixels to dip, rounded: px / density. */
    public static int formatPxToDip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
