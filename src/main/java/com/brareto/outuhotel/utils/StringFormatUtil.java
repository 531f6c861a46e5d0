/*
 * Builds a copy of a string with one substring shown in a colour: construct it with the text, the
 * part to highlight and a colour resource id, call fillColor, then read getResult.
 */
package com.brareto.outuhotel.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the first occurrence of highlight inside wholeStr with the colour resource colorId.
 */
public class StringFormatUtil {
    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int colorId;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorId) {
        this.context = context;
        // A null whole string becomes empty, so indexOf and the builder below never receive null.
        this.wholeStr = wholeStr == null ? "" : wholeStr;
        this.highlightStr = highlightStr;
        this.colorId = colorId;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr);
        if (highlightStr != null && highlightStr.length() > 0) {
            // Only the first match is coloured: for the whole text "共3晚3人" and the highlight "3",
            // start is 1 and the span covers 1 to 2.
            int start = wholeStr.indexOf(highlightStr);
            if (start >= 0) {
                int color = context.getResources().getColor(colorId);
                result.setSpan(new ForegroundColorSpan(color), start, start + highlightStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public CharSequence getResult() {
        // Before fillColor has run, the plain text comes back unstyled.
        return result == null ? wholeStr : result;
    }
}
