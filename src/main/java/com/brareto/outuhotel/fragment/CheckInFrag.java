/*
 * Supplies a fragment whose only behaviour is to inflate the frag_home layout, with a null parent
 * and no attachment, and return that view as its content.
 */
package com.brareto.outuhotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.outuhotel.R;

public class CheckInFrag extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_home,null,false);
    }
}
