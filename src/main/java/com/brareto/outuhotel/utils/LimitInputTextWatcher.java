package com.brareto.outuhotel.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps only what a guest name may hold: Chinese characters, Latin letters, spaces and "·".
 * Other characters are removed as they are typed or set.
 */
public class LimitInputTextWatcher implements TextWatcher {
    private static final String REGEX = "[^\\u4E00-\\u9FA5a-zA-Z ·]";
    private EditText et;

    public LimitInputTextWatcher(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        String clean = str.replaceAll(REGEX, "");
        // Only a changed text is written back, so the watcher's own edit ends the loop.
        if (!str.equals(clean)) {
            et.setText(clean);
            et.setSelection(clean.length());
        }
    }
}
