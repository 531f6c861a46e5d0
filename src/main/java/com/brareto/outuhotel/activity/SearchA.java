/*
 * Activity that only runs the base onCreate; it sets no content view, so it shows an empty window.
 */
package com.brareto.outuhotel.activity;

import android.app.Activity;
import android.os.Bundle;

public class SearchA extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
